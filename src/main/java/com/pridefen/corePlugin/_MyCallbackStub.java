/*
 * Sends callBack requests to a remote MyCallback object: the index goes out as a CORBA long, and
 * the call waits for the reply before it returns.
 */
package com.pridefen.corePlugin;

/**
 * Client side of MyCallback, used by the plug-in to call the engine back.
 */
public class _MyCallbackStub extends org.omg.CORBA.portable.ObjectImpl implements MyCallback
{
	public void callBack (int index)
	{
		org.omg.CORBA.portable.InputStream $in = null;
		try {
			org.omg.CORBA.portable.OutputStream $out = _request ("callBack", true);
			$out.write_long (index);
			$in = _invoke ($out);
		} catch (org.omg.CORBA.portable.ApplicationException $ex) {
			// callBack declares no user exceptions, so any application exception reply becomes a
			// MARSHAL carrying its repository id.
			throw new org.omg.CORBA.MARSHAL ($ex.getId ());
		} catch (org.omg.CORBA.portable.RemarshalException $rm) {
			callBack (index);
		} finally {
			_releaseReply ($in);
		}
	}

	private static String[] __ids = { "IDL:MyModule/MyCallback:1.0" };

	public String[] _ids ()
	{
		return __ids.clone ();
	}
}
