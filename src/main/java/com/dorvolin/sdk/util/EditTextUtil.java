/*
 * Moves the caret after the last character by collapsing the EditText's selection to the text
 * length; text that is not Spannable is left as it is.
 */
package com.dorvolin.sdk.util;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

/**
 * EditText编辑辅助类
 *
 */
public class EditTextUtil {

    public static void moveCursorToEnd(EditText editText) {
        final CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

}
