// Stand-in for hjq GsonFactory (com.github.getActivity:GsonFactory, not served): one shared Gson that reads a
// value whose JSON type does not fit its field (a string where a number or object is declared, ...) as absent,
// leaving the field's default, instead of failing the whole document, and tells the JsonCallback of it.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonFactory {
    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new TolerantTypeAdapterFactory()).create();
                }
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    private static final class TolerantTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (JsonElement.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    JsonElement element = elements.read(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(type, fieldName(path), token);
                        }
                        return null;
                    }
                }
            };
        }

        /** "$.data.list[0].price" gives "price". */
        private static String fieldName(String path) {
            String name = path.substring(path.lastIndexOf('.') + 1);
            int bracket = name.indexOf('[');
            return bracket >= 0 ? name.substring(0, bracket) : name;
        }
    }
}
