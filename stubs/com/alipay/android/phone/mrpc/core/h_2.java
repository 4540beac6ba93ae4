// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/y/c.java) call. Alipay's RPC gateway cannot be reached here, so every call
// of a service it makes fails with an IllegalStateException (the callers catch it).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public class h_2 implements w {

    public h_2(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, aa params) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(self) : service.getName();
            }
            throw new IllegalStateException("no RPC gateway here: " + params.getGateway());
        });
        return service.cast(proxy);
    }
}
