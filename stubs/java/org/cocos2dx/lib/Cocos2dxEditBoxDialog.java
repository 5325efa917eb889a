/*
 * Stand-in for the cocos2d-x engine's edit box dialog: a title and an EditText laid out in
 * mLayout, with the given input mode, flags and maximum length.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cocos2dxEditBoxDialog extends Dialog {

	// cocos2d-x's EditBox input modes: any, e-mail, numeric, phone, URL, decimal, single line.
	private static final int[] INPUT_MODES = {
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
			InputType.TYPE_CLASS_PHONE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
			InputType.TYPE_CLASS_TEXT };

	// Input flags: password, sensitive, caps per word, per sentence, all characters.
	private static final int[] INPUT_FLAGS = {
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
			InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
			InputType.TYPE_TEXT_FLAG_CAP_WORDS,
			InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
			InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };

	protected EditText mInputEditText;
	protected LinearLayout mLayout;
	protected final int mReturnType;

	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mMaxLength;

	public Cocos2dxEditBoxDialog(Context pContext, String pTitle, String pMessage, int pInputMode,
			int pInputFlag, int pReturnType, int pMaxLength) {
		super(pContext);
		mTitle = pTitle;
		mMessage = pMessage;
		mInputMode = pInputMode;
		mInputFlag = pInputFlag;
		mReturnType = pReturnType;
		mMaxLength = pMaxLength;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(getContext());
		titleView.setText(mTitle);
		mLayout.addView(titleView);

		mInputEditText = new EditText(getContext());
		mInputEditText.setText(mMessage);
		int inputType = mInputMode >= 0 && mInputMode < INPUT_MODES.length ? INPUT_MODES[mInputMode] : INPUT_MODES[0];
		if (mInputFlag >= 0 && mInputFlag < INPUT_FLAGS.length) {
			inputType |= INPUT_FLAGS[mInputFlag];
		}
		// The return type is stored but never used, and no editor action listener is set, unlike
		// cocos2d-x's dialog, which sets IME options from the return type and, when editing
		// finishes, passes the text to Cocos2dxHelper.setEditTextDialogResult and closes itself.
		mInputEditText.setInputType(inputType);
		if (mMaxLength > 0) {
			mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}
		mLayout.addView(mInputEditText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(mLayout);
	}

	protected int convertDipsToPixels(float pDIPs) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pDIPs,
				getContext().getResources().getDisplayMetrics());
	}

	protected void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}
}
