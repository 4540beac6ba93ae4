// Stand-in for hjq GsonFactory (com.github.getActivity:GsonFactory, not served): told of each JSON value whose
// type did not fit the field it was read into.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {

    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
