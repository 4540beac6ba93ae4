package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.pause;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SettingActivity;
import com.bz.zh.ui.personinfo.UnBindAlipayActivity;
import com.bz.zh.ui.personinfo.UnbindAlipayQsDialog;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/** Unbinding Alipay: 我的 → 设置 → 支付宝 → 解绑; the stand-in drops the binding. */
@RunWith(StartTest.Runner.class)
public class UnbindAlipayJobTest extends AppDriver.WithServer {
    private static final String ACCOUNT = "zhangsan@example.com";

    /**
     * Runs before each test, so the binding the second test changes on the server is back to
     * ACCOUNT for the next one.
     */
    @Before
    public void boundUser() {
        user().addProperty("realName", "张三");
        user().addProperty("idCard", "11010519491231002X");
        user().addProperty("payPassword", "246810");
        user().addProperty("alipayNum", ACCOUNT);
    }

    /** 我的 → 设置 → 支付宝: the unbind screen of the bound account, its confirm dialog open. */
    private static UnbindAlipayQsDialog openUnbind() {
        MainActivity main = AppDriver.startAppSignedIn();
        // Child 2 of the bottom bar is the 我的 tab.
        tap(((ViewGroup) main.findViewById(R.id.lottie_bottom_bar)).getChildAt(2));
        idle(Duration.ZERO);
        // The unbind screen is checked for ACCOUNT further on, so wait until sign-in has put the
        // bound account in the user cache.
        waitFor(() -> ACCOUNT.equals(AppExtensionKt.getUserCache().getString("user_alipay_account", "")));
        pause(1100);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_service_setting));
        SettingActivity setting = AppDriver.follow(main, SettingActivity.class);
        tap(setting.findViewById(R.id.rl_ali_pay_bind));
        UnBindAlipayActivity unbind = AppDriver.follow(setting, UnBindAlipayActivity.class);
        assertEquals(ACCOUNT, unbind.<TextView>findViewById(R.id.tv_alipay_account).getText().toString());
        tap(unbind.findViewById(R.id.tv_unbind));
        idle(Duration.ZERO);
        return fragment(unbind, UnbindAlipayQsDialog.class);
    }

    @Test
    public void unbindDropsTheBinding() {
        UnbindAlipayQsDialog dialog = openUnbind();
        // Taken before the tap: once the dialog is detached, requireActivity throws, and its
        // activity's finishing is what is awaited.
        android.app.Activity unbind = dialog.requireActivity();
        tap(dialog.requireView().findViewById(R.id.confirm_button));
        waitFor(unbind::isFinishing);
        assertEquals("解绑成功", AppDriver.toastText());
        // Unbinding leaves an empty account both on the server and in the app's cache.
        assertEquals("", Json.str(user(), "alipayNum"));
        assertEquals("", AppExtensionKt.getUserCache().getString("user_alipay_account", ""));
    }

    @Test
    public void unbindingAnAccountNoLongerBoundShowsTheServersMessage() {
        UnbindAlipayQsDialog dialog = openUnbind();
        user().addProperty("alipayNum", "other@example.com"); // changed elsewhere meanwhile
        tap(dialog.requireView().findViewById(R.id.confirm_button));
        // The server refuses because the bound account no longer matches the one being unbound,
        // and its words come up as the toast.
        waitFor(() -> "未绑定该支付宝账号".equals(AppDriver.toastText()));
        assertEquals("other@example.com", Json.str(user(), "alipayNum"));
    }
}
