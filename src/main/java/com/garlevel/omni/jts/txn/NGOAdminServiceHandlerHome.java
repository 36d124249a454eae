/*
 * Home through which a client creates the remote admin service bean, failing with RemoteException
 * or CreateException.
 */
package com.garlevel.omni.jts.txn;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface NGOAdminServiceHandlerHome extends EJBHome
{
	NGOAdminServiceHandler create() throws RemoteException, CreateException;
}
