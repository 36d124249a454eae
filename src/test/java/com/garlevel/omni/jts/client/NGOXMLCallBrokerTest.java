/*
 * A request whose Option has no CallRedirection mapping gets Status -1010 and no Error element.
 */
package com.garlevel.omni.jts.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NGOXMLCallBrokerTest
{
	@Test
	public void unmappedOptionGetsTheMinus1010Reply()
	{
		assertEquals("<Unmapped_Output><Option>Unmapped</Option><Status>-1010</Status></Unmapped_Output>",
			new NGOXMLCallBroker().jumpToFunction("<Unmapped_Input><Option>Unmapped</Option></Unmapped_Input>"));
	}
}
