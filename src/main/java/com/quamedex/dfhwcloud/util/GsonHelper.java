/*
 * Keeps one lazily created Gson that writes null fields and serializes complex map keys. fromJson
 * returns null for null, empty or syntactically malformed input instead of throwing.
 */
package com.quamedex.dfhwcloud.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonHelper {
    private static GsonHelper instance;
    private final Gson gson;
    private GsonHelper() {
        //序列化空值
        GsonBuilder builder = new GsonBuilder()
                .serializeNulls()
                .enableComplexMapKeySerialization();
        gson = builder.create();
    }

    /**
     * The inner null check, taken under the class lock, stops two threads that both passed the
     * outer check from each building an instance.
     */
    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }
    @Nullable
    public <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;

        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
