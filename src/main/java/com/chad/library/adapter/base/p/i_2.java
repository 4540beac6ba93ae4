/*
 * Same shape as h_2: a single void method a that takes no arguments.
 */
package com.chad.library.adapter.base.p;

/**
 * 无参数回调
 */
public interface i_2 {

    void a();

}
