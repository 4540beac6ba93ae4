// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/y/c.java) call: the device-report client that c implements.
package com.alipay.sdk.m.y;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface a {
    DataReportResult a(DataReportRequest request) throws InterruptedException;

    boolean logCollect(String s) throws JSONException;
}
