// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/y/c.java) call: makes the proxy of an RPC service.
package com.alipay.android.phone.mrpc.core;

public interface w {
    <T> T a(Class<T> service, aa params);
}
