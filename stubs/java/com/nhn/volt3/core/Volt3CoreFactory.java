/*
 * Stand-in for the Volt3 core SDK's factory: every core it gives shares the stored certification
 * and the loaded config.
 */
package com.nhn.volt3.core;

import android.content.Context;

public class Volt3CoreFactory {

	public static Volt3Core createInstance(Context context) {
		return new Volt3Core(context);
	}
}
