/*
 * Sends client request strings to a remote client service bean and converts failures into error
 * replies through NGOExceptionHandler; it is one of the NGOEjbInterface implementations the call
 * broker can pick. Unlike NGOAdminClient, the context, its flag and the bean home are all static,
 * so every instance shares one connection and one lookup. Each instance still keeps its own env,
 * which is used to rebuild the shared context whenever ctxFlag is false. For each request a fresh
 * bean is created, called and removed.
 */
package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.srvr.DatabaseTransactionServer;
import com.garlevel.omni.jts.txn.NGOClientServiceHandler;
import com.garlevel.omni.jts.txn.NGOClientServiceHandlerHome;

import java.rmi.NoSuchObjectException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class NGOEjbApi implements NGOEjbInterface
{
	private Properties env = null;
	private String strProviderURL = null;
	private NGODBClientProp clientProp = null;
	/**
	 * Shared by all instances; replaced only when it is null or when ctxFlag has been cleared.
	 */
	private static  Context ctx=null;
	private static  boolean ctxFlag=false;
	/**
	 * Cached after the first successful lookup; set to null after a missing-object error or a
	 * disconnect so that the next call looks it up again.
	 */
	private static NGOClientServiceHandlerHome clientServiceHandlerHome=null;

	/**
	 * This method is the constructor of this class
	 */
     public NGOEjbApi() 
    	{
			try
    			{
						clientProp = NGODBClientProp.getReference();
						env = new Properties();
						// Same URL form as in NGOAdminClient: ProviderUrl, then the server name, a
						// colon and the port.
						strProviderURL=clientProp.getProviderUrl()+clientProp.getJndiServerName()+":"+clientProp.getJndiServerPort();
						env.put(Context.INITIAL_CONTEXT_FACTORY,clientProp.getJndiContextFactory());
						env.put(Context.PROVIDER_URL,strProviderURL);
						// Only the first instance creates the context. Later instances reuse it,
						// unless a disconnect has cleared the flag; each keeps its own env for rebuilding.
						if(ctx==null || !ctxFlag)
						ctx = new InitialContext(env);
						if(ctx==null)
							 {
						     ctxFlag=false;
						     }
						else
							 {
							 ctxFlag=true;
							 }
						clientProp =  null;

    			}
    			catch(NamingException ne)
    			{
    				DatabaseTransactionServer.clientExceptionLog.debug("", ne);
    			}
    			catch(Exception e)
    			{
    				DatabaseTransactionServer.clientExceptionLog.debug("", e);
    			}
    	}


	/**
	 * This is the module which controls the creation of session bean's object and routes the error message if any
	 * @param str The request xml string. 
	 * @return <CODE>String</CODE>. 
	 */
	public String ngoExecuteCall(String str) 
	{
			// Starts empty and is replaced only when the bean call succeeds; each error path
			// returns directly from its catch block.
			String returnString=new String();
			// Outside the try, so a request lacking the Option tags throws
			// StringIndexOutOfBoundsException to the caller; 8 is the length of "<Option>", the
			// same tag NGOXMLCallBroker reads to pick this class.
			String OptionName = str.substring(str.indexOf("<Option>")+8,str.indexOf("</Option>"));
			 NGOClientServiceHandler  clientServiceHandler = null;
					
					
						try
	           			{
	           					// Rebuilds the shared context from this instance's env whenever
	           					// the flag is false, as it is after a disconnect reset.
	           					if (!ctxFlag)
	           							{
											ctx = new InitialContext(env);
											if (ctx==null)
		 									{
										    ctxFlag = false;
											}
											else
											{
										    ctxFlag = true;
											}
	           							}
	           					
	           					if (clientServiceHandlerHome == null)
	           					{		
	          							clientProp = NGODBClientProp.getReference();
	           							Object obj = ctx.lookup(clientProp.getClientLookUpName());
	           							clientProp =  null;
	           							// type cast and narrow from the returned java.lang.Object
	           							clientServiceHandlerHome = (NGOClientServiceHandlerHome)PortableRemoteObject.narrow(obj,NGOClientServiceHandlerHome.class);		
	           					}
			
								// create object of the clientServiceHandler bean
	           					clientServiceHandler= clientServiceHandlerHome.create();
	           					clientServiceHandler= (NGOClientServiceHandler)PortableRemoteObject.narrow(clientServiceHandler,NGOClientServiceHandler.class);
	           					returnString=clientServiceHandler.execute(str);
	           			}			
						catch(NoSuchObjectException e1)
						{
								DatabaseTransactionServer.clientExceptionLog.debug("",e1);
								// Error mapping matches NGOAdminClient: -1044 here, -1042 for
								// naming errors, -1043 for a failed cast and -1000 for anything
								// else.
								clientServiceHandlerHome = null;
			        			JTSSQLError jtsError=new JTSSQLError("-1044");
								return new NGOExceptionHandler().HandleException(new JTSException("3",jtsError.getMessage(),"-1044","NGOEjbApi : "+OptionName,""),OptionName);
						      
						}
						catch(NamingException e)
						{
							DatabaseTransactionServer.clientExceptionLog.debug("", e);
		        			JTSSQLError jtsError=new JTSSQLError("-1042");
		        			return new NGOExceptionHandler().HandleException(new JTSException("1",jtsError.getMessage(),"-1042","NGOEjbApi : "+OptionName,""),OptionName);
						}
						catch(ClassCastException e)
						{
							DatabaseTransactionServer.clientExceptionLog.debug("", e);
		        			JTSSQLError jtsError=new JTSSQLError("-1043");
		        			return new NGOExceptionHandler().HandleException(new JTSException("2",jtsError.getMessage(),"-1043","NGOEjbApi : "+OptionName,""),OptionName);
						}
						catch(Exception e)
						{
							DatabaseTransactionServer.clientExceptionLog.debug("", e);
							// drop the cached home and context so the next call reconnects
							if ("Object reference no longer valid (Disconnected)".equalsIgnoreCase(e.getMessage()))
							{
								try{
									// Once the home is null, later disconnect failures skip
									// closing the shared context until a new home has been looked
									// up.
									if(clientServiceHandlerHome!=null)
									{
										clientServiceHandlerHome=null;
										ctx.close();
										ctxFlag = false;
									}
								}
								catch(Exception d)
								{
									DatabaseTransactionServer.clientExceptionLog.debug("", d);
								}
							}
							return new NGOExceptionHandler().HandleException(new JTSException("4",e.getMessage(),"-1000","NGOEjbApi : "+OptionName,""),OptionName);

						}
						finally
						{
									try{
											if( clientServiceHandler != null ){
												// A bean is created per call and removed here on
												// every path, so none outlives one request; errors
												// during removal are only logged.
												clientServiceHandler.remove();
												clientServiceHandler = null;
											}				
									}catch(Exception e){
										DatabaseTransactionServer.clientExceptionLog.debug("", e);
									}
						}
						// Reached only when the bean call succeeded, since every catch returns its
						// own reply.
						return returnString;
				}

}
