/** Stand-in for GridPasswordView (com.jungly.gridpasswordview): only what this app calls. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/** Code entry field, masked until setPasswordVisibility(true). */
public class GridPasswordView extends EditText {

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordVisibility(false);
    }

    public void setPasswordVisibility(boolean visible) {
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
    }

    public String getPassWord() {
        return getText().toString();
    }
}
