/*
 * Server-side skeleton for MyCallback: _invoke looks the operation name up in a table, reads an
 * int argument for callBack, calls the subclass's implementation and returns an empty reply.
 */
package com.pridefen.corePlugin;

public abstract class MyCallbackPOA extends org.omg.PortableServer.Servant implements MyCallbackOperations, org.omg.CORBA.portable.InvokeHandler
{
	private static java.util.Hashtable _methods = new java.util.Hashtable ();
	static
	{
	  _methods.put ("callBack", new java.lang.Integer (0));
	}
	 public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler responseHandler)
	 {
		org.omg.CORBA.portable.OutputStream out = null;
		// Unknown names, and any index without a case below, raise BAD_OPERATION.
		java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
		if (__method == null)
		   throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

		switch (__method.intValue ())
		{

			case 0:
				{
					int index = in.read_long ();
					this.callBack (index);
					out = responseHandler.createReply();
				}
				;
				break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
		return out;
	}
	private static String[] __ids =
	{ "IDL:MyModule/MyCallback:1.0"};
	public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
	{
		// Returns a copy so callers cannot alter the shared id list.
		return __ids.clone ();
	}

	/**
	 * Both _this forms turn the servant's activated reference into a MyCallback through the
	 * helper.
	 */
	public MyCallback _this ()
	{
		return MyCallbackHelper.narrow (super._this_object ());
	}

	public MyCallback _this (org.omg.CORBA.ORB orb)
	{
		return MyCallbackHelper.narrow (super._this_object(orb));
	}
}
