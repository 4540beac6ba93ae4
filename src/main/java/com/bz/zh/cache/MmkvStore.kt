/*
 * Wraps one MMKV key-value instance, chosen by cache area, with typed reads that fall back to a
 * default and writes that return the store for chaining. The constructor opens the instance named
 * by the area's string, and every getter and putter goes through that one field, so two stores
 * built for the same area reach the same MMKV storage. put and getValue pick an MMKV call from the
 * runtime type of the value, Parcelable objects use their own pair of methods, and the one-line
 * methods near the end only forward to these.
 */
package com.bz.zh.cache

import android.os.Parcelable
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV

class MmkvStore(cacheArea: CacheArea) {
    /**
     * Assigned once in init; because every call uses ?., the getters return their default and the
     * writers do nothing if it is null.
     */
    private var mmkv: MMKV? = null

    init {
        // Each branch passes the area's own string as the MMKV id, e.g. USER opens "user_cache".
        when (cacheArea) {
            CacheArea.APP -> {
                mmkv = MMKV.mmkvWithID(CacheArea.APP.area)
            }
            CacheArea.USER -> {
                mmkv = MMKV.mmkvWithID(CacheArea.USER.area)
            }
            CacheArea.DEVICE -> {
                mmkv = MMKV.mmkvWithID(CacheArea.DEVICE.area)
            }
        }
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        // The default goes to MMKV for a missing key and again after ?: for a null instance, so
        // both cases yield defValue.
        return mmkv?.decodeBool(key, defValue) ?: defValue
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return mmkv?.decodeInt(key, defValue) ?: defValue
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return mmkv?.decodeLong(key, defValue) ?: defValue
    }
    fun getString(key: String, defValue: String = ""): String {
        // decodeString can return null, and the elvis turns that into defValue.
        return mmkv?.decodeString(key,defValue) ?: defValue
    }

    /**
     * Empties every key of this area only, then returns the store so calls can be chained.
     */
    fun clearAll(): MmkvStore {
        mmkv?.clearAll()
        return this
    }

    /**
     * Returning this allows chains such as remove("a").put("b", 1).
     */
    fun remove(key: String): MmkvStore {
        mmkv?.removeValueForKey(key)
        return this
    }



    /**
     * The type of defaultValue picks the decoder, so getValue("n", 0) calls decodeInt and returns
     * a boxed Int; a default of any other type, such as a List, leaves ret null.
     */
    fun getValue(key: String, defaultValue: Any): Any? {
        var ret: Any? = null

        when (defaultValue) {
            is String -> {//判断类型
                ret = mmkv?.decodeString(key, defaultValue)
            }
            is Int -> {
                ret = mmkv?.decodeInt(key, defaultValue)
            }
            is Boolean -> {
                ret = mmkv?.decodeBool(key, defaultValue)
            }
            is Float -> {
                ret = mmkv?.decodeFloat(key, defaultValue)
            }
            is Double -> {
                ret = mmkv?.decodeDouble(key, defaultValue)
            }
            is Long -> {
                ret = mmkv?.decodeLong(key, defaultValue)
            }
        }
        return ret
    }

    /**
     * Decodes only when the key is present, so a missing key yields null instead of a decode
     * attempt.
     */
    fun <T: Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        var t: T? = null
        if (mmkv?.contains(key)!!) {
            t = mmkv?.decodeParcelable(key, tClass)
        }
        return t
    }
    fun contains(key: String): Boolean {
        return mmkv?.contains(key)!!
    }

    /**
     * Dispatches on the runtime type of value; a type outside the listed six is only logged and
     * nothing is written.
     */
    fun put(key: String, value: Any): MmkvStore {
        when(value) {
            is String -> {
                // An empty string or the literal text "null" is stored as "", so after put("name",
                // "null"), getString("name", "x") returns "" rather than "x".
                if (TextUtils.isEmpty(value) || value=="null") {
                    mmkv?.encode(key, "")
                } else {
                    mmkv?.encode(key, value)
                }
            }
            is Int -> {
                mmkv?.encode(key, value)
            }
            is Boolean -> {
                mmkv?.encode(key, value)
            }
            is Float -> {
                mmkv?.encode(key, value)
            }
            is Double -> {
                mmkv?.encode(key, value)
            }
            is Long -> {
                mmkv?.encode(key, value)
            }
            else -> {
                // The value is dropped, yet the store is still returned so a chain keeps going.
                Logger.d("MMKV put 未知类型")
            }
        }
        return this
    }

    /**
     * Read it back with getParcelable using the same class.
     */
    fun <T: Parcelable> putParcelable(key: String, t: T): MmkvStore {
        mmkv?.encode(key, t)
        return this
    }

    // The names the callers use for the members above.
    fun get(key: String, defaultValue: Any): Any? = getValue(key, defaultValue)
    fun <T: Parcelable> getObject(key: String, tClass: Class<T>): T? = getParcelable(key, tClass)
    /**
     * Routes through put, so an empty or "null" string is also saved as "".
     */
    fun putString(key: String, value: String): MmkvStore = put(key, value)
    fun putBoolean(key: String, value: Boolean): MmkvStore = put(key, value)
    fun <T: Parcelable> putObject(key: String, t: T): MmkvStore = putParcelable(key, t)
    fun containsKey(key: String): Boolean = contains(key)
    fun getStringValue(key: String, defValue: String = ""): String = getString(key, defValue)
    fun getCacheString(key: String, defValue: String = ""): String = getString(key, defValue)
    /**
     * Same effect as clearAll: every key in this area is removed.
     */
    fun clear(): MmkvStore = clearAll()

    companion object {
        // Reads from the given store with the empty-string default of getString.
        fun getCacheString(store: MmkvStore, key: String): String = store.getString(key)
    }
}
