/*
 * Pairs a game list entry with a selection flag that starts false.
 */
package com.bz.zh.vo

import java.io.Serializable

class BrowseMultiItemBean : Serializable {
    var rentListBean: IndexGameListVO? = null
    var selected = false
}
