package com.bz.zh.net

/**
 * One loaded page of a list, as the view models post it: the items, whether the page starts the
 * list anew (a refresh) and how the load went. The callers name the fields in three ways, hence the
 * two secondary constructors.
 */
class PaginationDataWrapper<T>(
    val data: List<T>? = null,
    isRefresh: Boolean,
    state: DataLoadState,
    page: Int
) {
    val isFirstPage: Boolean = isRefresh
    val loadState: DataLoadState = state
    val pageNum: Int = page

    /**
     * Takes the same fields as the primary constructor in another order, and data still defaults
     * to null.
     */
    constructor(isRefresh: Boolean, loadState: DataLoadState, pageNum: Int, data: List<T>? = null) :
            this(data, isRefresh, loadState, pageNum)

    /**
     * dataList has no default here, so every caller of this form passes the list, even if it is
     * null.
     */
    constructor(state: DataLoadState, isRefresh: Boolean, page: Int, dataList: List<T>?) :
            this(dataList, isRefresh, state, page)
}
