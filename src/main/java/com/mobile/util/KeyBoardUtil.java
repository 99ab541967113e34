/*
 * Hides the soft keyboard through each given EditText's window token; passing no EditText does
 * nothing.
 */
package com.mobile.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

	public static void closeSoft(Context context,EditText...edt) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (EditText e : edt) {
			inputMethodManager.hideSoftInputFromWindow(
					e.getWindowToken(), 0);
		}
	}

}
