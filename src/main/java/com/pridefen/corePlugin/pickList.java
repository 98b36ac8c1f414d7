/*
 * CORBA reference type combining pickListOperations with the CORBA object interfaces.
 */
package com.pridefen.corePlugin;

import org.omg.CORBA.portable.IDLEntity;

public interface pickList extends pickListOperations, org.omg.CORBA.Object, IDLEntity{}
