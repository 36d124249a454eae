/*
 * Tests NGODBClientProp: reading the six connection settings from the test config, and rewriting
 * NGOClientData.xml through changeClientProp in a temporary config folder, restoring the config
 * location afterwards so later tests still find the test settings.
 */
package com.garlevel.omni.jts.client;

import static org.junit.Assert.assertEquals;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NGODBClientPropTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheSettings()
	{
		// The shared instance holds the settings read from the test config folder.
		NGODBClientProp clientProp = NGODBClientProp.getReference();
		assertEquals("rmi://", clientProp.getProviderUrl());
		assertEquals("localhost", clientProp.getJndiServerName());
		assertEquals("11099", clientProp.getJndiServerPort());
		assertEquals("com.sun.jndi.rmi.registry.RegistryContextFactory", clientProp.getJndiContextFactory());
		assertEquals("NGOClientServiceHandler", clientProp.getClientLookUpName());
		assertEquals("NGOAdminServiceHandler", clientProp.getAdminLookUpName());
	}

	@Test
	public void changeClientPropKeepsTheSixTagsInOrder() throws Exception
	{
		// The file sits in a subfolder named ngdbini under the folder the property will point to,
		// which is where changeClientProp finds it.
		Path file = folder.newFolder("ngdbini").toPath().resolve("NGOClientData.xml");
		Files.writeString(file, "<?xml version=\"1.0\"?>\n<ClientInfo>\n<ProviderUrl>rmi://</ProviderUrl><Other>x</Other>\n"
			+"<AdminLookUpName>A</AdminLookUpName><ClientLookUpName>C</ClientLookUpName><jndiServerPort>7</jndiServerPort>\n"
			+"<JndiContextFactory>F</JndiContextFactory><jndiServerName>h</jndiServerName></ClientInfo>\n");
		NGODBClientProp.getReference();	// the shared instance reads its folder before the property moves
		String saved = System.getProperty("Omni_Config_Location");
		// From here a new NGODBClientProp works on the temporary folder rather than the test
		// config.
		System.setProperty("Omni_Config_Location", folder.getRoot().getPath());
		try {
			new NGODBClientProp().changeClientProp();
		} finally {
			// OmniConfigLocator keeps its own copy of the property, so it must be reloaded after
			// restoring it or later lookups still point at the temporary folder.
			System.setProperty("Omni_Config_Location", saved);
			OmniConfigLocator.loadProperty();
		}
		// Expected result: the declaration and ClientInfo start tag stay, line breaks and the
		// unknown Other element are dropped, the six tags come in a fixed order whatever their
		// order in the input, and the text ends after the last of them.
		assertEquals("<?xml version=\"1.0\"?><ClientInfo><jndiServerName>h</jndiServerName><jndiServerPort>7</jndiServerPort>"
			+"<ClientLookUpName>C</ClientLookUpName><AdminLookUpName>A</AdminLookUpName><ProviderUrl>rmi://</ProviderUrl>"
			+"<JndiContextFactory>F</JndiContextFactory>", Files.readString(file));
	}
}
