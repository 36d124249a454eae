/*
 * Home through which a client creates the remote client service bean, failing with RemoteException
 * or CreateException.
 */
package com.garlevel.omni.jts.txn;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface NGOClientServiceHandlerHome extends EJBHome
{
	NGOClientServiceHandler create() throws RemoteException, CreateException;
}
