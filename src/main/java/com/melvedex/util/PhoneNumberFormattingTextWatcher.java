package com.melvedex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into a phone field as NNN-NNN-NNNN (12 characters for a full number;
 * more than ten digits are dropped), keeping the cursor at the end.
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {

	private final EditText editText;
	private boolean formatting;

	public PhoneNumberFormattingTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// s.replace below calls this method again; the flag ends that recursion.
		if (formatting) {
			return;
		}
		// Example: "(555) 123 4567" gives "5551234567", which is rebuilt as "555-123-4567"; "5551"
		// gives "555-1".
		String digits = s.toString().replaceAll("[^0-9]", "");
		StringBuilder number = new StringBuilder();
		for (int i = 0; i < digits.length() && i < 10; i++) {
			// A dash goes in only before a following digit, so deleting back over it works.
			if (i == 3 || i == 6) {
				number.append('-');
			}
			number.append(digits.charAt(i));
		}
		// Replacing only when the text differs stops a loop of edits and leaves the cursor alone
		// on unchanged text.
		if (!number.toString().equals(s.toString())) {
			formatting = true;
			s.replace(0, s.length(), number);
			formatting = false;
			// The cursor is moved to the end after every reformat.
			editText.setSelection(editText.length());
		}
	}
}
