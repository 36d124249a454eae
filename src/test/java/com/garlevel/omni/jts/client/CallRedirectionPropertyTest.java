/*
 * Checks that CallRedirectionProperty, once setReference has loaded the CallRedirection files,
 * holds two transactions.
 */
package com.garlevel.omni.jts.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// The CallRedirection files are those under src/test/data/ngdbini, where the pom points Omni_Config_Location.
public class CallRedirectionPropertyTest
{
	@Test
	public void mergesFilesAndKeepsTheLaterOfTwoEqualNames() throws Exception
	{
		CallRedirectionProperty callProp = CallRedirectionProperty.getReference();
		callProp.setReference();
		assertEquals(2, callProp.getTransactionList().size());
		// The padded lower-case " fetch " and the upper-case "STORE" both resolve to a class, and
		// a name with no mapping gives null.
		assertEquals("com.garlevel.omni.jts.client.NGOEjbApi", callProp.getTransactionClass(" fetch "));
		assertEquals("com.garlevel.omni.jts.client.NGOEjbApi", callProp.getTransactionClass("STORE"));
		assertNull(callProp.getTransactionClass("Unmapped"));
	}
}
