/*
 * Holds a name and an ordered list of attribute/value keys, appended one at a time.
 */
package com.pridefen.launch;

import java.util.LinkedList;

/**
 * Attribute/value pairs buffered for the launch configuration of one name.
 */
public class LCFData {

	private String name = "";
	/**
	 * Keeps insertion order and allows the same attribute name twice.
	 */
	private LinkedList<Key> keyList = new LinkedList<Key>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addKey(String attributeName, String value) {
		keyList.add(new Key(attributeName, value));
	}

	/**
	 * Returns the list itself, so changes the caller makes show up in this object.
	 */
	public LinkedList<Key> getKeyList() {
		return keyList;
	}

	public Key getKey(int i) {
		return keyList.get(i);
	}

	public static class Key {
		private final String attributeName;
		private final String value;

		/**
		 * Package-private, so code outside the package adds keys only through addKey.
		 */
		Key(String attributeName, String value) {
			this.attributeName = attributeName;
			this.value = value;
		}

		public String getAttributeName() {
			return attributeName;
		}

		public String getValue() {
			return value;
		}
	}
}
