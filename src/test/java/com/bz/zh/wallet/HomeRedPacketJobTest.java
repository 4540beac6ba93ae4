package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static com.bz.zh.wallet.RedPacketJobTest.dialogIn;
import static com.bz.zh.wallet.RedPacketJobTest.packets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.LoginByAccountPwdFragment;
import com.bz.zh.receiver.NotificationRouter;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.LimitRedPacketDialog1;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.NewUserLimitTimeHbDialog;
import com.bz.zh.ui.main.SplashActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.rp.SMSLinkAdRpDialog;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** Red packets on Home: the new user's limited-time red packet and the random limited-time red packets. */
@RunWith(StartTest.Runner.class)
public class HomeRedPacketJobTest extends AppDriver.WithServer {
    /**
     * A start of the app by a user who signed in earlier (LoginActivity's account page), so that Home
     * opens signed in and asks for the new user's popup: SplashActivity, then MainActivity.
     */
    private static MainActivity startSignedInEarlier() {
        // The user cache is cleared so the login below starts from signed out.
        AppExtensionKt.getUserCache().clearAll();
        // Privacy is already accepted, so the splash does not stop at its dialog.
        AppExtensionKt.getAppCache().put("app_privacy_is", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches LoginActivity to the account-and-password page.
        tap(login.findViewById(R.id.layout_id_login));
        idle(Duration.ZERO);
        View form = fragment(login.getSupportFragmentManager(), LoginByAccountPwdFragment.class).requireView();
        // The protocol box is ticked before the login tap.
        tap(form.findViewById(R.id.cb_protocol));
        ((EditText) form.findViewById(R.id.et_account)).setText(AppDriver.USER_PHONE);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(AppDriver.USER_PASSWORD);
        tap(form.findViewById(R.id.tv_login));
        // The login answer comes from server threads, so the stored login state is polled.
        waitFor(() -> AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
        // LoginActivity is finished before the splash is built, so MainActivity is reached only
        // through the splash.
        login.finish();
        idle(Duration.ZERO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 600 ms of looper time, against the 500 ms the first-start test gives the splash.
        idle(Duration.ofMillis(600));
        return follow(splash, MainActivity.class);
    }

    @Test
    public void aNewUserClaimsTheLimitedTimeRedPacketOnHome() {
        synchronized (server.state()) {
            user().addProperty("is_new", 1);
            user().addProperty("newcomerHb", 0);
            // newcomerHb 0 leaves the new user's packet unclaimed; after the claim it must read 1.
            user().addProperty("freePlayUsed", 1);
        }
        int before = packets().size();
        MainActivity main = startSignedInEarlier();
        NewUserLimitTimeHbDialog[] shown = new NewUserLimitTimeHbDialog[1];
        // Assigning inside the condition keeps the dialog found by the last poll.
        waitFor(() -> (shown[0] = dialogIn(NewUserLimitTimeHbDialog.class, main)) != null);
        NewUserLimitTimeHbDialog dialog = shown[0];
        TextView receive = dialog.requireView().findViewById(R.id.tv_receive);
        tap(receive);
        // The button's text changes only after the server has answered the claim.
        waitFor(() -> "去使用".contentEquals(receive.getText()));
        assertEquals(before + 1, packets().size());
        // The new packet is the one appended at index before, with a balance of 10.
        assertEquals(10.0, Json.num(packets().get(before), "balance", 0), 0.001);
        assertEquals(1, Json.intv(user(), "newcomerHb", 0));
        tap(receive);
        idle(Duration.ZERO);
        synchronized (server.state()) {
            // is_new is reset afterwards, so a later test sharing this server state does not see a
            // new user.
            user().addProperty("is_new", 0);
        }
    }

    @Test
    public void theDaysRandomRedPacketsShowTheirAmountsAndThresholds() {
        JsonObject rand = server.state().app("sets").getAsJsonObject().getAsJsonObject("rand_hb");
        synchronized (server.state()) {
            user().addProperty("freePlayUsed", 1);
            rand.addProperty("is_open", 1);
            rand.addProperty("wait_time", 5);
        }
        int before = packets().size();
        MainActivity main = AppDriver.startAppSignedIn();
        // 6 s of looper time passes the 5 s wait_time before the day's packets are asked for.
        idle(Duration.ofSeconds(6));
        LimitRedPacketDialog1[] shown = new LimitRedPacketDialog1[1];
        waitFor(() -> (shown[0] = dialogIn(LimitRedPacketDialog1.class, main)) != null);
        RecyclerView rows = shown[0].requireView().findViewById(R.id.rv_rp);
        waitFor(() -> rows.getChildCount() == 2);
        // Rows 0 and 1 are the two new packets; only row 1's validity period is checked.
        assertEquals(List.of("3.0", "满15元可用", "1.0", "无门槛红包", "有效期3天"), List.of(text(rows, 0, R.id.tv_price),
                text(rows, 0, R.id.tv_use_threshold), text(rows, 1, R.id.tv_price), text(rows, 1, R.id.tv_use_threshold),
                text(rows, 1, R.id.tv_validPeriod)));
        assertEquals(before + 2, packets().size());
        synchronized (server.state()) {
            // rand_hb is closed again so later tests do not get the random packets.
            rand.addProperty("is_open", 0);
        }
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
