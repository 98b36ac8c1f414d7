/*
 * Writes and reads a byte array in the wire form of the byteArray typedef, and builds that
 * typedef's TypeCode once, on first request.
 */
package com.pridefen.corePlugin;

/**
 * Marshals the IDL byte sequence: a long count, then the octets.
 */
abstract public class byteArrayHelper
{
	private static String  _id = "IDL:MyModule/byteArray:1.0";

	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * Synchronized so that concurrent first calls build a single TypeCode. The singleton ORB from
	 * ORB.init() serves only as a TypeCode factory, and bound 0 makes the sequence unbounded.
	 */
	synchronized public static org.omg.CORBA.TypeCode type ()
	{
		if (__typeCode == null)
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
			__typeCode = orb.create_sequence_tc (0, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet));
			__typeCode = orb.create_alias_tc (byteArrayHelper.id (), "byteArray", __typeCode);
		}
		return __typeCode;
	}

	public static String id ()
	{
		return _id;
	}

	public static byte[] read (org.omg.CORBA.portable.InputStream istream)
	{
		byte value[] = new byte[istream.read_long ()];
		istream.read_octet_array (value, 0, value.length);
		return value;
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
	{
		ostream.write_long (value.length);
		ostream.write_octet_array (value, 0, value.length);
	}
}
