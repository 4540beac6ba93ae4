/*
 * Receives WeChat Pay results and turns them into a RechargeStateActivity launch. It builds its
 * own API instance from the WX_APPID meta-data and hands it the launching intent, which leads to
 * onResp. errCode 0, -1 and -2 map to status extras 1, 0 and -2, each with a message, and then the
 * activity finishes. Success also shows a toast and broadcasts the WXPAYSUCCESS action.
 */
package com.bz.zh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bz.zh.ui.wallet.RechargeStateActivity;
import com.velraria.util.StringUtil;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description:微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Broadcast action sent after a successful payment; receivers register for this string.
     */
    public static String WXPAYSUCCESS = "wxpaysuccess";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("WXPayEntryActivity", "onCreate");
        // Unlike the WXApiManager one, this API is created per activity with the activity as
        // context and is not registered.
        api = WXAPIFactory.createWXAPI(this, StringUtil.INSTANCE.getMetaData("WX_APPID").toString());
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent orderIntent = new Intent();
            // Error codes other than 0, -1 and -2 match no case and start no screen.
            switch (resp.errCode) {
                case 0:
                    ToastUtils.show("支付成功");
                    orderIntent.setClass(WXPayEntryActivity.this, RechargeStateActivity.class);
                    orderIntent.putExtra("status", 1);
                    orderIntent.putExtra("msg", "支付成功");
                    startActivity(orderIntent);
                    // Other components learn of the success through this broadcast, apart from the
                    // result screen.
                    sendBroadcast(new Intent(WXPAYSUCCESS));
                    finish();
                    break;
                case -1:
                    orderIntent.setClass(WXPayEntryActivity.this, RechargeStateActivity.class);
                    orderIntent.putExtra("status", 0);
                    orderIntent.putExtra("msg", "支付失败，请重试");
                    startActivity(orderIntent);
                    finish();
                    break;
                case -2:
                    ToastUtils.show("支付取消");
                    orderIntent.setClass(WXPayEntryActivity.this, RechargeStateActivity.class);
                    orderIntent.putExtra("status", -2);
                    orderIntent.putExtra("msg", "支付取消");
                    startActivity(orderIntent);
                    finish();
                    break;
            }
        }
    }
}
