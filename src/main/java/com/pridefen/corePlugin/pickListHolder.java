/*
 * Wraps a pickList reference in a mutable value so it can be passed as an out or inout argument;
 * reading, writing and its TypeCode all delegate to pickListHelper.
 */
package com.pridefen.corePlugin;

public final class pickListHolder implements org.omg.CORBA.portable.Streamable
{
    public pickList value = null;

    public pickListHolder ()
    {
    }

    public pickListHolder (pickList initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream istream)
    {
        value = pickListHelper.read (istream);
    }

    public void _write (org.omg.CORBA.portable.OutputStream ostream)
    {
        pickListHelper.write (ostream, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return pickListHelper.type ();
    }

}
