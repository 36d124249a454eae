/*
 * Checks tag scanning across two glued documents: counting matches, reading them in sequence, and
 * empty results for missing tags.
 */
package com.garlevel.omni.jts.cmgr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLParserTest
{
	@Test
	public void scansGluedDocumentsForTags()
	{
		XMLParser parser = new XMLParser("<?xml version=\"1.0\"?><A><T>1</T><T>2</T></A><?xml version=\"1.0\"?><A><T>3</T></A>");
		assertEquals(3, parser.getNoOfFields("T"));
		assertEquals("1", parser.getFirstValueOf("T"));
		assertEquals("2", parser.getNextValueOf("T"));
		// getValueOf reads from the start but keeps the position after the second T, so the next
		// getNextValueOf gives 3 from the second document.
		assertEquals("1", parser.getValueOf("T"));
		assertEquals("3", parser.getNextValueOf("T"));
		assertEquals("", parser.getNextValueOf("T"));
		assertEquals("", parser.getValueOf("Absent"));
		assertEquals(0, parser.getNoOfFields("Absent"));
	}
}
