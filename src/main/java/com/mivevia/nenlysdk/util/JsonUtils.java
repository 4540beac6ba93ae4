/*
 * Static JSON helpers built on one shared Gson. It writes null fields and uses Java field names as
 * JSON keys unchanged.
 */
package com.mivevia.nenlysdk.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtils {

  private static final Gson gson = new GsonBuilder()
    .serializeNulls()
    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
    .create();

  /**
   * The anonymous TypeToken subclass keeps the Map<String, String> type that erasure would
   * otherwise lose.
   */
  private static final Type mapType = new TypeToken<Map<String, String>>() {
  }.getType();

  public static <T> T fromJson(String json, Class<T> clazz) {
    return gson.fromJson(json, clazz);
  }

  public static String toJson(Object obj) {
    return gson.toJson(obj);
  }

  public static Map<String, String> fromJsonToMap(String json) {
    return gson.fromJson(json, mapType);
  }
}
