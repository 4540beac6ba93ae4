/*
 * Holds one shared Gson, built once on first use under a lock, and converts between JSON text and
 * objects. Null or empty input gives null or an empty string instead of an exception.
 */
package com.velraria.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode

/**
 * GSON工具类
 */
object GsonUtils {

    /**
     * Gson实例
     */
    @JvmStatic
    val gson: Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // serializeNulls keeps null fields as explicit nulls, and complex map key serialization
        // lets maps with object keys be written and read back.
        GsonBuilder()
            .serializeNulls()
            .enableComplexMapKeySerialization()
            .create()
    }

    /**
     * JSON转对象
     * @param json JSON字符串
     * @param type 目标类型
     * @return 对象或null
     */
    fun <T> fromJson2(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()){
            return null
        }
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON also returns null, so callers cannot tell it apart from empty input.
            null
        }
    }

    /**
     * 对象转JSON
     * @param obj 对象
     * @return JSON字符串
     */
    fun toJson2(obj: Any?): String {
        if (obj == null) return ""
        return try {
            gson.toJson(obj)
        } catch (e: JsonSyntaxException) {
            ""
        }
    }
}
