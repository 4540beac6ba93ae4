// Stand-in for the UnionPay (ChinaUMS) mini-program pay SDK (com.chinaums.pppay, not served here):
// the same-package classes the in-tree SdkManager.java calls; only those members. A payment request: its type ("01" WeChat mini-program, "02" pay app) and its JSON data.
package com.chinaums.pppay.miniprogram;

public class PayRequest {
    public String type;
    public String data;
}
