/*
 * Exception whose message is the fixed text for the naming error codes -1042, -1043 and -1044, or
 * "Error " followed by any other code.
 */
package com.garlevel.omni.jts.excp;

public class JTSSQLError extends Exception
{
	public JTSSQLError(String code)
	{
		super(textOf(code));
	}

	private static String textOf(String code)
	{
		switch (code)
		{
			case "-1042": return "The naming lookup failed";
			case "-1043": return "The object found is of the wrong type";
			case "-1044": return "The remote object no longer exists";
			default: return "Error "+code;
		}
	}
}
