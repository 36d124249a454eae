/*
 * Routes a request string to the NGOEjbInterface implementation named for its Option value. When
 * the class loads, it fills the redirection table and creates one instance per distinct class
 * name, and these instances are shared by every broker. jumpToFunction then finds that instance
 * and passes the whole request to its ngoExecuteCall.
 */
package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.srvr.DatabaseTransactionServer;

import java.util.Enumeration;
import java.util.Hashtable;

public class NGOXMLCallBroker
{	
	private static CallRedirectionProperty callProp=null;
	private String txnClassName;
	public static NGOEjbInterface ejbInterface = null;
	public static Hashtable createInterfacetable = null;
	static {
				// A failure here is only logged, so the tables may be missing or partly filled,
				// and later lookups then end in the -1010 reply.
				try
					{
						loadCallRedirectionProperty();
						createInterface();
					}
					catch(Exception e)
					{
					    DatabaseTransactionServer.clientExceptionLog.debug("", e);
					}	
	}
	private static void loadCallRedirectionProperty() throws Exception
		{
			callProp = CallRedirectionProperty.getReference();
			callProp.setReference();	
		}
	private static void createInterface() throws Exception
		{
			createInterfacetable = new Hashtable();
			Hashtable ht = callProp.getTransactionList();
			Enumeration classNames = ht.elements();
			while(classNames.hasMoreElements()) 
			{
				String className = (String)classNames.nextElement();
				// Several transactions may name the same class; this check keeps a single shared
				// instance per class name.
				ejbInterface = (NGOEjbInterface)createInterfacetable.get(className);
				if( ejbInterface == null )
				{
					createInterfacetable.put(className,(NGOEjbInterface)Class.forName(className).newInstance());
				}
			}
		}
	public NGOXMLCallBroker()
		{
		}
	
	public String jumpToFunction(String strdata) 
			{
				NGOEjbInterface ngoEjbInterface=null;
				try{
						ngoEjbInterface=loadObject(strdata);
				}catch(JTSException e1){
					DatabaseTransactionServer.clientExceptionLog.debug("", e1);
					// The exception's message is returned as the reply instead of routing the
					// call.
					return e1.getMessage();
				}
				return routeCall(strdata,ngoEjbInterface);
			}
			
	private NGOEjbInterface loadObject(String strdata) throws  JTSException
			{
					String strOption=new String();
					NGOEjbInterface ngoEjbInterface=null;
					try{
							strOption = strdata.substring(strdata.indexOf("<Option>")+8,strdata.indexOf("</Option>"));
							// An unknown option yields a null class name, and a Hashtable lookup
							// with a null key throws, which ends in the -1010 reply.
							txnClassName = callProp.getTransactionClass(strOption.trim());
							ngoEjbInterface=(NGOEjbInterface)createInterfacetable.get(txnClassName);
					}catch(Exception e){
						DatabaseTransactionServer.clientExceptionLog.debug("", e);
						// Builds the error reply from the option, e.g. option GetDoc gives
						// <GetDoc_Output><Option>GetDoc</Option><Status>-1010</Status></GetDoc_Output>;
						// if the tags were missing, strOption stays empty.
						throw new JTSException(-1010,"<"+strOption+"_Output>"+"<Option>"+strOption+"</Option>"+"<Status>-1010</Status></"+strOption+"_Output>");
					}
					return ngoEjbInterface;
			}

	private String routeCall(String strdata,NGOEjbInterface ngoEjbInterface)	
		{
			return ngoEjbInterface.ngoExecuteCall(strdata);
		}
		
	}// end of class NGOXMLCallBroker
