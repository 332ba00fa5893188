/** Stand-in for GridPasswordView (com.jungly.gridpasswordview): only what this app calls. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Code entry field; its characters are masked until setPasswordVisibility(true).
 */
public class GridPasswordView extends EditText {

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPasswordVisibility(false);
    }

    public void setPasswordVisibility(boolean visible) {
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        Editable text = getText();
        if (text != null) {
            setSelection(text.length());
        }
    }

    /** The text entered. */
    public String getPassWord() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }
}
