package com.bz.zh.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.fragment.app.Fragment;
import com.bz.zh.R;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.LoginByAccountPwdFragment;
import com.bz.zh.ui.login.LoginBySmsFragment;
import com.google.gson.JsonObject;
import com.velraria.util.DeviceInfo;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** Jobs 3 (SMS-code login / register) and 4 (account + password login) through LoginActivity's screens. */
@RunWith(StartTest.Runner.class)
public class LoginJobTest {
    private static ApiServer server;
    private ActivityController<LoginActivity> controller;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer();
        System.setProperty("app.server", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedOut() {
        AppExtensionKt.getAppCache().put("app_privacy_is", true);
        AppExtensionKt.getUserCache().clearAll();
    }

    @After
    public void closeLogin() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private LoginActivity open() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    @Test
    public void smsCodeRegistersNewPhoneAndStoresUser() {
        String phone = "13912345678";
        assertNull(server.state().userByPhone(phone));
        LoginActivity login = open();
        LoginBySmsFragment sms = openSms(login, phone);

        sms.requireView().<EditText>findViewById(R.id.split_et_sms).setText(sentCode(phone));
        sms.requireView().findViewById(R.id.tv_resend_code).performClick();

        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> user.getBoolean("user_login_state", false));
        JsonObject registered = server.state().userByPhone(phone);
        assertNotNull(registered);
        assertEquals(registered.get("id").getAsString(), user.getString("user_id", ""));
        assertEquals(registered, server.state().sessions().user(user.getString("user_token", "")));
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        String phone = "13800138000";
        LoginActivity login = open();
        LoginBySmsFragment sms = openSms(login, phone);
        String code = sentCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";

        sms.requireView().<EditText>findViewById(R.id.split_et_sms).setText(wrong);
        sms.requireView().findViewById(R.id.tv_resend_code).performClick();

        waitFor(() -> "验证码错误".equals(toastText()));
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
    }

    @Test
    public void accountPasswordLogsInAndWrongPasswordShowsServerMessage() {
        LoginActivity login = open();
        login.findViewById(R.id.layout_id_login).performClick();
        idle();
        LoginByAccountPwdFragment form = fragment(login, LoginByAccountPwdFragment.class);
        form.requireView().<CheckBox>findViewById(R.id.cb_protocol).setChecked(true);
        form.requireView().<EditText>findViewById(R.id.et_account).setText("13800138000");

        form.requireView().<EditText>findViewById(R.id.et_pwd).setText("wrong-pass");
        form.requireView().findViewById(R.id.tv_login).performClick();
        waitFor(() -> "账号或密码错误".equals(toastText()));
        MmkvStore user = AppExtensionKt.getUserCache();
        assertFalse(user.getBoolean("user_login_state", false));

        form.requireView().<EditText>findViewById(R.id.et_pwd).setText("demo1234");
        pause(700); // the button drops a second tap within 600 ms (real time)
        form.requireView().findViewById(R.id.tv_login).performClick();
        waitFor(() -> user.getBoolean("user_login_state", false));
        assertEquals("10001", user.getString("user_id", ""));
        assertNotEquals("", user.getString("user_token", ""));
    }

    /** Opens the SMS way, types the phone, accepts the terms and taps "get code" until the code page shows. */
    private static LoginBySmsFragment openSms(LoginActivity login, String phone) {
        login.findViewById(R.id.layout_phone_login).performClick();
        idle();
        LoginBySmsFragment sms = fragment(login, LoginBySmsFragment.class);
        sms.requireView().<EditText>findViewById(R.id.et_phone).setText(phone);
        sms.requireView().<CheckBox>findViewById(R.id.cb_protocol).setChecked(true);
        sms.requireView().findViewById(R.id.tv_get_code).performClick();
        ViewFlipper flipper = sms.requireView().findViewById(R.id.auth_view_flipper);
        waitFor(() -> flipper.getDisplayedChild() == 1);
        return sms;
    }

    /** The code the stand-in "sent": kept by phone, or by this device where it could not read the phone. */
    private static String sentCode(String phone) {
        String code = server.state().smsCodes().get(phone);
        if (code == null) {
            code = server.state().smsCodes().get(DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication()));
        }
        assertNotNull("no SMS code sent", code);
        return code;
    }

    private static <T extends Fragment> T fragment(LoginActivity login, Class<T> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of the latest toast, from its own view when it has one (ToastUtils' layout). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView text = view instanceof TextView ? (TextView) view
                : view != null ? view.findViewById(android.R.id.message) : null;
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the stand-in answers on its own threads. */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
