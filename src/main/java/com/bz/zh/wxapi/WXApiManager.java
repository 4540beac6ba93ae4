/*
 * Lazily created single holder of the WeChat SDK API object and of the StateObservable that
 * carries login results. The constructor reads the WX_APPID meta-data, then creates and registers
 * the API with the application context. WXEntryActivity fetches this same API to handle callbacks
 * and pushes the returned code through the observable to the observers added here.
 */
package com.bz.zh.wxapi;

import com.bz.zh.context.ContextProvider;
import com.velraria.util.StringUtil;
import com.bz.zh.wxapi.observer.StateObservable;
import com.bz.zh.wxapi.observer.StateObserver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiManager {

    private static WXApiManager instance = null;
    /**
     * These static fields are set only by the constructor, so they are usable once getInstance has
     * run.
     */
    private static IWXAPI api;
    private static StateObservable observable;

    private WXApiManager() {
        String appid = StringUtil.INSTANCE.getMetaData("WX_APPID").toString();
        api = WXAPIFactory.createWXAPI(ContextProvider.mAppContext, appid, false);
        api.registerApp(appid);
        observable = new StateObservable();
    }

    public static WXApiManager getInstance() {
        if (instance == null) {
            synchronized (WXApiManager.class) {
                if (instance == null) {
                    instance = new WXApiManager();
                }
            }
        }
        return instance;
    }

    public void addObserver(StateObserver observer) {
        observable.addObserver(observer);
    }

    public void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope, and the fixed state string comes back with the auth
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "zhwpro_wx_auth";
        api.sendReq(req);
    }

    public IWXAPI getApi() {
        return api;
    }

    public StateObservable getObservable() {
        return observable;
    }

    public void clearObservers() {
        // Removes every observer, including ones added by other screens, because the observable is
        // shared.
        observable.deleteObservers();
    }
}
