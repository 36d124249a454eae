package com.garlevel.omni.jts.excp;

public class JTSException extends Exception
{
	private String errorCode;

	/** type, source and detail describe where the error arose; only the message and code are kept. */
	public JTSException(String type, String message, String errorCode, String source, String detail)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public JTSException(int errorCode, String message)
	{
		super(message);
		this.errorCode = String.valueOf(errorCode);
	}

	public String getErrorCode()
	{
		return errorCode;
	}
}
