/*
 * Example: sends the request XML given as its argument through NGOXMLCallBroker, or through
 * NGOAdminClient when it holds <AdminOption>, and prints the reply.
 */
package com.garlevel.omni.jts.stubs;

import com.garlevel.omni.jts.client.NGOAdminClient;
import com.garlevel.omni.jts.client.NGOXMLCallBroker;

public class ClientExample
{
	public static void main(String[] args)
	{
		String request = args[0];
		if (request.contains("<AdminOption>"))
			System.out.println(new NGOAdminClient().ngoExecuteCall(request));
		else
			System.out.println(new NGOXMLCallBroker().jumpToFunction(request));
	}
}
