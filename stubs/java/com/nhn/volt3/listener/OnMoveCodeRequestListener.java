/*
 * Stand-in for the Volt3 core SDK's move code listener: a result code (0 on success), the move code
 * and the date until which it is valid.
 */
package com.nhn.volt3.listener;

public interface OnMoveCodeRequestListener {
	void onMoveCodeComplete(long resultCode, String moveCode, String validDate);
}
