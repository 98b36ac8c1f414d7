/*
 * Holds a byte array for inout parameters; ServerImpl.exchangeBuffer replaces its request value
 * with the reply, and streaming goes through byteArrayHelper.
 */
package com.pridefen.corePlugin;

final public class byteArrayHolder implements org.omg.CORBA.portable.Streamable
{
	public byteArrayHolder ()
	{
		this.value = null;
	}

	public byteArrayHolder (byte[] initialValue)
	{
		this.value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		this.value = byteArrayHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		byteArrayHelper.write (o,this.value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return byteArrayHelper.type ();
	}

	public byte[] value;
}
