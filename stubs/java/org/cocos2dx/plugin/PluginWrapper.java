/*
 * Stand-in for plugin-x's PluginWrapper (not rebuilt here): it logs the lifecycle calls, asks the
 * registered plugins to claim activity results, and runs GL-thread work on the main thread, as no
 * GL thread renders here.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {

	private static final String TAG = "PluginWrapper";

	/** A plugin that may claim an activity result. */
	public interface PluginListener {
		boolean onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		Log.i(TAG, "GL view set: " + value.getClass().getSimpleName());
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PluginListener listener : sListeners) {
			if (listener.onActivityResult(requestCode, resultCode, data)) {
				return true;
			}
		}
		return false;
	}

	public static void runOnGLThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
