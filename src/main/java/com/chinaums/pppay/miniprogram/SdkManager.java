/*
 * Turns a payment request into an external launch. launchMiniProgram parses the request JSON and,
 * for type "01", opens a WeChat mini program whose path carries the whole URL-encoded request. For
 * type "02", it takes the last segment of qrCode and hands it to PayUtils to start an installed
 * app. A lazily built singleton keeps the application context in a static field for these calls.
 * The callback set beforehand hears only the not-installed case, reported as code 1003 with the
 * message from getErrorMessage.
 */
package com.chinaums.pppay.miniprogram;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
    /**
     * Static, so it is shared by the single instance and the launch code; it holds the application
     * context rather than the caller's Activity.
     */
    private static Context context;
    private static SdkManager instance;
    private static Object lock = new Object();
    /**
     * Built with a null app id in the constructor; the launch path builds its own handle from the
     * request's appid instead.
     */
    private static IWXAPI api;
    /**
     * Read only in the type "02" branch; while it is null, the not-installed case is not reported.
     */
    private PayCallback callback;


    private SdkManager(Context context) {
        // The parameter shadows the static field, so this rebinds only the local name; the next
        // line is what stores it.
        context = context.getApplicationContext();
        SdkManager.context = context;
        SdkManager.api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * Double-checked creation: only the first caller's Context is used, and later calls return the
     * existing instance and ignore their argument.
     */
    public static SdkManager getInstance(Context c) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkManager(c);
                }
            }
        }
        return instance;
    }

    /** The callback that hears a payment's failure. */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Matches the code string exactly, so "5" or "0005" does not reach the "005" branch. A null
     * code falls through to the unknown-error text, because a literal's equals(null) is false.
     */
    public static String getErrorMessage(String errcode) {
        if ("0000".equals(errcode)) {
            return "支付请求发送成功，商户订单是否成功支付应该以商户后台收到支付结果";
        } else if ("9999".equals(errcode)) {
            return "其他支付错误";
        } else if ("1001".equals(errcode)) {
            return "参数错误";
        } else if ("1003".equals(errcode)) {
            return "支付客户端未安装";
        } else if ("2001".equals(errcode)) {
            return "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态";
        } else if ("2002".equals(errcode)) {
            return "订单号重复";
        } else if ("2003".equals(errcode)) {
            return "订单支付失败";
        } else if ("005".equals(errcode)) {
            return "认证被否决";
        } else if ("1000".equals(errcode)) {
            return "用户取消支付";
        } else if ("1002".equals(errcode)) {
            return "网络连接错误";
        } else if ("006".equals(errcode)) {
            return "不支持错误";
        } else if ("007".equals(errcode)) {
            return "被屏蔽所有操作，可能由于签名不正确或无权限";
        } else {
            return "未知错误";
        }
    }

    /**
     * Null and empty input both return "" after logging. Otherwise the text is form-encoded as
     * UTF-8, so "a=b c" becomes "a%3Db+c"; any exception is logged and also yields "".
     */
    String encodeUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e("SdkManager", "URLEncoded Empty error:" + url);
                return "";
            }
            // getBytes() uses the platform default charset and the bytes are read back as UTF-8;
            // where those agree, the string passed to encode equals url.
            return URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.e("SdkManager", "URLEncoded error:" + url, e);
        }
        return "";
    }

    public void launchMiniProgram(PayRequest p) {
        try {
            // The method needs p.data to be a JSON object; if it is not, the outer catch logs the
            // error and nothing is launched or reported.
            JSONObject data = new JSONObject(p.data);
            String appid;
            String path;
            String userName = "YOUR_MINI_PROGRAM_ID";
            if (p.type.equals("01")) {
                appid = "";
                try {
                    // getString throws if appid is absent, which jumps to the catch: path falls
                    // back to the default page, appid stays "" and userName keeps its default.
                    appid = data.getString("appid");
                    userName = data.optString("miniuser");
                    path = data.optString("minipath");
                    // optString yields "" for a missing key, so an absent or empty miniuser
                    // restores the default userName.
                    if (!TextUtils.isEmpty(userName)) {
                    } else {
                        userName = "YOUR_MINI_PROGRAM_ID";
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // Example: minipath "pages/pay" gives "pages/pay?appPayRequest=" followed
                        // by the encoded request.
                        path = path + "?appPayRequest=";
                    } else {
                        path = "pages/appPay/index?appPayRequest=";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    path = "pages/appPay/index?appPayRequest=";
                }
                IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
                // Appends the full raw request JSON, not selected fields; if encoding fails, this
                // is "" and the page gets an empty parameter.
                String appPayRequestUrl = encodeUrl(p.data);
                path = path + appPayRequestUrl;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } else if ("02".equals(p.type)) {
                JSONObject jo = data;
                // A missing qrCode throws here and lands in the outer catch, so neither a launch
                // nor a callback happens.
                String qrcode = jo.getString("qrCode");
                // The last "/"-separated segment becomes the key, so "x/pay/ABC" gives "ABC".
                // split drops trailing empty strings, so "a/b/" yields "b", and text with no slash
                // is used whole.
                String[] qrcodes = qrcode.split("/");
                String key = qrcodes[qrcodes.length - 1];
                boolean installed = PayUtils.isAppInstalled(context);
                if (installed) {
                    PayUtils.launchApp(context, key);
                } else {
                    if (callback != null) {
                        callback.onResult("1003", PayUtils.buildResult(getErrorMessage("1003"), null, null));
                    }
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
