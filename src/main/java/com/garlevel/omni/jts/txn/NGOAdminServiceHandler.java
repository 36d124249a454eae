/*
 * Remote admin service bean: execute takes request XML and returns reply XML.
 */
package com.garlevel.omni.jts.txn;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface NGOAdminServiceHandler extends EJBObject
{
	String execute(String request) throws RemoteException;
}
