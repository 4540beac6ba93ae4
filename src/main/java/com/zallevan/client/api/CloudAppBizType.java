/*
 * Enum of cloud-app business types, each carrying a fixed int code returned by getValue.
 */
package com.zallevan.client.api;

/**
 * 云玩系统业务类型
 */
public enum CloudAppBizType {
    NORMAL(21), //云玩
    WINDOCK(100), //win-dock
    UBUNTU(101); //ubuntu-dock

    private int bizType;

    CloudAppBizType(int value) {
        bizType = value;
    }

    public int getValue() {
        return bizType;
    }
}
