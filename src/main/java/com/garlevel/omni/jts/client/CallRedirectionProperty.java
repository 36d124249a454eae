/*
 * Builds a case-insensitive lookup from transaction names to class names by reading every
 * CallRedirection*.xml file in the ngdbini folder under the configured root. One eager instance is
 * shared through getReference. Its constructor only fixes the root folder, and setReference must
 * run before getTransactionClass or getTransactionList, because the table is created there. Each
 * Transaction element supplies a Name and a Path, which are stored trimmed, with the name
 * upper-cased.
 */
package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.cmgr.XMLParser;
import com.garlevel.omni.jts.srvr.DatabaseTransactionServer;
import com.garlevel.omni.jts.srvr.OmniConfigLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class CallRedirectionProperty {
	private Hashtable htransactiontable;
	private String PropPath;
	
	private static CallRedirectionProperty callRedirectionProp = new CallRedirectionProperty();
	
	/**
	 * Picks the root folder once: the Omni_Config_Location entry when the locator reports success,
	 * otherwise the JVM's working directory.
	 */
	private CallRedirectionProperty()
	{
		OmniConfigLocator ocl = OmniConfigLocator.getInstance();
		// get PropPath from OmniConfigLocator
		// if status is false then fall back to the working directory
		if (!ocl.getStatus()) {
						PropPath = System.getProperty("user.dir");
					}
		else
		{
			PropPath = ocl.getLocation("Omni_Config_Location");
		}
		
	}
	
	public void setReference() throws IOException
	{
		try {
			String inputXML =null;
			int counter = 0;
			StringBuffer sbuff = new StringBuffer();
			//get array of CallRedirection*.xml files only
			String[] filelist=(new File(PropPath+File.separator+"ngdbini")).list(
				new FilenameFilter()
				{
					@Override
					public boolean accept(File dir, String name)
					{
						return name.startsWith("CallRedirection")&&name.endsWith(".xml");
					}
				}
			);
			// Lines from all matching files are joined into one buffer with no separator, so the
			// parser sees a single document; when a Name repeats, the entry read later overwrites
			// the earlier one.
			for (int i=0;i<filelist.length;i++) {
				BufferedReader buffread=new BufferedReader(new FileReader(PropPath+File.separator+"ngdbini"+File.separator+filelist[i]));
				do { 
					inputXML = buffread.readLine();
					if(inputXML != null)  sbuff.append(inputXML); 
				} while (inputXML != null);
				buffread.close();
			}
			
			XMLParser xmlparse = new XMLParser(sbuff.toString());
			htransactiontable = new Hashtable();
			counter = xmlparse.getNoOfFields("Transaction");
			
			setTranObject(xmlparse.getFirstValueOf("Transaction"));

			// The first element is read before the loop, so counter minus one more are fetched;
			// with 3 Transaction elements the loop runs twice.
			while(counter>1)
			{
				setTranObject(xmlparse.getNextValueOf("Transaction"));
				counter--;
			}
		}catch (FileNotFoundException e) {
			DatabaseTransactionServer.clientExceptionLog.debug("", e);
			throw e;
		}
		
	}

	public static CallRedirectionProperty getReference()
	{
		return callRedirectionProp;
	}

	private void setTranObject(String str)
	{
		XMLParser xmlparse = new XMLParser(str);
		String txnName = xmlparse.getValueOf("Name");
		String className = xmlparse.getValueOf("Path");
		try {
			// Keys are upper-cased with Locale.ENGLISH so lookups ignore case and the default
			// locale, e.g. " getDoc " is stored as "GETDOC".
			this.htransactiontable.put(txnName.trim().toUpperCase(Locale.ENGLISH),className.trim());
			}
		catch(NoSuchElementException e) {
			throw e;
		}
			
	}
	
	public String getTransactionClass(String txnName)
	{
		// Normalises the name the same way setTranObject does; returns null when the name is not
		// in the table.
		return (String)htransactiontable.get(txnName.trim().toUpperCase(Locale.ENGLISH));
	}
	
	public Hashtable getTransactionList(){
		return htransactiontable;
	}	
}
