/*
 * Sends admin request strings to a remote admin service bean and turns every failure into an error
 * reply built by NGOExceptionHandler. The constructor prepares a JNDI environment and context from
 * the shared client settings. ngoExecuteCall rebuilds the context when ctxFlag is false, looks up
 * the bean home once and caches it in a static field shared by all instances, then creates, uses
 * and removes a fresh bean for each request. Failures clear the cached home, and a disconnect also
 * closes the context, so the next call reconnects.
 */
package com.garlevel.omni.jts.client;

import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.srvr.DatabaseTransactionServer;
import com.garlevel.omni.jts.txn.NGOAdminServiceHandler;
import com.garlevel.omni.jts.txn.NGOAdminServiceHandlerHome;

import java.rmi.NoSuchObjectException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class NGOAdminClient
{
	private Context ctx=null;
	private boolean ctxFlag=false;
	private NGODBClientProp clientProp = null;
	private Properties env = null;						// JNDI environment for the context
	private String strProviderURL = null;				// holds URL
	/**
	 * Static, so one lookup serves every NGOAdminClient; setting it to null forces a new lookup on
	 * the next call.
	 */
	private static  NGOAdminServiceHandlerHome adminServiceHandlerHome = null;

	/**
	* This method is the constructor of this class
	* */
	public NGOAdminClient() 
	{
			try{
						clientProp = NGODBClientProp.getReference();
						env = new Properties();
						strProviderURL=clientProp.getProviderUrl()+clientProp.getJndiServerName()+":"+clientProp.getJndiServerPort();
						env.put(Context.INITIAL_CONTEXT_FACTORY,clientProp.getJndiContextFactory());
						env.put(Context.PROVIDER_URL,strProviderURL);
					
					ctx = new InitialContext(env);
							if (ctx!=null)
						{
						ctxFlag = true;
						}
						else
						{
						ctxFlag = false;
						}
				// The settings object is needed only while env is built, so the reference is
				// dropped; later lookups fetch the shared instance again.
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
		 * This method is used to control every admin request. 
		 * Looks up the admin service handler home and executes the request on a new bean
		 * @param str The request string. 
		 * @return	<CODE>String</CODE>. 
		 */
	public String ngoExecuteCall(String str)
	{
			// Runs outside the try, so a request without both AdminOption tags throws to the
			// caller instead of returning an error reply; 13 is the length of "<AdminOption>".
			String OptionName = str.substring(str.indexOf("<AdminOption>")+13,str.indexOf("</AdminOption>"));
			 NGOAdminServiceHandler adminServiceHandler = null;
								
			try
			{
				if (!ctxFlag)
						{
							ctx = new InitialContext(env);
							if (ctx!=null)
								{
									ctxFlag = true;
								}
								else
								{
									ctxFlag = false;
								}
						}
			
				 if (adminServiceHandlerHome == null)
					{	
						
						clientProp = NGODBClientProp.getReference();
						Object obj = ctx.lookup(clientProp.getAdminLookUpName());
						clientProp =  null;
						// type cast and narrow from the returned java.lang.Object
						adminServiceHandlerHome = (NGOAdminServiceHandlerHome)PortableRemoteObject.narrow(obj,NGOAdminServiceHandlerHome.class);		
					}
				
				// create object of the adminServiceHandler bean
				adminServiceHandler= adminServiceHandlerHome.create();
				adminServiceHandler= (NGOAdminServiceHandler)PortableRemoteObject.narrow(adminServiceHandler,NGOAdminServiceHandler.class);
				return adminServiceHandler.execute(str);
			}			
			catch(NoSuchObjectException e1)
			{
				// The remote home no longer exists, so clearing it makes the next call look it up
				// again; this catch must stay ahead of the generic Exception catch because it is
				// the more specific type.
				DatabaseTransactionServer.clientExceptionLog.debug("", e1);
				adminServiceHandlerHome = null;
				JTSSQLError error=new JTSSQLError("-1044");
				return new NGOExceptionHandler().HandleException(new JTSException("3",error.getMessage(),"-1044","NGOAdminClient : "+OptionName,""),OptionName);
			}
			catch(NamingException e)
			{
				DatabaseTransactionServer.clientExceptionLog.debug("", e);
				JTSSQLError error=new JTSSQLError("-1042");
				return new NGOExceptionHandler().HandleException(new JTSException("1",error.getMessage(),"-1042","NGOAdminClient : "+OptionName,""),OptionName);
			}
			catch(ClassCastException e)
			{
				DatabaseTransactionServer.clientExceptionLog.debug("", e);
				// A failed narrow to the expected home or bean type is reported as -1043.
				JTSSQLError error=new JTSSQLError("-1043");
				return new NGOExceptionHandler().HandleException(new JTSException("2",error.getMessage(),"-1043","NGOAdminClient : "+OptionName,""),OptionName);
			}
			catch(Exception e)
			{
				DatabaseTransactionServer.clientExceptionLog.debug("", e);
				// drop the cached home and context so the next call reconnects
				if ("Object reference no longer valid (Disconnected)".equalsIgnoreCase(e.getMessage()))
					{
						try{
						// Once the home is null, later disconnect failures skip closing the
						// context until a new home has been looked up.
						if(adminServiceHandlerHome!=null)
							{
						adminServiceHandlerHome=null;
						ctx.close();
						ctxFlag = false;
							}
						}
						catch(Exception d)
						{
							DatabaseTransactionServer.clientExceptionLog.debug("", d);
						}
					}
				// Any other failure is reported with code -1000 and the exception's own message.
				return new NGOExceptionHandler().HandleException(new JTSException("4",e.getMessage(),"-1000","NGOAdminClient : "+OptionName,""),OptionName);
			}
			finally{
							try{
								if( adminServiceHandler != null ){
									// Removes the bean whether the call succeeded or failed, so
									// each request uses its own bean; errors during removal are
									// only logged.
									adminServiceHandler.remove();
									adminServiceHandler = null;
								}				
							}catch(Exception e){
								DatabaseTransactionServer.clientExceptionLog.debug("", e);
							}
			}
	}//end of ngoExecuteCall
	
}//end of class
