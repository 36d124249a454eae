package com.garlevel.omni.jts.cmgr;

/**
 * Reads tag values by scanning the string, not by a DOM parse, so that several documents glued
 * together can be read as one.
 */
public class XMLParser
{
	private String xml;
	private int end = 0;	// where the element last read by getFirstValueOf or getNextValueOf ended

	public XMLParser(String xml)
	{
		this.xml = xml;
	}

	/** The text between the first <tag> and the </tag> after it; "" when the tag is absent. */
	public String getValueOf(String tag)
	{
		int mark = end;
		String value = getFirstValueOf(tag);
		end = mark;
		return value;
	}

	public String getFirstValueOf(String tag)
	{
		end = 0;
		return getNextValueOf(tag);
	}

	/** The value of the next <tag> after the element last read; "" when there is none. */
	public String getNextValueOf(String tag)
	{
		int start = xml.indexOf("<"+tag+">", end);
		if (start < 0)
			return "";
		start += tag.length()+2;
		int close = xml.indexOf("</"+tag+">", start);
		if (close < 0)
			return "";
		end = close+tag.length()+3;
		return xml.substring(start, close);
	}

	public int getNoOfFields(String tag)
	{
		int count = 0;
		for (int at = xml.indexOf("<"+tag+">"); at >= 0; at = xml.indexOf("<"+tag+">", at+1))
			count++;
		return count;
	}
}
