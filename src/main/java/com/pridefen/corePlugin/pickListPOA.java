/*
 * Server-side skeleton that decodes incoming pickList requests and hands them to the subclass's
 * pickListOperations methods. _invoke looks the operation name up in a static table to get a case
 * number, reads the arguments from the request in declaration order, calls the operation and then
 * builds the reply. Only exchangeBuffer writes data back, returning whatever byte array the
 * implementation left in its holder. _this obtains the servant's object reference from the POA and
 * narrows it to pickList.
 */
package com.pridefen.corePlugin;

import java.util.Hashtable;

/**
*  MyModule.pickListPOA
*/
public abstract class pickListPOA extends org.omg.PortableServer.Servant
    implements com.pridefen.corePlugin.pickListOperations, org.omg.CORBA.portable.InvokeHandler
{
    /**
     * Maps each operation name to the case number used by the switch in _invoke; the numbers must
     * match the case labels.
     */
    private static Hashtable _methods;

    static
    {
        _methods = new Hashtable ();
        _methods.put ("addItem", new Integer (0));
        _methods.put ("exchangeBuffer", new Integer (1));
        _methods.put ("registerCallback", new Integer (2));
    }

    private static final String[] __ids =
    {
        "IDL:MyModule/pickList:1.0"
    };

    @Override
	public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler responseHandler)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        // An unknown operation name fails with BAD_OPERATION before any argument is read.
        Integer __method = (Integer)_methods.get (method);
        if (__method == null)
            throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

        switch (__method.intValue ())
        {
       case 0:  // MyModule/pickList/addItem
       {
            String item = in.read_string ();
            this.addItem (item);
            out = responseHandler.createReply();
            break;
       }

       case 1:  // MyModule/pickList/exchangeBuffer
       {
            // size is unmarshalled before the buffer because arguments arrive in declaration
            // order; reading them in another order would misparse the request.
            int size = in.read_long ();
            byteArrayHolder inBufferOut_EBuffer = new byteArrayHolder ();
            inBufferOut_EBuffer.value = byteArrayHelper.read (in);
            this.exchangeBuffer (size, inBufferOut_EBuffer);
            out = responseHandler.createReply();
            // The holder's value after the call is what the client receives, so the implementation
            // returns data by replacing or editing it.
            byteArrayHelper.write(out, inBufferOut_EBuffer.value);
            break;
       }
                
       case 2:  // MyModule/pickList/registerCallback
       {
            MyCallback callback_ = MyCallbackHelper.read (in);
            this.registerCallback (callback_);
            out = responseHandler.createReply();
            break;
       }

       default:
            throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }

        return out;
    }

    @Override
	public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
    {
        // A copy is returned so callers cannot alter the shared id array.
        return __ids.clone ();
    }

    public pickList _this ()
    {
        return pickListHelper.narrow (super._this_object ());
    }

    public pickList _this (org.omg.CORBA.ORB orb)
    {
        return pickListHelper.narrow (super._this_object (orb));
    }
}
