/*
 * Gson-filled envelope for server messages, holding status, message and action fields plus a
 * payload typed by the TypeToken used at parse time.
 */
package com.quamedex.dfhwcloud.websocket2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseWSResponse<T> implements Serializable {

    public int status;
    public String message;
    public String action;

    @SerializedName("data")
    public T data;

}
