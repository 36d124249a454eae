package com.garlevel.omni.jts.srvr;

import java.util.Properties;

/**
 * Gives the config location from the Java system property Omni_Config_Location, read when the
 * instance is created and again on each loadProperty().
 */
public final class OmniConfigLocator
{
	private static final String CONFIG_LOCATION = "Omni_Config_Location";
	private static final Properties locations = new Properties();
	private static final OmniConfigLocator locator = new OmniConfigLocator();

	private OmniConfigLocator()
	{
		loadProperty();
	}

	public static OmniConfigLocator getInstance()
	{
		return locator;
	}

	public static synchronized void loadProperty()
	{
		locations.clear();
		String location = System.getProperty(CONFIG_LOCATION);
		if (location != null)
			locations.setProperty(CONFIG_LOCATION, location);
	}

	/** true when the config location is set */
	public boolean getStatus()
	{
		return locations.containsKey(CONFIG_LOCATION);
	}

	public String getLocation(String name)
	{
		return locations.getProperty(name);
	}
}
