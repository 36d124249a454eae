package com.garlevel.omni.jts.client;

import static org.junit.Assert.assertEquals;

import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.stubs.ServiceBeanServer;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Calls through the service bean stand-in, started in this JVM on the test settings' port.
public class ServiceCallTest
{
	private static final String REQUEST = "<Fetch_Input><Option>Fetch</Option></Fetch_Input>";
	private static final String REPLY = "<Fetch_Output><Option>Fetch</Option><Status>0</Status></Fetch_Output>";

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		ServiceBeanServer.start();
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

	private static String errorReply(String code)
	{
		return "<Fetch_Output><Option>Fetch</Option><Status>"+code+"</Status><Error>"
			+new JTSSQLError(code).getMessage()+"</Error></Fetch_Output>";
	}

	@Test
	public void brokerRoutesAMappedOptionToTheClientBean()
	{
		assertEquals(REPLY, new NGOXMLCallBroker().jumpToFunction(REQUEST));
	}

	@Test
	public void adminClientGetsTheAdminReply()
	{
		assertEquals("<Purge_Output><Option>Purge</Option><Status>0</Status></Purge_Output>",
			new NGOAdminClient().ngoExecuteCall("<Purge_Input><AdminOption>Purge</AdminOption></Purge_Input>"));
	}

	@Test
	public void clientCallErrorsAndRecovery() throws Exception
	{
		NGOEjbApi ejbApi = new NGOEjbApi();
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));
		restartStandIn();
		assertEquals(errorReply("-1044"), ejbApi.ngoExecuteCall(REQUEST));
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));

		NGODBClientProp clientProp = NGODBClientProp.getReference();
		Registry registry = LocateRegistry.getRegistry(Integer.parseInt(clientProp.getJndiServerPort()));
		restartStandIn();
		registry.rebind(clientProp.getClientLookUpName(), registry.lookup(clientProp.getAdminLookUpName()));
		assertEquals(errorReply("-1044"), ejbApi.ngoExecuteCall(REQUEST));
		assertEquals(errorReply("-1043"), ejbApi.ngoExecuteCall(REQUEST));
		registry.unbind(clientProp.getClientLookUpName());
		assertEquals(errorReply("-1042"), ejbApi.ngoExecuteCall(REQUEST));
		restartStandIn();
		assertEquals(REPLY, ejbApi.ngoExecuteCall(REQUEST));
	}
}
