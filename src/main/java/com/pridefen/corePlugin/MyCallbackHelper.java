/*
 * Moves MyCallback references into and out of CORBA streams and Any values, and narrows generic
 * object references to MyCallback.
 */
package com.pridefen.corePlugin;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.OutputStream;

abstract public class MyCallbackHelper
{
	private static String  _id = "IDL:MyModule/MyCallback:1.0";

	/**
	 * Writes the reference to a fresh stream, then loads that stream into the Any under this type.
	 */
	public static void insert (Any a, MyCallback that)
	{
		OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		a.read_value (out.create_input_stream (), type ());
	}

	public static MyCallback extract (Any a)
	{
	    return read (a.create_input_stream ());
	}

	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * Built lazily on first use; synchronized so that concurrent first calls share a single
	 * TypeCode.
	 */
	synchronized public static org.omg.CORBA.TypeCode type ()
	{
		if (__typeCode == null)
		{
			__typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (MyCallbackHelper.id (), "MyCallback");
		}
		return __typeCode;
	}

	public static String id ()
	{
		return _id;
	}

	public static MyCallback read (org.omg.CORBA.portable.InputStream istream)
	{
	    return narrow (istream.read_Object (_MyCallbackStub.class));
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, MyCallback value)
	{
	    ostream.write_Object ((org.omg.CORBA.Object) value);
	}

	/**
	 * Null stays null, and an existing MyCallback is returned as is. Otherwise the object must
	 * answer _is_a for this id or BAD_PARAM is thrown, and its delegate is wrapped in a new stub.
	 */
	public static MyCallback narrow (org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof MyCallback)
			return (MyCallback)obj;
		else if (!obj._is_a (id ()))
		    throw new org.omg.CORBA.BAD_PARAM ();
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
			_MyCallbackStub stub = new _MyCallbackStub ();
			stub._set_delegate(delegate);
			return stub;
		}
	}

	/**
	 * Behaves like narrow but skips the _is_a check.
	 */
	public static MyCallback unchecked_narrow (org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof MyCallback)
			return (MyCallback)obj;
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
			_MyCallbackStub stub = new _MyCallbackStub ();
			stub._set_delegate(delegate);
			return stub;
		}
	}
}
