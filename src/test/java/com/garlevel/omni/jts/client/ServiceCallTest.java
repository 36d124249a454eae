/*
 * Drives the client calls against ServiceBeanServer started in this JVM: NGOXMLCallBroker and
 * NGOEjbApi send Fetch to the client bean, NGOAdminClient sends Purge to the admin bean. Through
 * the registry handle the tests swap what is bound under the client and admin names, so each
 * failure gives its own error reply: a restarted server -1044, a home of the wrong type -1043, no
 * binding -1042, a disconnected home -1000 with the exception message. The assertions then check
 * that the next call succeeds once the cause is gone.
 */
package com.garlevel.omni.jts.client;

import static org.junit.Assert.assertEquals;

import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.stubs.ServiceBeanServer;
import com.garlevel.omni.jts.txn.NGOAdminServiceHandlerHome;
import com.garlevel.omni.jts.txn.NGOClientServiceHandlerHome;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Calls through the service bean stand-in, started in this JVM on the test settings' port.
public class ServiceCallTest
{
	private static final String REQUEST = "<Fetch_Input><Option>Fetch</Option></Fetch_Input>";
	private static final String REPLY = "<Fetch_Output><Option>Fetch</Option><Status>0</Status></Fetch_Output>";
	private static final String DISCONNECTED = "Object reference no longer valid (Disconnected)";
	private static Registry registry;

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		ServiceBeanServer.start();
		// Only a stub to the registry that start() created on the settings' port; stopStandIn and
		// restartStandIn replace that registry on the same port.
		registry = LocateRegistry.getRegistry(Integer.parseInt(NGODBClientProp.getReference().getJndiServerPort()));
	}

	@AfterClass
	public static void stopStandIn() throws Exception
	{
		ServiceBeanServer.stop();
	}

	private static void restartStandIn() throws Exception
	{
		ServiceBeanServer.stop();
		ServiceBeanServer.start();
	}

	/**
	 * Example: "-1044" gives <Fetch_Output><Option>Fetch</Option><Status>-1044</Status><Error>The
	 * remote object no longer exists</Error></Fetch_Output>.
	 */
	private static String errorReply(String code)
	{
		return errorReply("Fetch", code, new JTSSQLError(code).getMessage());
	}

	private static String errorReply(String option, String code, String message)
	{
		return "<"+option+"_Output><Option>"+option+"</Option><Status>"+code+"</Status><Error>"
			+message+"</Error></"+option+"_Output>";
	}

	// Binds, under the given name, a home whose calls fail as they do once the server has dropped the connection.
	private static void bindDisconnectedHome(String name, Class<?> homeClass) throws Exception
	{
		Object home = Proxy.newProxyInstance(homeClass.getClassLoader(), new Class<?>[] {homeClass},
			(proxy, method, args) -> { throw new IllegalStateException(DISCONNECTED); });
		// Exporting on port 0 lets RMI pick a free port, and rebind replaces whatever home the
		// name held.
		registry.rebind(name, UnicastRemoteObject.exportObject((Remote)home, 0));
	}

	@Test
	public void brokerRoutesAMappedOptionToTheClientBean()
	{
		assertEquals(REPLY, new NGOXMLCallBroker().jumpToFunction(REQUEST));
	}

	@Test
	public void adminClientGetsTheAdminReplyAndReconnectsAfterADisconnect() throws Exception
	{
		String adminRequest = "<Purge_Input><AdminOption>Purge</AdminOption></Purge_Input>";
		String adminReply = "<Purge_Output><Option>Purge</Option><Status>0</Status></Purge_Output>";
		String adminLookUpName = NGODBClientProp.getReference().getAdminLookUpName();
		// The real admin home is kept so it can be bound back after the failing one.
		Remote adminHome = registry.lookup(adminLookUpName);
		NGOAdminClient adminClient = new NGOAdminClient();
		// No other test calls the admin client, so its first call looks up the home bound here.
		bindDisconnectedHome(adminLookUpName, NGOAdminServiceHandlerHome.class);
		// The failed home call becomes status -1000 with the exception's message as the error
		// text.
		assertEquals(errorReply("Purge", "-1000", DISCONNECTED), adminClient.ngoExecuteCall(adminRequest));
		registry.rebind(adminLookUpName, adminHome);
		// With the real home back, the same client instance gets the normal reply.
		assertEquals(adminReply, adminClient.ngoExecuteCall(adminRequest));
	}

	@Test
	public void clientCallErrorsAndRecovery() throws Exception
	{
		NGOEjbApi ejbApi = new NGOEjbApi();
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));
		// The restart unexports the handler this instance created, so the next call gets -1044 and
		// the call after it succeeds against the new server.
		restartStandIn();
		assertEquals(errorReply("-1044"), ejbApi.ngoExecuteCall(REQUEST));
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));

		NGODBClientProp clientProp = NGODBClientProp.getReference();
		restartStandIn();
		// The client name now yields an admin home, a type the client cannot use.
		registry.rebind(clientProp.getClientLookUpName(), registry.lookup(clientProp.getAdminLookUpName()));
		// The handler from before the restart fails first with -1044; only the next call looks up
		// the name again and meets the wrong type, -1043.
		assertEquals(errorReply("-1044"), ejbApi.ngoExecuteCall(REQUEST));
		assertEquals(errorReply("-1043"), ejbApi.ngoExecuteCall(REQUEST));
		registry.unbind(clientProp.getClientLookUpName());
		// With nothing bound under the client name, the lookup itself fails with -1042.
		assertEquals(errorReply("-1042"), ejbApi.ngoExecuteCall(REQUEST));
		// A disconnect closes the shared context: this instance, and then a new one, must build it again.
		bindDisconnectedHome(clientProp.getClientLookUpName(), NGOClientServiceHandlerHome.class);
		assertEquals(errorReply("Fetch", "-1000", DISCONNECTED), ejbApi.ngoExecuteCall(REQUEST));
		restartStandIn();
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));
		restartStandIn();
		// The -1044 shows that the handler created at the previous call was kept and reused until
		// the restart.
		assertEquals(errorReply("-1044"), ejbApi.ngoExecuteCall(REQUEST));
		bindDisconnectedHome(clientProp.getClientLookUpName(), NGOClientServiceHandlerHome.class);
		assertEquals(errorReply("Fetch", "-1000", DISCONNECTED), ejbApi.ngoExecuteCall(REQUEST));
		restartStandIn();
		// A fresh NGOEjbApi is used here, after the second disconnect, to check the new-instance
		// side of the rebuild.
		assertEquals(REPLY, new NGOEjbApi().ngoExecuteCall(REQUEST));
	}
}
