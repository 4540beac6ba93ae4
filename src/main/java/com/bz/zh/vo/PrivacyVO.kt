/*
 * Serializable holder of protocol and policy text, with version defaulting to 1.
 */
package com.bz.zh.vo

import java.io.Serializable

data class PrivacyVO(
    var protocol: String = "",
    var policy: String = "",
    var version: Int = 1
): Serializable
