package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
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
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/**
 * The red packets of "我的" in RedPacketActivity's three tabs, claiming a pushed red packet,
 * and the SMS link's new red packets.
 */
@RunWith(StartTest.Runner.class)
public class RedPacketJobTest extends AppDriver.WithServer {
    /** The server's red packets of the user. */
    static List<JsonObject> packets() {
        // Copied under the lock because server threads may add packets meanwhile.
        synchronized (server.state()) {
            return Json.objects(server.state().list("redPackets")).stream()
                    .filter(p -> Json.str(p, "user_id").equals(AppDriver.USER_ID)).collect(Collectors.toList());
        }
    }

    private static RedPacketFragment tab(RedPacketActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "status" argument: "0" is the usable tab, "1" is 已使用
            // and "2" is 已过期.
            if (f instanceof RedPacketFragment && status.equals(f.requireArguments().getString("status"))) {
                return (RedPacketFragment) f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** The dialog of the type shown on any of the screens, or null. */
    static <T extends Fragment> T dialogIn(Class<T> type, MainActivity... screens) {
        for (MainActivity screen : screens) {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // There is no isAdded check, so a dismissed dialog still listed by the fragment
                // manager counts.
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownIds(RedPacketFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        // The unchecked cast assumes the adapter holds RedPacketVO items.
        return ((BaseQuickAdapter<RedPacketVO, ?>) list.getAdapter()).getData().stream().map(RedPacketVO::getId).collect(Collectors.toList());
    }

    @Test
    public void theThreeTabsListTheUsersRedPacketsByState() {
        MainActivity main = AppDriver.startAppSignedIn();
        // Child 2 of the bottom bar opens UserCenterTabFragment, where tv_rp_num and ctl_rp live.
        tap(main.getBinding().bottomBar.getChildAt(2));
        idle(Duration.ZERO);
        TextView rpNum = fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_rp_num);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ctl_rp));
        RedPacketActivity activity = follow(main, RedPacketActivity.class);
        waitFor(() -> !shownIds(tab(activity, "0")).isEmpty());
        List<String> usable = shownIds(tab(activity, "0"));
        waitFor(() -> String.valueOf(usable.size()).equals(rpNum.getText().toString())); // 我的红包: the usable ones
        // In the server's packets, 501 and 502 are usable, 503 is used and 504 is expired.
        assertTrue(usable.containsAll(List.of("501", "502")));
        assertFalse(usable.contains("503") || usable.contains("504"));

        tap(AppDriver.tab(activity.findViewById(R.id.magicIndicator), "已使用"));
        waitFor(() -> !shownIds(tab(activity, "1")).isEmpty());
        assertEquals(List.of("503"), shownIds(tab(activity, "1")));
        tap(AppDriver.tab(activity.findViewById(R.id.magicIndicator), "已过期"));
        waitFor(() -> !shownIds(tab(activity, "2")).isEmpty());
        assertEquals(List.of("504"), shownIds(tab(activity, "2")));
    }

    @Test
    public void aPushedRedPacketIsClaimedOnce() {
        MainActivity main = AppDriver.startAppSignedIn();
        int before = packets().size();
        // A push of type 1004 opens RedPacketActivity; content becomes the new packet's sendno, as
        // checked below.
        String push = "{\"type\":1004,\"txt\":\"1\",\"content\":\"90001\"}";
        NotificationRouter.INSTANCE.route(main, push);
        follow(main, RedPacketActivity.class);
        waitFor(() -> AppDriver.toastShown("成功获取红包，请刷新当前可用红包列表")); // a later toast may replace it
        assertEquals(before + 1, packets().size());
        assertEquals("90001", Json.str(packets().get(before), "sendno"));

        // Routing the same push a second time must not add a second packet.
        NotificationRouter.INSTANCE.route(main, push);
        follow(main, RedPacketActivity.class);
        // Nothing should change, so there is no condition to wait for. A real pause lets the
        // server answer, then the looper delivers it.
        AppDriver.pause(1000);
        idle(Duration.ZERO);
        assertEquals(before + 1, packets().size());
    }

    @Test
    public void theSmsLinkShowsTheNewRedPacketsOnce() {
        AppDriver.startAppSignedIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("example-app://redpacket.example/redPacketManage"))
                .setClass(RuntimeEnvironment.getApplication(), RedPacketActivity.class);
        RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class, link).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SMSLinkAdRpDialog));
        // This is the same pattern as outtime, so comparing the strings orders them by time:
        // "2099-12-31 00:00:00" sorts after any current time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // The expected total sums packets with status 0 that have not yet expired. For example,
        // 3.0 + 1.0 appears as "4.00".
        double usable = packets().stream().filter(p -> Json.intv(p, "status", 0) == 0 && Json.str(p, "outtime").compareTo(now) > 0)
                .mapToDouble(p -> Json.num(p, "balance", 0)).sum();
        TextView title = fragment(activity, SMSLinkAdRpDialog.class).requireView().findViewById(R.id.tv_title);
        // Locale.ROOT keeps the decimal point a dot whatever the JVM's locale is.
        String expected = "恭喜你获得" + String.format(Locale.ROOT, "%.2f", usable) + "元红包";
        assertTrue(title.getText().toString(), title.getText().toString().contains(expected));
        RecyclerView rows = fragment(activity, SMSLinkAdRpDialog.class).requireView().findViewById(R.id.rv_red_packet);
        waitFor(() -> rows.getChildCount() > 0);
        List<String> expiries = IntStream.range(0, rows.getChildCount())
                .mapToObj(i -> ((TextView) rows.getChildAt(i).findViewById(R.id.tv_rp_des1)).getText().toString()).collect(Collectors.toList());
        assertTrue(expiries.toString(), expiries.contains("有效期至2099-12-31"));

        // Opening the same link again must show the list but not the dialog, because the new
        // packets are shown only once.
        RedPacketActivity again = Robolectric.buildActivity(RedPacketActivity.class, link).setup().get();
        // Waits for the usable tab to load first, so the dialog's absence is checked only after
        // the screen has had its chance to show it.
        waitFor(() -> !shownIds(tab(again, "0")).isEmpty());
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SMSLinkAdRpDialog));
    }
}
