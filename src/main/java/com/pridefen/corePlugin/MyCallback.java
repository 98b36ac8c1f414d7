/*
 * CORBA reference type for the client callback, combining its operations with the CORBA object
 * interfaces.
 */
package com.pridefen.corePlugin;

import org.omg.CORBA.portable.IDLEntity;

public interface MyCallback extends MyCallbackOperations, org.omg.CORBA.Object, IDLEntity{}
