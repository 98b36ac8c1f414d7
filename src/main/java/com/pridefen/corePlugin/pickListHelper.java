/*
 * Converts pickList object references to and from CORBA streams and Any values, and narrows
 * generic CORBA objects to pickList. insert and the holder both go through write, which marshals
 * the reference as a plain object; extract and read go the other way, reading an object with
 * _pickListStub as its stub class and passing it to narrow. The interface TypeCode is built on
 * first use and then shared by every caller, keyed on the repository id that id() returns.
 */
package com.pridefen.corePlugin;

/**
*  MyModule.pickListHelper
*/
public abstract class pickListHelper
{
    private static String  _id = "IDL:MyModule/pickList:1.0";

    public static void insert (org.omg.CORBA.Any a, pickList that)
    {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
        // The Any's type is set before read_value, so the value read back is tagged as a pickList
        // interface.
        a.type (type ());
        write (out, that);
        // Reading back the stream just written copies the marshalled reference into the Any.
        a.read_value(out.create_input_stream(),type());
    }

    public static pickList extract (org.omg.CORBA.Any a)
    {
        return read (a.create_input_stream ());
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Synchronized so that concurrent first calls create the TypeCode only once; ORB.init() with
     * no arguments gives the singleton ORB, used here only as a TypeCode factory.
     */
    public static synchronized org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (pickListHelper.id (), "pickList");
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static pickList read (org.omg.CORBA.portable.InputStream istream)
    {
        return narrow (istream.read_Object (_pickListStub.class));
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, pickList value)
    {
        ostream.write_Object ((org.omg.CORBA.Object) value);
    }

    public static pickList narrow (org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        else if (obj instanceof pickList)
            return (pickList)obj;
        else if (!obj._is_a (id ()))
            throw new org.omg.CORBA.BAD_PARAM ();
        else
        {
            // The new stub reuses obj's delegate, so calls on it reach the same object that obj
            // refers to.
            org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
            _pickListStub stub = new _pickListStub ();
            stub._set_delegate(delegate);
            return stub;
        }
    }

    /**
     * Like narrow but without the _is_a check, so no test is made that obj really is a pickList.
     */
    public static pickList unchecked_narrow (org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        else if (obj instanceof pickList)
            return (pickList)obj;
        else
        {
            org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
            _pickListStub stub = new _pickListStub ();
            stub._set_delegate(delegate);
            return stub;
        }
    }

}
