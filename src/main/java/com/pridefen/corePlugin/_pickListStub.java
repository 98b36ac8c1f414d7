/*
 * Sends the three pickList operations to a remote object. Each one writes its arguments to a
 * request stream, waits on _invoke for the reply, and releases the reply in finally. Only
 * exchangeBuffer reads data back.
 */
package com.pridefen.corePlugin;

/**
 * Client side of pickList: each call is marshalled in the order pickListPOA reads it.
 */
public class _pickListStub extends org.omg.CORBA.portable.ObjectImpl implements pickList
{
    public void addItem (String item)
    {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            // The true flag asks for a reply, so _invoke blocks until the server has handled the
            // call.
            org.omg.CORBA.portable.OutputStream $out = _request ("addItem", true);
            $out.write_string (item);
            $in = _invoke ($out);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            // No user exceptions are declared, so an application exception reply is reported as
            // MARSHAL with its repository id.
            throw new org.omg.CORBA.MARSHAL ($ex.getId ());
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            // On a remarshal request, the same call is sent again from the start.
            addItem (item);
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * The reply's buffer replaces the value in the holder.
     */
    public void exchangeBuffer (int size, byteArrayHolder inBufferOut_EBuffer)
    {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("exchangeBuffer", true);
            $out.write_long (size);
            // The holder's current array goes out after the size, as a long count followed by its
            // octets.
            byteArrayHelper.write ($out, inBufferOut_EBuffer.value);
            $in = _invoke ($out);
            inBufferOut_EBuffer.value = byteArrayHelper.read ($in);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            throw new org.omg.CORBA.MARSHAL ($ex.getId ());
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            exchangeBuffer (size, inBufferOut_EBuffer);
        } finally {
            _releaseReply ($in);
        }
    }

    public void registerCallback (MyCallback callback)
    {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("registerCallback", true);
            // The callback travels as an object reference, which lets the server call it back.
            MyCallbackHelper.write ($out, callback);
            $in = _invoke ($out);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            throw new org.omg.CORBA.MARSHAL ($ex.getId ());
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            registerCallback (callback);
        } finally {
            _releaseReply ($in);
        }
    }

    private static String[] __ids = { "IDL:MyModule/pickList:1.0" };

    public String[] _ids ()
    {
        return __ids.clone ();
    }
}
