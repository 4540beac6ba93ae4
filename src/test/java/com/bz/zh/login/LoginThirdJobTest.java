package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.AuthLoginCloseHintDialog;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.QQMAuthLoginActivity;
import com.bz.zh.ui.login.SaveAccountPwdActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.BindPhoneForThirdActivity;
import com.bz.zh.ui.personinfo.PrivacyAgreeDialog;
import com.bz.zh.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velraria.util.DeviceInfo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WeChat login of a new WeChat user, who binds a phone; QQ web login of a linked user; saving an account and password from the user centre. */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginThirdJobTest extends AppDriver.WithServer {
    /** WeChat answers the app's auth request with a code; a new openid registers a user who binds a phone. */
    @Test
    public void weChatLoginOfNewUserBindsPhone() throws Exception {
        AppDriver.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The code carries the openid after "wx:". The server registers that openid, and it is
        // asserted below as wxOpenid.
        weChatAnswers(login, "wx:o-new-1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneForThirdActivity bind = AppDriver.follow(login, BindPhoneForThirdActivity.class);
        bind.<EditText>findViewById(R.id.et_phone).setText("13700137000");
        tap(bind.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码发送成功".equals(toastText()));
        bind.<EditText>findViewById(R.id.et_code).setText(
                server.state().smsCodes().get(DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication())));
        tap(bind.findViewById(R.id.btn_bind_phone));
        waitFor(bind::isFinishing);
        // The finished bind screen's result is handed to LoginActivity by hand, with the code bind
        // actually set.
        shadowOf(login).receiveResult(new Intent(login, BindPhoneForThirdActivity.class), shadowOf(bind).getResultCode(), null);
        MmkvStore user = AppExtensionKt.getUserCache();
        // Both the phone and the new user id must reach the cache before the server record is
        // compared.
        waitFor(() -> "13700137000".equals(user.getString("user_phone", "")) && !user.getString("user_id", "").isEmpty());
        JsonObject registered = server.state().userByPhone("13700137000");
        assertEquals("o-new-1", registered.get("wxOpenid").getAsString());
        assertEquals(registered.get("id").getAsString(), user.getString("user_id", ""));
    }

    /** A tap on LoginActivity's WeChat button, the privacy agreement, and WeChat's answer with the code. */
    private static void weChatAnswers(LoginActivity login, String code) throws Exception {
        // A package named com.tencent.mm is installed so the app finds WeChat present and sends
        // its auth request.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tap(login.findViewById(R.id.social_wechat_login));
        idle(Duration.ZERO);
        tap(AppDriver.fragment(login, PrivacyAgreeDialog.class).requireView().findViewById(R.id.tv_agree));
        idle(Duration.ZERO);

        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code. A non-zero code would not carry the login forward.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "zhwpro_wx_auth";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.token = "com.tencent.mm.openapi.token";
        bundle.putString("wx_token_key", args.token);
        args.bundle = bundle;
        // The message is sent from a context of the WeChat package, so it arrives as WeChat's
        // answer.
        Context weChatApp = RuntimeEnvironment.getApplication().createPackageContext("com.tencent.mm", 0);
        MMessageActV2.send(weChatApp, args);
        // The activity that send asked to start is taken from the queue and built by hand as
        // WXEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /**
     * The user centre's entry: a WeChat user without a phone or password, whom the server
     * reminds (bind_phone_tips), saves an account and password on 我的 and signs in with them.
     */
    @Test
    public void weChatUserSavesAccountAndPasswordFromUserCentre() throws Exception {
        MainActivity main = AppDriver.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatAnswers(login, "wx:o-wx-only");
        // past WeChat's own screen, which the auth request opened
        waitFor(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith("com.tencent.")) shadowOf(login).getNextStartedActivity();
            return next != null && !next.getComponent().getClassName().startsWith("com.tencent.");
        });
        BindPhoneForThirdActivity bind = AppDriver.follow(login, BindPhoneForThirdActivity.class);
        // Skips binding, so the user stays without a phone.
        tap(bind.findViewById(R.id.tv_bind_no));
        shadowOf(login).receiveResult(new Intent(login, BindPhoneForThirdActivity.class), shadowOf(bind).getResultCode(), null);
        MmkvStore cache = AppExtensionKt.getUserCache();
        waitFor(() -> cache.getBoolean("user_login_state", false));
        login.finish();
        ViewGroup bar = main.findViewById(R.id.lottie_bottom_bar);
        tap(bar.getChildAt(bar.getChildCount() - 1));
        idle(Duration.ZERO);
        // For this user the user-center tab shows the hint dialog, and its save action opens
        // SaveAccountPwdActivity.
        tap(AppDriver.fragment(main, AuthLoginCloseHintDialog.class).requireView().findViewById(R.id.tv_save_action));
        SaveAccountPwdActivity save = AppDriver.follow(main, SaveAccountPwdActivity.class);
        TextView pwd = save.findViewById(R.id.tv_pwd);
        // The password text is filled in later, after the screen opens.
        waitFor(() -> pwd.getText().length() > 0);
        // Fails if the server made no user for that openid.
        JsonObject user = server.state().users().stream().filter(u -> u.has("wxOpenid") && "o-wx-only".equals(u.get("wxOpenid").getAsString())).findFirst().orElseThrow();
        assertEquals(user.get("username").getAsString(), save.<TextView>findViewById(R.id.tv_account).getText().toString());
        assertEquals(user.get("password").getAsString(), pwd.getText().toString());

        // A fresh start and sign-in with the displayed values proves they are the account's
        // working credentials.
        AppDriver.signInFromHome(AppDriver.startApp(), save.<TextView>findViewById(R.id.tv_account).getText().toString(), pwd.getText().toString());
        assertEquals(user.get("id").getAsString(), cache.getString("user_id", ""));
    }

    /** A new QQ user is offered the phone binding (must_bind_phone 2): "skip" finishes the login without a phone. */
    @Test
    public void newQqUserSkipsBindingPhone() {
        AppDriver.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The part of param after "qq:" is the QQ id the server registers, asserted below as
        // qqOpenid.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://vendor.example/qqcallback?param=qq:q-new-2"));
        Robolectric.buildActivity(QQMAuthLoginActivity.class, callback).setup();
        // LoginActivity, still open, is the one that starts the bind screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneForThirdActivity bind = AppDriver.follow(login, BindPhoneForThirdActivity.class);
        tap(bind.findViewById(R.id.tv_bind_no));
        shadowOf(login).receiveResult(new Intent(login, BindPhoneForThirdActivity.class), shadowOf(bind).getResultCode(), null);
        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> user.getBoolean("user_login_state", false));
        JsonObject registered = server.state().users().stream().filter(u -> u.has("qqOpenid") && "q-new-2".equals(u.get("qqOpenid").getAsString())).findFirst().orElseThrow();
        assertEquals(registered.get("id").getAsString(), user.getString("user_id", ""));
        // Skipping must leave the cached phone empty.
        assertEquals("", user.getString("user_phone", ""));
    }

    /** The QQ web login's callback link (param: the page's token) signs in the user linked to that QQ id. */
    @Test
    public void qqWebLoginSignsInLinkedUser() {
        JsonObject seeded = user();
        // Linked before the callback so the server finds the seeded user by this QQ id.
        seeded.addProperty("qqOpenid", "q-demo");
        AppDriver.startApp();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://vendor.example/qqcallback?param=qq:q-demo"));
        Robolectric.buildActivity(QQMAuthLoginActivity.class, callback).setup();
        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> user.getBoolean("user_login_state", false));
        assertEquals(AppDriver.USER_ID, user.getString("user_id", ""));
    }
}
