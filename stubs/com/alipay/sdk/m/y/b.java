// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/y/c.java) call: the worker that c.a(DataReportRequest) starts and waits on. It
// sends the request through c's DataReportService and hands c the result; a failed call gives a result
// with success false, so the wait ends either way.
package com.alipay.sdk.m.y;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class b implements Runnable {
    private final c client;
    private final DataReportRequest request;

    public b(c client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        DataReportResult result;
        try {
            result = c.a(client).reportData(request);
        } catch (Throwable t) {
            result = null;
        }
        if (result == null) {
            result = new DataReportResult();
            result.success = false;
        }
        c.a(result);
    }
}
