// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/y/c.java) call: the settings of an RPC proxy (its gateway).
package com.alipay.android.phone.mrpc.core;

public class aa {
    private String gateway;

    public void a(String gateway) {
        this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }
}
