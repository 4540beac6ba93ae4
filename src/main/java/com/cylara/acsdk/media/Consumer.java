/*
 * Single-method callback taking one value; FilterManager keeps these as custom chain builders.
 */
package com.cylara.acsdk.media;

public interface Consumer<T> {

    void accept(T target);
}
