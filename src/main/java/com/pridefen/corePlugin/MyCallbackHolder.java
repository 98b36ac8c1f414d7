/*
 * Holds a MyCallback reference for out and inout parameters, streaming it through MyCallbackHelper
 * and reporting its type code.
 */
package com.pridefen.corePlugin;

final public class MyCallbackHolder implements org.omg.CORBA.portable.Streamable
{
	 public MyCallback value;

	 public MyCallbackHolder ()
	 {
		 this.value = null;
	 }

	 public MyCallbackHolder (MyCallback initialValue)
	 {
		 this.value = initialValue;
	 }

	 public void _read (org.omg.CORBA.portable.InputStream i)
	 {
		this.value = MyCallbackHelper.read (i);
	 }

	 public void _write (org.omg.CORBA.portable.OutputStream o)
	 {
		MyCallbackHelper.write (o,this.value);
	 }

	 public org.omg.CORBA.TypeCode _type ()
	 {
		return MyCallbackHelper.type ();
	 }

}
