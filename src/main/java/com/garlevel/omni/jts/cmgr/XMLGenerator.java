/*
 * Wraps a value in a start and end tag, inserting it unchanged.
 */
package com.garlevel.omni.jts.cmgr;

public class XMLGenerator
{
	public String writeValueOf(String tag, String value)
	{
		return "<"+tag+">"+value+"</"+tag+">";
	}
}
