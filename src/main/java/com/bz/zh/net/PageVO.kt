package com.bz.zh.net

/**
 * A paged list as the API sends it: `{"list":[…],"total":n}`.
 */
data class PageVO<T>(val list: List<T>?, val total: Int?)
