/*
 * Names three MMKV storage areas, each by its identifier string.
 */
package com.bz.zh.cache

enum class CacheArea(var area: String) {
    APP("app_cache"),
    USER("user_cache"),
    DEVICE("device_cache")
}
