/*
 * Reacts to every text change of a CleanEditText. While the field is focused, it clears any error
 * and shows the clear icon only if there is text. When showType is set, it removes spaces and
 * regroups the digits in blocks of four, or three and then fours with showMobileType. It then
 * rewrites the field and puts the cursor at the end.
 */
package com.welsalia.plugin.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
	final CleanEditText editText;

	TextChangeWatcher(CleanEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editText.focusState) {
			editText.setError(null);
			editText.setClearIconVisible(s.length() > 0); 
		}

		
		if (editText.showType){
			// The setText below re-enters this method; the flag makes that nested call only reset
			// itself.
			if (editText.formatting) {
				editText.formatting = false;
			} else {
				editText.formatting = true;
				editText.formattedText = "";
				String text = s.toString().replace(" ", "");
				int k = 0;

				if (editText.showMobileType) {// 手机格式处理 3-4-4-4
					// Strict less-than means exactly three digits stay ungrouped, with no trailing
					// space.
					if (k + 3 < text.length()) {
						editText.formattedText += text.substring(k, k + 3) + " ";
						k = k + 3;
					}
				}
				// Traced: 10 digits give groups of 4, 4 and 2; with the mobile prefix, 11 digits
				// give 3, 4 and 4.
				while (k + 4 < text.length()) {
					editText.formattedText += text.substring(k, k + 4) + " ";
					k = k + 4;
				}

				editText.formattedText += text.substring(k, text.length());
				editText.setText(editText.formattedText);
				// The cursor always moves to the end, even after an edit in the middle.
				editText.setSelection(editText.formattedText.length());
			}
			
		}
	}
}
