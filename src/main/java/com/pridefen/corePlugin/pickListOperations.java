/*
 * Declares the three operations that a pickList servant implements and that pickListPOA dispatches
 * to.
 */
package com.pridefen.corePlugin;

/**
*  MyModule.pickListOperations
*/
public interface pickListOperations
{
    void addItem(String item);
    void exchangeBuffer(int size, byteArrayHolder inBufferOut_EBuffer);
    void registerCallback(MyCallback callback);      
}
