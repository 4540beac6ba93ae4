/*
 * Base config object that holds one enable flag, parsed from the "enable" field of a key:value
 * string. A subclass either constructs with a plain default and then calls loadData, or uses the
 * four-argument constructor, which does the same parsing at once. The parser is kept so that
 * subclasses can read further fields through getFieldParser.
 */
package org.webrtc.privilin;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class HMRTConfig {
    private static final String FIELD_NAME_ENABLE = "enable";
    protected boolean mEnable;
    protected FiledStringParser mParser;

    public HMRTConfig(boolean defaultValue) {
        mEnable = defaultValue;
    }

    /**
     * A null content string is replaced by defaultContent before parsing. A missing or unparsable
     * enable field then yields defaultEnable.
     */
    protected void loadData(String content, String hmrtcname, String defaultContent, boolean defaultEnable) {
        if (content == null) {
            content = defaultContent;
        }

        mParser = new FiledStringParser(content);

        mEnable = mParser.getBoolValue(FIELD_NAME_ENABLE, defaultEnable);
    }

    /**
     * Produces "enable:1" or "enable:0", which has the same format the parser reads back.
     */
    public String ToString() {
        String sResult = FIELD_NAME_ENABLE + ":" + (mEnable ? "1" : "0");
        return sResult;
    }

    /**
     * Reads an Android system property through reflection, because SystemProperties is not public
     * API. Any failure prints the stack trace and returns "".
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProp(String key) {
        String ver = "";

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method mtd = c.getMethod("get", new Class[] { String.class });
            ver = (String) mtd.invoke(c, new Object[] { key });
        } catch (Exception err) {
            err.printStackTrace();
        }

        return ver;
    }

    FiledStringParser getFieldParser() {
        return mParser;
    }

    public boolean isEnable() {
        return mEnable;
    }

    protected void setEnable(boolean value) {
        mEnable = value;
    }

    public HMRTConfig(String content, String hmrtcname, String defaultContent, boolean defaultEnable) {
        if (content == null) {
            content = defaultContent;
         }

        mParser = new FiledStringParser(content);

        mEnable = mParser.getBoolValue(FIELD_NAME_ENABLE, defaultEnable);
    }
}
