/*
 * Stand-in for the Volt3 core SDK's plist parse error: a config file that is not a valid plist.
 */
package com.nhn.volt3.util.plist;

public class XmlParseException extends Exception {

	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
