package com.example.x.views.auto

import android.content.Context
import android.util.AttributeSet
import android.widget.TableRow

/**
 * A table row that lays out as the plain framework TableRow.
 */
class AutoTableRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TableRow(context, attrs)
