/*
 * Holds the shared log4j logger named clientExceptionLog.
 */
package com.garlevel.omni.jts.srvr;

import org.apache.log4j.Logger;

public class DatabaseTransactionServer
{
	public static Logger clientExceptionLog = Logger.getLogger("clientExceptionLog");
}
