package com.bz.zh.widget

/**
 * Description : SplitEditTextView 输入完成监听，content 为输满的全部字符
 */
interface InputListener {
    /**
     * Called with the whole text each time an edit fills the last box.
     */
    fun onInputComplete(content: String)
}
