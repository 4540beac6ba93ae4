// Stand-in for the UnionPay (ChinaUMS) mini-program pay SDK (com.chinaums.pppay, not served here):
// the same-package classes the in-tree SdkManager.java calls; only those members. The answer to a payment.
package com.chinaums.pppay.miniprogram;

public interface PayCallback {
    void onResult(String resultCode, String resultInfo);
}
