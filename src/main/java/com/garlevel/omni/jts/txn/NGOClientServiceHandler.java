/*
 * Remote client service bean: execute takes request XML and returns reply XML.
 */
package com.garlevel.omni.jts.txn;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface NGOClientServiceHandler extends EJBObject
{
	String execute(String request) throws RemoteException;
}
