package com.garlevel.omni.jts.client;

/** A call target of NGOXMLCallBroker: the CallRedirection files map options to its implementations. */
public interface NGOEjbInterface
{
	String ngoExecuteCall(String str);
}
