package com.bz.zh.net

/**
 * How loading one page of a list went.
 */
enum class DataLoadState {
    SUCCESS,
    FAIL,
    NO_MORE
}
