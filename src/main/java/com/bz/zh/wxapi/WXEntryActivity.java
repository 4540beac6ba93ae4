/*
 * Receives WeChat SDK callbacks by passing the intent to the shared API, which calls onResp. A
 * mini-program reply whose JSON extra data has from set to minipay opens RechargeStateActivity
 * with that data's status and message. A login reply sends the auth code, or an empty string for
 * any failure, to the WXApiManager observers. The activity finishes after each response.
 */
package com.bz.zh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bz.zh.ui.wallet.RechargeStateActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApiManager.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent; this instance then handles it and
        // closes.
        setIntent(intent);
        WXApiManager.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProgramResp.extMsg;

            // extMsg is JSON, and Gson returns null for a null string, which the next check
            // covers.
            Map<String, String> maps = new Gson().fromJson(extraData, Map.class);

            if (maps != null && "minipay".equals(maps.get("from"))) {
                //支付小程序返回的结果
                Intent orderIntent = new Intent();
                orderIntent.setClass(this, RechargeStateActivity.class);
                // status must be digit text; e.g. from minipay, status "1" and msg "ok" start the
                // screen with status 1.
                orderIntent.putExtra("status", Integer.parseInt(maps.get("status")));
                orderIntent.putExtra("msg", maps.get("msg"));
                startActivity(orderIntent);
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only ERR_OK carries a usable code. Denied, cancelled and every other code notify
            // with an empty string, so observers get one failure value.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    final String code = resp.code;
                    WXApiManager.getInstance().getObservable().notifyState(code);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    WXApiManager.getInstance().getObservable().notifyState("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    WXApiManager.getInstance().getObservable().notifyState("");
                    break;
                default:
                    WXApiManager.getInstance().getObservable().notifyState("");
                    break;
            }
        } else {
            finish();
        }
        finish();
    }
}
