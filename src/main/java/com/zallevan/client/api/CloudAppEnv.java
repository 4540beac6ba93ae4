/*
 * Lists the cloud app environments, each carrying the string that getValue returns, such as
 * "pro_cluster".
 */
package com.zallevan.client.api;

/**
 * 设置云应用环境
 */
public enum CloudAppEnv {
    LOCAL("local"),

    PRO("pro"),

    PRO_CLUSTER("pro_cluster");

    private String value;

    CloudAppEnv(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
