package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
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
import com.bz.zh.ui.rp.RedPacketActivity;
import com.bz.zh.ui.rp.RedPacketFragment;
import com.bz.zh.ui.rp.SMSLinkAdRpDialog;
import com.bz.zh.vo.RedPacketVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;
import server.Json;

/** Job 26 on Home: the new user's limited-time red packet and the random limited-time red packets. */
@RunWith(StartTest.Runner.class)
public class HomeRedPacketJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject user() {
        return server.state().userByPhone(AppDriver.USER_PHONE);
    }

    /** The server's red packets of the user. */
    private static List<JsonObject> packets() {
        synchronized (server.state()) {
            return Json.objects(server.state().list("redPackets")).stream()
                    .filter(p -> Json.str(p, "user_id").equals(AppDriver.USER_ID)).collect(Collectors.toList());
        }
    }

    private static RedPacketFragment tab(RedPacketActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedPacketFragment && status.equals(f.requireArguments().getString("status"))) {
                return (RedPacketFragment) f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /**
     * A start of the app by a user who signed in earlier (LoginActivity's account page), so that Home
     * opens signed in and asks for the new user's popup: SplashActivity, then MainActivity.
     */
    private static MainActivity startSignedInEarlier() {
        AppExtensionKt.getUserCache().clearAll();
        AppExtensionKt.getAppCache().put("app_privacy_is", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_id_login).performClick();
        idle(Duration.ZERO);
        View form = fragment(login.getSupportFragmentManager(), LoginByAccountPwdFragment.class).requireView();
        ((CheckBox) form.findViewById(R.id.cb_protocol)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_account)).setText(AppDriver.USER_PHONE);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(AppDriver.USER_PASSWORD);
        form.findViewById(R.id.tv_login).performClick();
        waitFor(() -> AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
        login.finish();
        idle(Duration.ZERO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofMillis(600));
        return follow(splash, MainActivity.class);
    }

    /** The dialog of the type shown on any of the screens, or null. */
    private static <T extends Fragment> T dialogIn(Class<T> type, MainActivity... screens) {
        for (MainActivity screen : screens) {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownIds(RedPacketFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<RedPacketVO, ?>) list.getAdapter()).getData().stream().map(RedPacketVO::getId).collect(Collectors.toList());
    }

    @Test
    public void aNewUserClaimsTheLimitedTimeRedPacketOnHome() {
        synchronized (server.state()) {
            user().addProperty("is_new", 1);
            user().addProperty("newcomerHb", 0);
            user().addProperty("freePlayUsed", 1);
        }
        int before = packets().size();
        MainActivity main = startSignedInEarlier();
        NewUserLimitTimeHbDialog[] shown = new NewUserLimitTimeHbDialog[1];
        waitFor(() -> (shown[0] = dialogIn(NewUserLimitTimeHbDialog.class, main)) != null);
        NewUserLimitTimeHbDialog dialog = shown[0];
        TextView receive = dialog.requireView().findViewById(R.id.tv_receive);
        receive.performClick();
        waitFor(() -> "去使用".contentEquals(receive.getText()));
        assertEquals(before + 1, packets().size());
        assertEquals(10.0, Json.num(packets().get(before), "balance", 0), 0.001);
        assertEquals(1, Json.intv(user(), "newcomerHb", 0));
        receive.performClick();
        idle(Duration.ZERO);
        synchronized (server.state()) {
            user().addProperty("is_new", 0);
        }
    }
}
