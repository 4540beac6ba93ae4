/*
 * Exception carrying a numeric code, a message localized by that code, and the raw data and code
 * from the origin. The shorter constructors fill in code -1 and empty strings.
 */
package com.zallevan.client.exception;

import app.util.AppUtils;

/**
 * 异常封装
 */
public class AcsPlayerException extends Exception {
    /**
     * Every constructor overwrites this default; -1 is also the code used when only a message is
     * given.
     */
    private int code = -1;
    private String message;
    private String originData;
    private String originCode;

    public AcsPlayerException(String message) {
        this(-1, message);
    }

    public AcsPlayerException(int code, String message) {
        this(code, message, "");
    }

    public AcsPlayerException(int code, String message, String originData) {
        this(code, message, originData, "");
    }

    public AcsPlayerException(int code, String message, String originData, String originCode) {
        super(message);
        // The code goes in as a string together with the raw message. The result is what
        // getMessage returns, while the raw text stays only in the superclass.
        this.message = AppUtils.getLocalizedMessage(String.valueOf(code), message);
        this.code = code;
        this.originData = originData;
        this.originCode = originCode;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginData() {
        return originData;
    }

}
