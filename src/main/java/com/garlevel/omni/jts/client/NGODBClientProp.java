/*
 * Loads the JNDI connection settings for the client classes from ngdbini/NGOClientData.xml under
 * the configured root and exposes them through getters. The shared instance is built when the
 * class loads and reads the file only then, so later edits to the file are not seen by it.
 * changeClientProp rereads the file and writes it back with only the six known elements, in a
 * fixed order.
 */
package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.cmgr.XMLGenerator;
import com.garlevel.omni.jts.cmgr.XMLParser;
import com.garlevel.omni.jts.srvr.DatabaseTransactionServer;
import com.garlevel.omni.jts.srvr.OmniConfigLocator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class NGODBClientProp {

	private String sjndiServerPort;
	private String sjndiServerName;
	private String sProviderUrl;
	private String sJndiContextFactory;
	private String sClientLookUpName;
	private String sAdminLookUpName;

	private String PropPath;

	/**
	 * Created eagerly, so the file is read the first time any code touches this class, for example
	 * through getReference.
	 */
	private static  NGODBClientProp clientProp=new NGODBClientProp();

	public NGODBClientProp()
	{
		StringBuffer strbuff=new StringBuffer();
		try{

			OmniConfigLocator ocl = OmniConfigLocator.getInstance();
			// The locator's properties are loaded before its status and location are read.
			OmniConfigLocator.loadProperty();
			//	get PropPath from OmniConfigLocator
			// if status is false then fall back to the working directory
			if (! ocl.getStatus()) {
				PropPath = System.getProperty("user.dir");
			}
			else
			{
				PropPath = ocl.getLocation("Omni_Config_Location");
			}

			// Open and read failures are only logged, and the parse below still runs on whatever
			// was read, possibly an empty string, so the constructor does not throw an
			// IOException.
			BufferedReader buffread=new BufferedReader(new FileReader(PropPath+File.separator+"ngdbini/NGOClientData.xml"));

			String inputXML;
			do {
				inputXML = buffread.readLine();
				// Lines are joined with no separator, so line breaks inside values are lost.
				if(inputXML != null){strbuff.append(inputXML);}
			} while (inputXML != null);
			buffread.close();
			buffread=null;

		}catch (FileNotFoundException e) {
			DatabaseTransactionServer.clientExceptionLog.debug("", e);
		}catch (IOException e) {
			DatabaseTransactionServer.clientExceptionLog.debug("", e);
		}
		XMLParser xmlParser=new XMLParser(strbuff.toString());

		//read the specific value from the stringbuffer read from file NGOClientData.xml
		sjndiServerName=xmlParser.getValueOf("jndiServerName");
		sjndiServerPort=xmlParser.getValueOf("jndiServerPort");
		sClientLookUpName=xmlParser.getValueOf("ClientLookUpName");
		sAdminLookUpName=xmlParser.getValueOf("AdminLookUpName");
		sProviderUrl=xmlParser.getValueOf("ProviderUrl");
		sJndiContextFactory=xmlParser.getValueOf("JndiContextFactory");
		strbuff=null;
		xmlParser=null;
	}

	public static NGODBClientProp getReference()
	{
		return clientProp;
	}


	public String getJndiServerName()
	{
		return sjndiServerName;
	}

	public String getJndiServerPort()
	{
		return sjndiServerPort;
	}

	public String getClientLookUpName()
	{
		return sClientLookUpName;
	}

	public String getAdminLookUpName()
	{
		return sAdminLookUpName;
	}

	public String getProviderUrl()
	{
		return sProviderUrl;
	}

	public String getJndiContextFactory()
	{
		return sJndiContextFactory;
	}

	/**
	 * Rewrites the settings file from its own current contents: each of the six values is read and
	 * written back unchanged under a ClientInfo root, and any other elements are dropped. The
	 * fields of this object are not reloaded.
	 */
	public void changeClientProp()
	{

		BufferedReader buffread=null;
		BufferedWriter buffwrite=null;
		StringBuffer strbuff=new StringBuffer();
		try {
			buffread=	new BufferedReader (new FileReader(PropPath+File.separator+"ngdbini/NGOClientData.xml"));
			String xmlData;
			do { //read the Data from the xml file and get it into stringbuffer
				xmlData = buffread.readLine();
				if(xmlData != null) { strbuff.append(xmlData); }
			}while(xmlData != null);
			buffread.close();

			//parse the stringbuffer and rebuild the client data from the parsed values
			XMLParser xmlParser=new XMLParser(strbuff.toString());
			StringBuffer changestringbuffer=new StringBuffer();
			XMLGenerator xmlGenerator=new XMLGenerator();
			changestringbuffer.append("<?xml version=\"1.0\"?><ClientInfo>");
			changestringbuffer.append(xmlGenerator.writeValueOf("jndiServerName",xmlParser.getValueOf("jndiServerName")));
			changestringbuffer.append(xmlGenerator.writeValueOf("jndiServerPort",xmlParser.getValueOf("jndiServerPort")));
			changestringbuffer.append(xmlGenerator.writeValueOf("ClientLookUpName",xmlParser.getValueOf("ClientLookUpName")));
			changestringbuffer.append(xmlGenerator.writeValueOf("AdminLookUpName",xmlParser.getValueOf("AdminLookUpName")));
			changestringbuffer.append(xmlGenerator.writeValueOf("ProviderUrl",xmlParser.getValueOf("ProviderUrl")));
			changestringbuffer.append(xmlGenerator.writeValueOf("JndiContextFactory",xmlParser.getValueOf("JndiContextFactory")));

			// Opens with append false, so the file is truncated and replaced; all six values are
			// read before this point because the same file is both source and target.
			buffwrite = new BufferedWriter (new FileWriter(PropPath+File.separator+"ngdbini/NGOClientData.xml",false));
			buffwrite.write(changestringbuffer.toString());
			buffwrite.flush();
			changestringbuffer=null;
			strbuff=null;
			xmlParser=null;

		}catch (FileNotFoundException e) {
			DatabaseTransactionServer.clientExceptionLog.debug("", e);
		}catch (IOException ioe) {
			DatabaseTransactionServer.clientExceptionLog.debug("", ioe);
		}finally{
			// Closes both streams on every path; errors during close are logged and not rethrown.
			try {
				if(buffwrite!=null)
					buffwrite.close();
				if(buffread!=null)
					buffread.close();
			} catch (Exception e) {
				DatabaseTransactionServer.clientExceptionLog.debug("", e);
			}
		}

	}

}
