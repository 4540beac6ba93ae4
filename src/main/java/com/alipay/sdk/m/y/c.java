/*
 * Wraps two remote services, one for data reports and one for log collection, behind one lazily
 * created shared instance. The report call hands the request to a worker thread and blocks its
 * caller, polling the static field e until a result appears or time runs out, so e is the only
 * link between the two threads. Log collection is a direct call whose JSON reply is reduced to its
 * success flag.
 */
package com.alipay.sdk.m.y;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class c implements a
{
    public static c d;
    public static DataReportResult e;
    public w a_4;
    public BugTrackMessageService b;
    public DataReportService c;

    public c(final Context context, final String s) {
        this.a_4 = null;
        this.b = null;
        this.c = null;
        final aa params = new aa();
        params.a(s);
        this.b = (this.a_4 = new h_2(context)).a(BugTrackMessageService.class, params);
        this.c = this.a_4.a(DataReportService.class, params);
    }

    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static synchronized c a(final Context context, final String s) {
        if (d == null) {
            d = new c(context, s);
        }
        return d;
    }

    public static DataReportService a(final c client) {
        return client.c;
    }

    public static DataReportResult a() {
        return e;
    }

    public static DataReportResult a(final DataReportResult lastResult) {
        e = lastResult;
        return lastResult;
    }

    @Override
    public DataReportResult a(final DataReportRequest dataReportRequest) throws InterruptedException {
        if (dataReportRequest == null) {
            return null;
        }
        if (this.c != null) {
            // Cleared so that a result from an earlier call cannot end this wait; a timeout
            // returns null.
            e = null;
            new Thread(new b(this, dataReportRequest)).start();
            // Poll for the worker thread's result for up to about five minutes
            int n = 300000;
            // n falls from 300000 by 50 per 50 ms sleep, so there are at most 6001 polls.
            while (e == null && n >= 0) {
                n -= 50;
                Thread.sleep(50L);
            }
        }
        return e;
    }

    @Override
    public boolean logCollect(final String s) throws JSONException {

        boolean boolValue = false;

        // Returns false when the input fails this check, the service is missing, the remote call
        // throws, or the reply is empty.
        if (!com.alipay.sdk.m.u.a.a(s)) {
            if (this.b != null){
                String collectResult = null;

                try {
                    collectResult = this.b.logCollect(com.alipay.sdk.m.u.a.f(s));
                } catch (Throwable throwable) { }

                if (!com.alipay.sdk.m.u.a.a(collectResult)){
                    boolValue = (Boolean) new JSONObject(collectResult).get("success");
                }
            }

        }

        return boolValue;
    }
}
