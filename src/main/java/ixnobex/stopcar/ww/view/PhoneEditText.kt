/*
 * Provides a clearable text field that regroups input as 3-4-4 digits separated by spaces. Each
 * constructor installs a watcher that rebuilds the text on every change, writes it back and moves
 * the cursor. noEmptyString gives the text with the spaces removed.
 */
package ixnobex.stopcar.ww.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

class PhoneEditText : ClearEditText {

    constructor(context: Context) : super(context) {
        setupFormatting()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupFormatting()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupFormatting()
    }

    fun setupFormatting() {
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 非空判断
                if (s == null || s.isEmpty()) return

                val builder = StringBuilder()

                // Spaces are dropped except at indexes 3 and 8. When the rebuilt text reaches 4 or
                // 9 characters, a space goes in before the last one, so "1234" becomes "123 4".
                for (i in 0 until s.length) {
                    // 按 3-4-4 格式在第 4 位和第 9 位前插入空格
                    if (i == 3 || i == 8 || s[i] != ' ') {
                        builder.append(s[i])

                        if (builder.length == 4 || builder.length == 9) {
                            if (builder[builder.length - 1] != ' ') builder.insert(builder.length - 1, ' ')
                        }
                    }
                }

                // 防止循环输出
                if (builder.toString() != s.toString()) {
                    // The cursor starts just after the changed character. For example, typing 4
                    // after "123" gives start 3, a space at builder index 3 and before 0, so index
                    // becomes 5, right after the 4.
                    var index = start + 1
                    // 添加的字符是空格
                    if (builder.getOrNull(start) == ' ') {
                        // 输入时光标后移，删除时前移
                        if (before == 0) {
                            index++
                        } else {
                            index--
                        }
                    } else {
                        if (before == 1) { // 删除前一位
                            index--
                        }
                    }
                    setText(builder.toString())
                    // The clamp keeps the cursor inside the rebuilt text, which may be shorter
                    // than the edited one.
                    setSelection(Math.min(index, builder.length))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * 获取无空白的文本
     */
    val noEmptyString: String
        get() = text.toString().replace(" ", "").trim()
}
