/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper: hands the edit box text to the game's native
 * side.
 */
package org.cocos2dx.lib;

import java.io.UnsupportedEncodingException;

public class Cocos2dxHelper {

	private static native void nativeSetEditTextDialogResult(byte[] text);

	public static void setEditTextDialogResult(String result) {
		try {
			nativeSetEditTextDialogResult(result.getBytes("UTF8"));
		} catch (UnsupportedEncodingException e) {
			// UTF8 is always supported.
		}
	}
}
