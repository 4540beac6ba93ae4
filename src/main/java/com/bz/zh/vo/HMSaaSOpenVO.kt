/*
 * Bundles the auto-login, QQ login and quick-type objects into one Serializable value, all
 * defaulting to null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class HMSaaSOpenVO(
    var autoLoginDataVO: AutoLoginDataVO? = null,
    var qqAutoLoginVO: QQAutoLoginVO? = null,
    var quickInfo: QuickInfoVO? = null,
    var firstQuickType: QuickTypeVO? = null
) : Serializable {
}
