package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.bz.zh.R;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.JVAuthActivity;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.LoginPwdResetActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.login.LoginByAccountPwdFragment;
import com.bz.zh.ui.login.LoginBySmsFragment;
import com.google.gson.JsonObject;
import com.velraria.util.DeviceInfo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The one-tap login gate, SMS code and account + password logins, the after-login setup and the password reset. */
@RunWith(StartTest.Runner.class)
public class LoginJobTest extends AppDriver.WithServer {
    @Test
    public void accountPasswordSignsInTheSeededUser() {
        AppDriver.startAppSignedIn();
        MmkvStore user = AppExtensionKt.getUserCache();
        assertEquals(AppDriver.USER_ID, user.getString("user_id", ""));
        // The cached token must map to a live session of the same user on the server.
        JsonObject signedIn = server.state().sessions().user(user.getString("user_token", ""));
        assertNotNull(signedIn);
        assertEquals(AppDriver.USER_ID, signedIn.get("id").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        AppDriver.startApp();
        LoginByAccountPwdFragment form = fragment(openLogin(R.id.layout_id_login), LoginByAccountPwdFragment.class);
        tap(form.requireView().<CheckBox>findViewById(R.id.cb_protocol));
        form.requireView().<EditText>findViewById(R.id.et_account).setText(AppDriver.USER_PHONE);
        form.requireView().<EditText>findViewById(R.id.et_pwd).setText("wrong-pass");
        tap(form.requireView().findViewById(R.id.tv_login));
        waitFor(() -> "账号或密码错误".equals(toastText()));
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
    }

    /** After the 60 s countdown 重新发送 sends a new code, which signs in through 登录. */
    @Test
    public void smsCodeSignsInTheSeededPhone() {
        AppDriver.startApp();
        LoginBySmsFragment sms = openSms(AppDriver.USER_PHONE);
        int sent = sentCount(AppDriver.USER_PHONE);
        // 61 s of idle clock passes the 60 s countdown, after which 重新发送 shows.
        idle(Duration.ofSeconds(61));
        tap(viewWithText(sms.requireView(), "重新发送"));
        // Waits for exactly one more code than before.
        waitFor(() -> sentCount(AppDriver.USER_PHONE) == sent + 1);
        sms.requireView().<EditText>findViewById(R.id.split_et_sms).setText(sentCode(AppDriver.USER_PHONE));
        tap(viewWithText(sms.requireView(), "登录"));

        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> !user.getString("user_token", "").isEmpty());
        assertEquals(AppDriver.USER_ID, server.state().sessions().user(user.getString("user_token", "")).get("id").getAsString());
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        AppDriver.startApp();
        LoginBySmsFragment sms = openSms(AppDriver.USER_PHONE);
        // Any code other than the one sent: 111111 if the sent code happens to be 000000.
        String wrong = sentCode(AppDriver.USER_PHONE).equals("000000") ? "111111" : "000000";

        sms.requireView().<EditText>findViewById(R.id.split_et_sms).setText(wrong);
        tap(sms.requireView().findViewById(R.id.tv_resend_code));

        waitFor(() -> "验证码错误".equals(toastText()));
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
    }

    @Test
    public void oneTapOtherWaysOpensLoginActivity() {
        JVAuthActivity auth = openOneTap(AppDriver.USER_PHONE);
        tap(viewWithText(auth, "其他登录方式"));
        idle(Duration.ZERO);
        assertTrue(auth.isFinishing());
        AppDriver.follow(auth, LoginActivity.class);
    }

    @Test
    public void oneTapSignsInTheLinesNumber() {
        JVAuthActivity auth = openOneTap(AppDriver.USER_PHONE);
        // checkBoxOf takes the first CheckBox found in the window.
        tap(checkBoxOf(auth.getWindow().getDecorView()));
        tap(viewWithText(auth, "一键登录"));
        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> user.getBoolean("user_login_state", false)
                && server.state().sessions().user(user.getString("user_token", "")) != null);
        assertEquals(AppDriver.USER_ID, server.state().sessions().user(user.getString("user_token", "")).get("id").getAsString());
    }

    @Test
    public void withoutLineNumberGateFallsBackToLoginActivity() {
        // With no line number the gate finishes and falls back to LoginActivity.
        JVAuthActivity auth = openOneTap("");
        assertTrue(auth.isFinishing());
        AppDriver.follow(auth, LoginActivity.class);
    }

    /** After the login the step-2 profile (/Appv2/User/index) is stored for the screens. */
    @Test
    public void afterLoginSetupStoresProfileAndShowsUser() {
        AppDriver.startAppSignedIn();
        MmkvStore user = AppExtensionKt.getUserCache();
        // The phone is stored only once the step-2 profile has come back.
        waitFor(() -> !user.getString("user_phone", "").isEmpty());
        assertEquals(AppDriver.USER_PHONE, user.getString("user_phone", ""));
        assertEquals(user().get("nickname").getAsString(), user.getString("user_alias", ""));
    }

    /** From the account + password page's 忘记密码 to the reset page, a code sent to the account's phone. */
    private static LoginPwdResetActivity resetWithCodeSent() {
        AppDriver.startApp();
        LoginActivity login = openLogin(R.id.layout_id_login);
        tap(fragment(login, LoginByAccountPwdFragment.class).requireView().findViewById(R.id.tv_forget_pwd));
        LoginPwdResetActivity reset = AppDriver.follow(login, LoginPwdResetActivity.class);
        reset.<EditText>findViewById(R.id.et_phone).setText(AppDriver.USER_PHONE);
        tap(reset.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码发送成功".equals(toastText()));
        return reset;
    }

    /** The SMS code of the account's phone sets a new login password, which then signs in. */
    @Test
    public void resetPasswordBySmsCode() {
        LoginPwdResetActivity reset = resetWithCodeSent();
        reset.<EditText>findViewById(R.id.et_sms_code).setText(sentCode(AppDriver.USER_PHONE));
        // A five-character password is refused with the length message.
        reset.<EditText>findViewById(R.id.et_new_pwd).setText("12345");
        tap(reset.findViewById(R.id.btn_reset));
        waitFor(() -> "新密码应该大于6位小于15位".equals(toastText()));

        reset.<EditText>findViewById(R.id.et_new_pwd).setText("newpass99");
        AppDriver.pause(700);
        tap(reset.findViewById(R.id.btn_reset));
        JsonObject seeded = user();
        // The seeded user is shared by the class's tests; the finally puts its password back even
        // when the asserts fail.
        try {
            waitFor(reset::isFinishing);
            assertEquals("newpass99", seeded.get("password").getAsString());
        } finally {
            seeded.addProperty("password", AppDriver.USER_PASSWORD);
        }
    }

    /** The reset button is enabled by whichever field is filled last, here the SMS code. */
    @Test
    public void resetButtonEnabledWhenSmsCodeTypedLast() {
        LoginPwdResetActivity reset = resetWithCodeSent();
        // Order matters: the field typed last, here the code, is what enables the button.
        reset.<EditText>findViewById(R.id.et_new_pwd).setText("newpass99");
        reset.<EditText>findViewById(R.id.et_sms_code).setText(sentCode(AppDriver.USER_PHONE));
        assertTrue(reset.findViewById(R.id.btn_reset).isEnabled());
    }

    /** From the main page's order entry (signed out) to the one-tap page, the device's line set to number. */
    private static JVAuthActivity openOneTap(String number) {
        Context app = RuntimeEnvironment.getApplication();
        // Granted so the app can read the line number set on the shadow below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
        // While signed out, the order entry leads to the one-tap page.
        MainActivity main = AppDriver.startApp();
        tap(AppDriver.drawerRow(main, R.id.layout_drawer_order));
        idle(Duration.ZERO);
        JVAuthActivity auth = AppDriver.follow(main, JVAuthActivity.class);
        idle(Duration.ZERO);
        return auth;
    }

    private static View viewWithText(JVAuthActivity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    private static View viewWithText(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        assertNotNull("no view " + text, view);
        return view;
    }

    private static CheckBox checkBoxOf(View root) {
        return (CheckBox) find(root, v -> v instanceof CheckBox);
    }

    /**
     * Depth first, the view itself before its children; null if nothing matches.
     */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** LoginActivity with the page of the given way's tab opened. */
    static LoginActivity openLogin(int wayTab) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(wayTab));
        idle(Duration.ZERO);
        return login;
    }

    /** Opens the SMS way, types the phone, accepts the terms and taps "get code" until the code page shows. */
    private static LoginBySmsFragment openSms(String phone) {
        LoginBySmsFragment sms = fragment(openLogin(R.id.layout_phone_login), LoginBySmsFragment.class);
        sms.requireView().<EditText>findViewById(R.id.et_phone).setText(phone);
        tap(sms.requireView().<CheckBox>findViewById(R.id.cb_protocol));
        tap(sms.requireView().findViewById(R.id.tv_get_code));
        ViewFlipper flipper = sms.requireView().findViewById(R.id.auth_view_flipper);
        waitFor(() -> flipper.getDisplayedChild() == 1);
        return sms;
    }

    /** The code the stand-in "sent": kept by phone, or by this device where it could not read the phone. */
    private static String sentCode(String phone) {
        // Codes are kept by phone, or by device id where the phone could not be read.
        String code = server.state().smsCodes().get(phone);
        if (code == null) {
            code = server.state().smsCodes().get(DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication()));
        }
        assertNotNull("no SMS code sent", code);
        return code;
    }

    /** How many codes the stand-in sent for the phone (or this device, where it could not read the phone). */
    private static int sentCount(String phone) {
        Integer sent = server.state().smsSent().get(phone);
        if (sent == null) {
            sent = server.state().smsSent().get(DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication()));
        }
        // 0 when nothing was sent.
        return sent == null ? 0 : sent;
    }
}
