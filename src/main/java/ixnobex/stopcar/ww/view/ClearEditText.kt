/*
 * An AppCompatEditText left open for subclassing that adds no behaviour; its three constructors
 * pass context, attributes and style straight through.
 */
package ixnobex.stopcar.ww.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * The edit text that PhoneEditText formats.
 */
open class ClearEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
