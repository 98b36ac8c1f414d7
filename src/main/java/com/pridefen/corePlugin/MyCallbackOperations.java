/*
 * Declares the single callback operation, which takes an int index.
 */
package com.pridefen.corePlugin;

public interface MyCallbackOperations
{
	void callBack (int index);
}
