/*
 * One no-argument, void callback method a, invoked for its side effects only.
 */
package com.chad.library.adapter.base.p;

/**
 * 无参数回调
 */
public interface h_2 {

    void a();
}
