package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.cmgr.XMLGenerator;
import com.garlevel.omni.jts.excp.JTSException;

public class NGOExceptionHandler
{
	/** The error reply, in the shape of the broker's -1010 reply with the message added. */
	public String HandleException(JTSException e, String optionName)
	{
		XMLGenerator xmlGenerator = new XMLGenerator();
		return xmlGenerator.writeValueOf(optionName+"_Output",
			xmlGenerator.writeValueOf("Option", optionName)
			+xmlGenerator.writeValueOf("Status", e.getErrorCode())
			+xmlGenerator.writeValueOf("Error", e.getMessage()));
	}
}
