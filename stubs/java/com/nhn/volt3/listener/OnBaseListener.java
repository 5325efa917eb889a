/*
 * Stand-in for the Volt3 core SDK's request listener: a result code (0 on success) and the
 * response text, which is null when the server could not be reached.
 */
package com.nhn.volt3.listener;

public interface OnBaseListener {
	void onCertificationComplete(long resultCode, String resultString);
}
