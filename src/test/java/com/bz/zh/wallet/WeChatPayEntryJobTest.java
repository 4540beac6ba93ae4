package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.wallet.MyWalletActivity;
import com.bz.zh.ui.wallet.NewRechargeActivity;
import com.bz.zh.ui.wallet.RechargeStateActivity;
import com.bz.zh.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import server.Json;

/**
 * WeChat's pay answer to a recharge: WXPayEntryActivity gets WeChat's result (the test's own answer: no
 * WeChat app), shows it on RechargeStateActivity and changes no balance. The served WeChat SDK fails
 * the JVM's verifier unless Robolectric instruments it.
 */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WeChatPayEntryJobTest extends AppDriver.WithServer {
    @BeforeClass
    public static void verifiedUser() {
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "110101199001011237");
    }

    private static double balance() {
        synchronized (server.state()) {
            return Json.num(user(), "money", 0);
        }
    }

    /** The texts a user sees on a screen: its text views that are shown. */
    private static List<String> shownWords(View view) {
        List<String> words = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so the words of the state
        // screen's other outcome are left out.
        if (view instanceof TextView && view.isShown()) words.add(((TextView) view).getText().toString());
        // The condition is tested on every pass, so a view that is not a group adds no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(shownWords(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }

    /**
     * Builds what WeChat would send back: a PayResp in a bundle, delivered by the SDK's own
     * channel to WXPayEntryActivity in the app's package.
     */
    private static WXPayEntryActivity weChatAnswers(NewRechargeActivity from, int errCode) {
        PayResp resp = new PayResp();
        // In WeChat's SDK, 0 is success and -2 is a cancel by the user.
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        // False if the SDK could not deliver the answer. The entry activity is then taken from the
        // recharge screen that started it.
        assertTrue(MMessageActV2.send(from, args));
        return follow(from, WXPayEntryActivity.class);
    }

    @Test
    public void aCancelledWeChatPayShowsCancelledAndChangesNothing() {
        MainActivity main = AppDriver.startAppSignedIn();
        double before = balance();
        tap(main.getBinding().bottomBar.getChildAt(2));
        idle(Duration.ZERO);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ctl_user_amount));
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        tap(wallet.findViewById(R.id.tv_recharge));
        NewRechargeActivity recharge = follow(wallet, NewRechargeActivity.class);
        idle(Duration.ofMillis(200));

        WXPayEntryActivity cancelled = weChatAnswers(recharge, -2);
        // The entry screen closes straight after handing on the result.
        assertTrue(cancelled.isFinishing());
        assertEquals("支付取消", toastText());
        RechargeStateActivity state = follow(cancelled, RechargeStateActivity.class);
        assertEquals(-2, state.getIntent().getIntExtra("status", 0));
        assertTrue(shownWords(state.getWindow().getDecorView()).contains("支付已取消"));
        assertFalse(shownWords(state.getWindow().getDecorView()).contains("充值成功"));
        // A cancel leaves the recharge screen open for another try. Only a success closes it.
        assertFalse(recharge.isFinishing());
        // The state screen closes itself once 7 seconds have passed.
        idle(Duration.ofSeconds(7));
        assertTrue(state.isFinishing());
        // WeChat's answer credits nothing. Only the server changes the balance.
        assertEquals(before, balance(), 0.001);

        // a made payment (the test's own answer for WeChat): the success screen, and the recharge screen closes
        WXPayEntryActivity paid = weChatAnswers(recharge, 0);
        RechargeStateActivity done = follow(paid, RechargeStateActivity.class);
        // Status 1 is the success screen, where a cancel gives -2.
        assertEquals(1, done.getIntent().getIntExtra("status", 0));
        assertTrue(shownWords(done.getWindow().getDecorView()).contains("充值成功"));
        assertFalse(shownWords(done.getWindow().getDecorView()).contains("支付已取消"));
        idle(Duration.ZERO);
        assertTrue(recharge.isFinishing());
        assertEquals("支付成功", toastText());
    }
}
