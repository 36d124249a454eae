/*
 * Stand-in for the application server that holds the client and admin service beans; it is not part
 * of the library. It reads the settings through NGODBClientProp, creates an RMI registry on
 * jndiServerPort, which the client reaches through the JDK's RMI registry JNDI provider, and binds a
 * home for each bean there. Each handler answers <X_Output><Option>X</Option><Status>0</Status></X_Output>,
 * X taken from the request's <Option> (for the admin bean, its <AdminOption>).
 */
package com.garlevel.omni.jts.stubs;

import com.garlevel.omni.jts.client.NGODBClientProp;
import com.garlevel.omni.jts.cmgr.XMLGenerator;
import com.garlevel.omni.jts.cmgr.XMLParser;
import com.garlevel.omni.jts.txn.NGOAdminServiceHandler;
import com.garlevel.omni.jts.txn.NGOAdminServiceHandlerHome;
import com.garlevel.omni.jts.txn.NGOClientServiceHandler;
import com.garlevel.omni.jts.txn.NGOClientServiceHandlerHome;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class ServiceBeanServer
{
	private static int port;
	private static Registry registry = null;
	private static ClientHome clientHome = null;
	private static AdminHome adminHome = null;

	public static void main(String[] args) throws Exception
	{
		start();
		System.out.println("Service bean stand-in listening on port "+port);
		Thread.currentThread().join();	// runs until stopped
	}

	/** Everything is exported on jndiServerPort, so a home left from an earlier start is refused as no longer there. */
	public static synchronized void start() throws RemoteException
	{
		NGODBClientProp clientProp = NGODBClientProp.getReference();
		port = Integer.parseInt(clientProp.getJndiServerPort());
		registry = LocateRegistry.createRegistry(port);
		clientHome = new ClientHome();
		adminHome = new AdminHome();
		registry.rebind(clientProp.getClientLookUpName(), UnicastRemoteObject.exportObject(clientHome, port));
		registry.rebind(clientProp.getAdminLookUpName(), UnicastRemoteObject.exportObject(adminHome, port));
	}

	/** Returns once the port is free, so that start() can listen on it again. */
	public static synchronized void stop() throws Exception
	{
		UnicastRemoteObject.unexportObject(clientHome, true);
		UnicastRemoteObject.unexportObject(adminHome, true);
		UnicastRemoteObject.unexportObject(registry, true);
		// RMI's accept thread lets go of the listening socket a moment after the last unexport.
		for (int tries = 0; tries < 200 && !portIsFree(); tries++)
			Thread.sleep(10);
	}

	private static boolean portIsFree()
	{
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static RemoteException notProvided()
	{
		return new RemoteException("not provided by the service bean stand-in");
	}

	private abstract static class Home
	{
		private final String optionTag;

		Home(String optionTag)
		{
			this.optionTag = optionTag;
		}

		Handler newHandler() throws RemoteException
		{
			Handler handler = new Handler(optionTag);
			UnicastRemoteObject.exportObject(handler, port);
			return handler;
		}

		public EJBMetaData getEJBMetaData() throws RemoteException { throw notProvided(); }
		public HomeHandle getHomeHandle() throws RemoteException { throw notProvided(); }
		public void remove(Handle handle) throws RemoteException { throw notProvided(); }
		public void remove(Object primaryKey) throws RemoteException { throw notProvided(); }
	}

	private static class ClientHome extends Home implements NGOClientServiceHandlerHome
	{
		ClientHome()
		{
			super("Option");
		}

		public NGOClientServiceHandler create() throws RemoteException
		{
			return newHandler();
		}
	}

	private static class AdminHome extends Home implements NGOAdminServiceHandlerHome
	{
		AdminHome()
		{
			super("AdminOption");
		}

		public NGOAdminServiceHandler create() throws RemoteException
		{
			return newHandler();
		}
	}

	private static class Handler implements NGOClientServiceHandler, NGOAdminServiceHandler
	{
		private final String optionTag;

		Handler(String optionTag)
		{
			this.optionTag = optionTag;
		}

		public String execute(String request)
		{
			String option = new XMLParser(request).getValueOf(optionTag);
			XMLGenerator xmlGenerator = new XMLGenerator();
			return xmlGenerator.writeValueOf(option+"_Output",
				xmlGenerator.writeValueOf("Option", option)+xmlGenerator.writeValueOf("Status", "0"));
		}

		public void remove() throws NoSuchObjectException
		{
			UnicastRemoteObject.unexportObject(this, true);
		}

		public EJBHome getEJBHome() throws RemoteException { throw notProvided(); }
		public Object getPrimaryKey() throws RemoteException { throw notProvided(); }
		public Handle getHandle() throws RemoteException { throw notProvided(); }
		public boolean isIdentical(EJBObject other) throws RemoteException { throw notProvided(); }
	}
}
