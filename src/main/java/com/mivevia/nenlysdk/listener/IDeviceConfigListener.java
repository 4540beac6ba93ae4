package com.mivevia.nenlysdk.listener;

/**
 * <pre>
 *     desc   : server配置监听
 * </pre>
 */
public interface IDeviceConfigListener {
    /**
     * Single-method interface with no arguments, so it can be written as a lambda.
     */
    public void onResult();
}
