package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.AuthUpholdDialog;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.SaveAccountPwdActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SettingActivity;
import com.bz.zh.ui.personinfo.AccountAppealActivity;
import com.bz.zh.ui.personinfo.ForgetPayPasswordActivity;
import com.bz.zh.ui.personinfo.LoginOutDialog;
import com.bz.zh.ui.personinfo.ModifyPayPasswordActivity;
import com.bz.zh.ui.personinfo.ModifyPhoneActivity;
import com.bz.zh.ui.personinfo.PayPasswordDialog;
import com.bz.zh.ui.personinfo.PrivacyAgreeDialog;
import com.bz.zh.ui.personinfo.SetPayPasswordActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Security settings from SettingActivity, the appeal and the expired-session path (status -1). */
@RunWith(StartTest.Runner.class)
public class LoginSecurityJobTest extends AppDriver.WithServer {
    /**
     * The pay password is set from the settings row. Mismatched entries are refused before any
     * request; matching ones are stored on the server and in the local flag.
     */
    @Test
    public void setPayPasswordFromSettings() {
        // An empty pay password is what makes rl_pay_password open SetPayPasswordActivity. With
        // one set, the same row opens ModifyPayPasswordActivity.
        seeded().addProperty("payPassword", "");
        SettingActivity settings = openSettings(AppDriver.startAppSignedIn());
        tap(settings.findViewById(R.id.rl_pay_password));
        SetPayPasswordActivity set = AppDriver.follow(settings, SetPayPasswordActivity.class);
        set.<EditText>findViewById(R.id.et_pay_password).setText("123456");
        set.<EditText>findViewById(R.id.et_pay_password_again).setText("123457");
        tap(set.findViewById(R.id.tv_set_pwd));
        // This is asserted at once, with no waitFor, so the mismatch must be reported without a
        // server round trip.
        assertEquals("密码前后不一致", toastText());

        set.<EditText>findViewById(R.id.et_pay_password_again).setText("123456");
        // The same 700 ms pause comes before each repeat tap on a button in these tests. Keep it
        // when adding another.
        AppDriver.pause(700);
        tap(set.findViewById(R.id.tv_set_pwd));
        waitFor(set::isFinishing);
        assertEquals("123456", user().get("payPassword").getAsString());
        assertTrue(AppExtensionKt.getUserCache().getBoolean("user_has_pay_password", false));
    }

    /** Password-free pay: a wrong pay password gives the app's message, the right one turns it on. */
    @Test
    public void quickPaySwitchNeedsThePayPassword() {
        // With rentVerify 1 the switch starts off. Success is checked below as 0 with the switch
        // checked.
        seeded().addProperty("payPassword", "654321");
        seeded().addProperty("rentVerify", 1);
        SettingActivity settings = openSettings(AppDriver.startAppSignedIn());
        tap(settings.findViewById(R.id.rl_quick_pay));
        // Runs posted work so the dialog fragment is attached before it is looked up.
        idle(Duration.ZERO);
        PayPasswordDialog dialog = AppDriver.fragment(settings, PayPasswordDialog.class);
        dialog.requireView().<EditText>findViewById(R.id.et_pay_password).setText("111111");
        tap(dialog.requireView().findViewById(R.id.btn_pay));
        waitFor(() -> "支付密码不正确".equals(toastText()));
        // A wrong password must leave the server's value untouched.
        assertEquals(1, seeded().get("rentVerify").getAsInt());

        AppDriver.pause(700);
        tap(settings.findViewById(R.id.rl_quick_pay));
        idle(Duration.ZERO);
        // Looked up again after the second tap rather than reusing the first dialog.
        PayPasswordDialog again = AppDriver.fragment(settings, PayPasswordDialog.class);
        again.requireView().<EditText>findViewById(R.id.et_pay_password).setText("654321");
        tap(again.requireView().findViewById(R.id.btn_pay));
        waitFor(() -> "免密切换成功".equals(toastText()));
        assertEquals(0, seeded().get("rentVerify").getAsInt());
        assertTrue(settings.<CompoundButton>findViewById(R.id.switch_quick_pay).isChecked());
    }

    @Test
    public void logOutFromSettingsClearsTheUser() {
        SettingActivity settings = openSettings(AppDriver.startAppSignedIn());
        tap(settings.findViewById(R.id.tv_exit));
        idle(Duration.ZERO);
        LoginOutDialog dialog = AppDriver.fragment(settings, LoginOutDialog.class);
        tap(dialog.requireView().findViewById(R.id.btn_sure));
        idle(Duration.ZERO);
        // Logging out must clear both the login flag and the token in the user cache.
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
        assertTrue(AppExtensionKt.getUserCache().getString("user_token", "").isEmpty());
        // started() drains the started-activity queue, so any later call in this test only sees
        // activities started after this one.
        assertNotNull(started(MainActivity.class));
    }

    /** A request answered with status -1 (the server dropped the session) signs out and opens the login page. */
    @Test
    public void expiredSessionOpensLogin() {
        MainActivity main = AppDriver.startAppSignedIn();
        MmkvStore user = AppExtensionKt.getUserCache();
        // The token is revoked before the tab opens, so the tab's profile request is the one
        // answered with status -1.
        server.state().sessions().revoke(user.getString("user_token", ""));
        userCenterTab(main);
        waitFor(() -> !user.getBoolean("user_login_state", false));
        assertTrue(user.getString("user_token", "").isEmpty());
        assertNotNull(started(LoginActivity.class));
    }

    /**
     * Returns the server's record for AppDriver.USER_ID, which the app reads on its next request.
     * It fails the test with an AssertionError when the record is absent. LoginSettingJobTest
     * shares it.
     */
    static JsonObject seeded() {
        for (JsonObject u : server.state().users()) {
            if (AppDriver.USER_ID.equals(u.get("id").getAsString())) return u;
        }
        throw new AssertionError("no seeded user");
    }

    /**
     * WeChat login closed (the server's sets, with appeal on) → the restriction dialog →
     * the appeal page: an order of the user with their real name and ID card gives back the account.
     */
    @Test
    public void appealRestrictedLoginGivesTheAccount() {
        // The server's config objects are changed in place, so the finally block puts back every
        // field set here whatever the outcome.
        JsonObject wechat = server.state().app("sets").getAsJsonObject().getAsJsonObject("third_part_login").getAsJsonObject("wechat");
        JsonObject user = seeded();
        JsonObject order = new JsonObject();
        order.addProperty("userid", AppDriver.USER_ID);
        try {
            wechat.addProperty("switch", 0);
            wechat.addProperty("tips", "微信登录已关闭，可申诉找回账号");
            wechat.addProperty("appeal", 1);
            user.addProperty("realName", "张三");
            user.addProperty("idCard", "11010519491231002X");
            server.state().orders().put("O777", order);
            // The cached config is dropped so startApp fetches the altered one. The waitFor below
            // holds LoginActivity back until that config is stored.
            AppExtensionKt.getAppCache().remove("app_auth_login_config");
            AppDriver.startApp();
            waitFor(() -> AppExtensionKt.getAppCache().contains("app_auth_login_config"));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login.findViewById(R.id.social_wechat_login));
            idle(Duration.ZERO);
            // The privacy agreement comes before the restriction dialog. Without the tap the
            // appeal path is never reached.
            tap(AppDriver.fragment(login, PrivacyAgreeDialog.class).requireView().findViewById(R.id.tv_agree));
            idle(Duration.ZERO);
            tap(AppDriver.fragment(login, AuthUpholdDialog.class).requireView().findViewById(R.id.tv_appeal));
            idle(Duration.ZERO);
            AccountAppealActivity appeal = AppDriver.follow(login, AccountAppealActivity.class);
            appeal.<EditText>findViewById(R.id.et_order_no).setText("O777");
            // The order number and ID card match but the name does not, so only the server's
            // identity check can refuse it.
            appeal.<EditText>findViewById(R.id.et_name).setText("李四");
            appeal.<EditText>findViewById(R.id.et_card_id).setText("11010519491231002X");
            tap(appeal.findViewById(R.id.tv_appeal));
            waitFor(() -> "订单号或身份信息不正确".equals(toastText()));

            appeal.<EditText>findViewById(R.id.et_name).setText("张三");
            AppDriver.pause(700);
            tap(appeal.findViewById(R.id.tv_appeal));
            waitFor(appeal::isFinishing);
            SaveAccountPwdActivity result = AppDriver.follow(appeal, SaveAccountPwdActivity.class);
            // This is the account name the server holds for the seeded user, handed back by the
            // appeal.
            assertEquals("demo_renter", result.<TextView>findViewById(R.id.tv_account).getText().toString());
        } finally {
            wechat.addProperty("switch", 1);
            wechat.addProperty("tips", "");
            wechat.addProperty("appeal", 0);
            user.addProperty("realName", "");
            user.addProperty("idCard", "");
            server.state().orders().remove("O777");
            // Dropped again so the next test's start fetches the restored config instead of
            // reading the closed-login one.
            AppExtensionKt.getAppCache().remove("app_auth_login_config");
        }
    }

    /** The user-center tab of the bottom bar ("我的"). */
    private static void userCenterTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.lottie_bottom_bar);
        // The user-center tab is the last child of the bottom bar.
        tap(bar.getChildAt(bar.getChildCount() - 1));
        idle(Duration.ofMillis(100));
    }

    /** MainActivity's user-center tab, then its setting entry. */
    private static SettingActivity openSettings(MainActivity main) {
        userCenterTab(main);
        UserCenterTabFragment center = AppDriver.fragment(main, UserCenterTabFragment.class);
        tap(center.requireView().findViewById(R.id.tv_service_setting));
        idle(Duration.ZERO);
        return AppDriver.follow(main, SettingActivity.class);
    }

    /** The activity of the given type that the app started last (any starter), or null. */
    private static Intent started(Class<?> type) {
        // Every started intent is consumed. The last match wins, and intents without a component
        // are skipped.
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found = next;
        }
        return found;
    }
}
