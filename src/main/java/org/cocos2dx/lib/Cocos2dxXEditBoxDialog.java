package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class provides a dialog for input of Cocos2dxEditText.
 * It is inherited from Cocos2dxEditBoxDialog and editable multi line.
 */
public class Cocos2dxXEditBoxDialog extends Cocos2dxEditBoxDialog {

	protected boolean mResizeHeight;
	protected int mMinLines;
	protected int mMaxLines;


	public Cocos2dxXEditBoxDialog(Context pContext, final String pTitle,
			final String pMessage, final int pInputMode,
			final int pInputFlag, final int pReturnType,
			final int pMaxLength, final boolean pResizeHeight,
			final int pMinLines, final int pMaxLines) {

		super(pContext, pTitle, pMessage, pInputMode, pInputFlag,
				pReturnType, pMaxLength);

		mResizeHeight = pResizeHeight;
		mMinLines = pMinLines;
		mMaxLines = pMaxLines;

	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// XEditText synchronize its height with the size which has entered.
		if (mResizeHeight) {
			// Line limits are applied only when mResizeHeight is set; otherwise the base dialog's
			// settings stand.
			mInputEditText.setMinLines(mMinLines);
			mInputEditText.setMaxLines(mMaxLines);
		}
		
		// Complete input on an IME action, unless the return type is the default (0).
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(final TextView v,
					final int actionId, final KeyEvent event) {
				// A plain Enter (IME_NULL) completes only on its key-down event and its other
				// events are passed on. Return type 0 never completes here.
				if ((actionId == EditorInfo.IME_NULL) &&
					!((actionId == EditorInfo.IME_NULL) && (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) ||
					(mReturnType == 0)) {
					return false;
				} else {
					completeInput();
					return true;
				}
			}
		});

		// this makes possible to complete editing.(same way as when press EnterKey in Android)
		Button btn = new Button(Cocos2dxXEditBoxDialog.this.getContext());
		// The label is fixed and is not taken from resources.
		btn.setText("完了");
		// Width is 80 dp, converted so it keeps the same physical size on any screen density.
		btn.setWidth(convertDipsToPixels(80));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = convertDipsToPixels(10);
		lp.gravity = Gravity.RIGHT;

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				completeInput();
			}
		});
		// Appended after the views the base dialog has already added to mLayout.
		mLayout.addView(btn, lp);
	}

	// process when completing input.
	protected void completeInput(){
		// Both the Enter key and the button end here. The result is sent first, then the keyboard
		// is closed before the dialog is dismissed.
		Cocos2dxHelper.setEditTextDialogResult(
				Cocos2dxXEditBoxDialog.this.mInputEditText.getText()
						.toString());

		closeKeyboard();

		Cocos2dxXEditBoxDialog.this.dismiss();
	}

}
