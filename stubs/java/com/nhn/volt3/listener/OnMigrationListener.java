/*
 * Stand-in for the Volt3 core SDK's migration listener: a result code, 0 on success.
 */
package com.nhn.volt3.listener;

public interface OnMigrationListener {
	void onMigrationComplete(long resultCode);
}
