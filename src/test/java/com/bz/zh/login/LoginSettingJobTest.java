package com.bz.zh.login;

import static com.bz.zh.login.LoginSecurityJobTest.seeded;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SettingActivity;
import com.bz.zh.ui.personinfo.BindPhoneActivity;
import com.bz.zh.ui.personinfo.ForgetPayPasswordActivity;
import com.bz.zh.ui.personinfo.ModifyPayPasswordActivity;
import com.bz.zh.ui.personinfo.ModifyPhoneActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.velraria.util.DeviceInfo;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The security settings' phone and pay-password screens from SettingActivity: change / bind phone, forget the pay password. */
@RunWith(StartTest.Runner.class)
public class LoginSettingJobTest extends AppDriver.WithServer {
    private static final String NEW_PHONE = "13900139000";

    /**
     * The tests here change the seeded user's phone and pay password on the server, so both are
     * reset after each test.
     */
    @After
    public void restoreUser() {
        seeded().addProperty("phone", AppDriver.USER_PHONE);
        seeded().addProperty("payPassword", "");
    }

    /** A code to the old phone opens the second step; a code to the new phone binds it. */
    @Test
    public void changePhoneInTwoSteps() {
        // No change to the server's user, only the standard route to the settings screen.
        SettingActivity settings = openSettings(() -> { });
        tap(settings.findViewById(R.id.rl_phone));
        ModifyPhoneActivity modify = AppDriver.follow(settings, ModifyPhoneActivity.class);
        tap(modify.findViewById(R.id.tv_get_code));
        waitFor(() -> server.state().smsCodes().containsKey(AppDriver.USER_PHONE));
        // The entered code always differs from the issued one. For example, 111111 is entered when
        // 000000 was issued, otherwise 000000.
        modify.<EditText>findViewById(R.id.et_code).setText("000000".equals(code(AppDriver.USER_PHONE)) ? "111111" : "000000");
        AppDriver.pause(700);
        tap(modify.findViewById(R.id.btn_next));
        waitFor(() -> "验证码错误".equals(toastText()));

        modify.<EditText>findViewById(R.id.et_code).setText(code(AppDriver.USER_PHONE));
        AppDriver.pause(700);
        tap(modify.findViewById(R.id.btn_next));
        // The tag marks the second step. Waiting on it, not on a toast, shows that the old phone's
        // code was accepted.
        waitFor(() -> "isSureModify".equals(modify.findViewById(R.id.btn_next).getTag()));
        modify.<EditText>findViewById(R.id.et_binded_phone).setText(NEW_PHONE);
        AppDriver.pause(700);
        tap(modify.findViewById(R.id.tv_get_code));
        // The second code is stored under the new number, not the old one.
        waitFor(() -> server.state().smsCodes().containsKey(NEW_PHONE));
        modify.<EditText>findViewById(R.id.et_code).setText(code(NEW_PHONE));
        AppDriver.pause(700);
        tap(modify.findViewById(R.id.btn_next));
        waitFor(modify::isFinishing);
        assertEquals(NEW_PHONE, seeded().get("phone").getAsString());
        // Both the server record and the user cache must carry the new number.
        assertEquals(NEW_PHONE, AppExtensionKt.getUserCache().getString("user_phone", ""));
    }

    /** Without a phone the row opens BindPhoneActivity; the code (kept for this device) binds the number. */
    @Test
    public void bindPhoneWhenNoneIsBound() {
        // The phone is cleared before the profile reload, so the cache also shows no phone. The
        // next line asserts this.
        SettingActivity settings = openSettings(() -> seeded().addProperty("phone", ""));
        assertEquals("", AppExtensionKt.getUserCache().getString("user_phone", ""));
        tap(settings.findViewById(R.id.rl_phone));
        BindPhoneActivity bind = AppDriver.follow(settings, BindPhoneActivity.class);
        bind.<EditText>findViewById(R.id.et_phone).setText(NEW_PHONE);
        tap(bind.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码发送成功".equals(toastText()));
        // Codes from the bind screen are stored under the device id, not under the phone number.
        bind.<EditText>findViewById(R.id.et_code).setText(code(device()));
        tap(bind.findViewById(R.id.btn_bind_phone));
        waitFor(bind::isFinishing);
        assertEquals(NEW_PHONE, seeded().get("phone").getAsString());
    }

    /** A wrong code fails the bind and frees 重新获取 at once, so a new code can be asked for. */
    @Test
    public void failedBindEnablesGetCodeAgain() {
        SettingActivity settings = openSettings(() -> seeded().addProperty("phone", ""));
        tap(settings.findViewById(R.id.rl_phone));
        BindPhoneActivity bind = AppDriver.follow(settings, BindPhoneActivity.class);
        bind.<EditText>findViewById(R.id.et_phone).setText(NEW_PHONE);
        tap(bind.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码发送成功".equals(toastText()));
        // As in changePhoneInTwoSteps, this is a code guaranteed to differ from the issued one.
        bind.<EditText>findViewById(R.id.et_code).setText("000000".equals(code(device())) ? "111111" : "000000");
        tap(bind.findViewById(R.id.btn_bind_phone));
        waitFor(() -> "验证码错误".equals(toastText()));
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
    }

    /** Pay password → forgotten: the code sent to the account's phone sets a new 6-digit one. */
    @Test
    public void forgetPayPasswordBySmsCode() {
        seeded().addProperty("payPassword", "654321");
        SettingActivity settings = openSettings(() -> { });
        tap(settings.findViewById(R.id.rl_pay_password));
        ModifyPayPasswordActivity modify = AppDriver.follow(settings, ModifyPayPasswordActivity.class);
        tap(modify.findViewById(R.id.tv_forget_password));
        ForgetPayPasswordActivity forget = AppDriver.follow(modify, ForgetPayPasswordActivity.class);
        forget.<EditText>findViewById(R.id.et_phone).setText(AppDriver.USER_PHONE);
        tap(forget.findViewById(R.id.tv_get_code));
        waitFor(() -> server.state().smsCodes().containsKey(AppDriver.USER_PHONE));
        forget.<EditText>findViewById(R.id.et_code).setText(code(AppDriver.USER_PHONE));
        // Five digits are refused on the client. The toast is asserted without a wait.
        forget.<EditText>findViewById(R.id.et_password).setText("12345");
        AppDriver.pause(700);
        tap(forget.findViewById(R.id.tv_confirm));
        assertEquals("密码长度要是6位数字哦", toastText());

        forget.<EditText>findViewById(R.id.et_password).setText("112233");
        AppDriver.pause(700);
        tap(forget.findViewById(R.id.tv_confirm));
        waitFor(forget::isFinishing);
        assertEquals("112233", seeded().get("payPassword").getAsString());
    }

    /** Check for updates: the server's version is the app's own, so the app says it is up to date. */
    @Test
    public void checkUpdateWhenCurrent() {
        SettingActivity settings = openSettings(() -> { });
        AppDriver.pause(700);
        tap(settings.findViewById(R.id.cl_check_version));
        waitFor(() -> "最新版本，无需更新".equals(toastText()));
    }

    /**
     * Fails the test and names the key when the server has issued no code for it.
     */
    private static String code(String key) {
        String code = server.state().smsCodes().get(key);
        assertNotNull("no SMS code for " + key, code);
        return code;
    }

    /**
     * The key under which the server keeps codes sent from the bind screens.
     */
    private static String device() {
        return DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** Signed in, the server's user then changed: the user-center tab (which reloads the profile), then its setting entry. */
    private static SettingActivity openSettings(Runnable change) {
        MainActivity main = AppDriver.startAppSignedIn();
        // The sign-in's own profile load must finish first, or it could land after the change and
        // overwrite it.
        waitFor(() -> !AppExtensionKt.getUserCache().getString("user_alias", "").isEmpty());
        change.run();
        // Removing the alias makes the next wait pass only on the reload the tab triggers after
        // the change.
        AppExtensionKt.getUserCache().remove("user_alias");
        ViewGroup bar = main.findViewById(R.id.lottie_bottom_bar);
        tap(bar.getChildAt(bar.getChildCount() - 1));
        waitFor(() -> !AppExtensionKt.getUserCache().getString("user_alias", "").isEmpty());
        UserCenterTabFragment center = AppDriver.fragment(main, UserCenterTabFragment.class);
        tap(center.requireView().findViewById(R.id.tv_service_setting));
        idle(Duration.ZERO);
        return AppDriver.follow(main, SettingActivity.class);
    }
}
