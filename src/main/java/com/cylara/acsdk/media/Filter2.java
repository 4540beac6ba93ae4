package com.cylara.acsdk.media;

import android.os.Bundle;

/**
 * One stage in a per-pin chain managed by FilterManager.
 */
public interface Filter2 {


    /**
     * 配置
     * @param params 目标参数
     */
    void configure(Bundle params);

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 释放
     */
    void release();

    /**
     * 是否可用
     */
    void setEnabled(boolean enabled);

    /**
     * 处理数据
     * @param frame 数据对象
     */
    boolean process(Object frame);

    /**
     * Set by name through FilterManager.invokeFilters, with primitive values boxed.
     */
    void setParameter(String name, Object value);

}
