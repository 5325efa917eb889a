/*
 * Tests the cocos2d-x edit box dialog on a launched activity. Its text reaches the native side as
 * nativeSetEditTextDialogResult, and the dialog closes, when the layout's last child (a button) is
 * clicked or when Enter is pressed.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import jp.elvoro.SJACTRESS.AppActivity;
import jp.elvoro.SJACTRESS.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxXEditBoxDialogTest {

	private static Cocos2dxXEditBoxDialog show(AppActivity activity, int returnType, boolean resize) {
		// The return type and the resize flag come from the caller; the last two arguments, 2 and
		// 4, become the edit text's minimum and maximum lines when resize is true.
		Cocos2dxXEditBoxDialog dialog = new Cocos2dxXEditBoxDialog(activity, "Name", "", 0, -1, returnType, 20, resize, 2, 4);
		dialog.show();
		return dialog;
	}

	@Test
	public void buttonCompletesInputWithTheLineLimits() throws Exception {
		Cocos2dxXEditBoxDialog dialog = show(GameHost.launch().get(), 1, true);
		assertEquals(2, dialog.mInputEditText.getMinLines());
		assertEquals(4, dialog.mInputEditText.getMaxLines());
		dialog.mInputEditText.setText("line one\nline two");
		((Button) dialog.mLayout.getChildAt(dialog.mLayout.getChildCount() - 1)).performClick();
		assertEquals("nativeSetEditTextDialogResult line one\nline two", GameHost.awaitNative("nativeSetEditTextDialogResult", 1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void enterCompletesOnlyOnKeyDownAndNeverWithReturnTypeZero() throws Exception {
		AppActivity activity = GameHost.launch().get();
		Cocos2dxXEditBoxDialog dialog = show(activity, 1, false);
		// Without resize, the four-line maximum is not applied.
		assertNotEquals(4, dialog.mInputEditText.getMaxLines());
		dialog.mInputEditText.setText("entered");
		// An editor action of IME_NULL leaves the dialog open; only an Enter key-down completes
		// input.
		dialog.mInputEditText.onEditorAction(EditorInfo.IME_NULL);
		assertTrue(dialog.isShowing());
		dialog.mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("nativeSetEditTextDialogResult entered", GameHost.awaitNative("nativeSetEditTextDialogResult", 1));
		assertFalse(dialog.isShowing());

		// With return type 0, neither the done action nor Enter completes input, so the dialog
		// stays open.
		dialog = show(activity, 0, false);
		dialog.mInputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		dialog.mInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(dialog.isShowing());
	}
}
