package com.bz.zh.ui.web

/**
 * 更新状态栏样式
 * @param useAppTitleBar 状态栏使用App的标题栏
 * @param is_M_LightMode 白底黑字true 黑底白字false
 */
data class WebJSUpdateStatusBarVO(val useAppTitleBar: Boolean = true, val is_M_LightMode: Boolean = false)
