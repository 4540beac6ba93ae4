/*
 * Holds a content string plus an optional list of FAQImgVO entries.
 */
package com.bz.zh.vo

import java.io.Serializable

data class FAQVO(
    var content: String?,
    var img_data:ArrayList<FAQImgVO>? = null
) : Serializable
