package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.HmStartActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import server.Json;

/** Cloud play of a rented order on the privilin cloud (HmStartActivity), against the stand-ins. */
@RunWith(StartTest.Runner.class)
public class CloudJobTest extends CloudAcs {
    /**
     * Both order times use this pattern, so a test can end an order by writing now minus a minute
     * into etimer.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A running order of the seeded user whose account plays on the privilin cloud (as the order area keeps orders). */
    static JsonObject cloudOrder(String id, String gameAuth) {
        JsonObject quick = new JsonObject();
        quick.addProperty("quick_cloud", "privilin");
        quick.addProperty("cloud_device", "hm-" + id);
        quick.addProperty("game_auth", gameAuth);
        quick.addProperty("order_login", "0");
        quick.addProperty("default_source", "privilin_cloud");
        return runningOrder(id, quick);
    }

    /** A running order of the seeded user (QQ login, game 443) that starts on the cloud its quick part names. */
    static JsonObject runningOrder(String id, JsonObject quick) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userid", AppDriver.USER_ID);
        o.addProperty("unlock_code", "U" + id);
        o.addProperty("order_status", 0);
        o.addProperty("order_start", 1); // running: its detail offers 自动上号 (auto_login: quick login)
        o.addProperty("auto_login", 1);
        o.addProperty("act_id", "9" + id);
        // Running for one hour from now; tests that need an ended order move etimer into the past.
        o.addProperty("stimer", LocalDateTime.now().format(TIME));
        o.addProperty("etimer", LocalDateTime.now().plusHours(1).format(TIME));
        o.addProperty("order_time", 3600);
        o.addProperty("zh", "hao" + id);
        o.addProperty("gid", "443");
        o.addProperty("yx", "android");
        o.addProperty("game_zone_name", "安卓QQ");
        o.addProperty("quick_login_cloud", 1);
        o.addProperty("shfs", 3);
        JsonObject game = new JsonObject();
        game.addProperty("gid", "443");
        game.addProperty("package_android", "com.tencent.tmgp.sgame");
        quick.add("game_info", game);
        o.add("quick", quick);
        // Holds the state's lock, the same one the tests take to change orders and lastReport
        // takes to read reports.
        synchronized (server.state()) {
            server.state().orders().put(id, o);
        }
        return o;
    }

    /** The user's taps: 我的订单, the order (the newest), then its detail's 自动上号 (tv_auto_login); the detail. */
    static OrderDetailActivity startCloudPlay(MainActivity main, JsonObject order) {
        return tapStart(orderDetail(main, order));
    }

    /**
     * Taps only once the button shows, then runs the work the tap posted.
     */
    static OrderDetailActivity tapStart(OrderDetailActivity detail) {
        waitFor(() -> detail.findViewById(R.id.tv_auto_login).isShown()); // after the game-info check
        tap(detail.findViewById(R.id.tv_auto_login));
        idle(Duration.ZERO);
        return detail;
    }

    static OrderDetailActivity orderDetail(MainActivity main, JsonObject order) {
        order.addProperty("gameid", Json.str(order, "gid")); // as OrderRoutes gives each order
        order.addProperty("hongbao_use_money", 0.0);
        tap(AppDriver.drawerRow(main, R.id.layout_drawer_order));
        idle(Duration.ZERO);
        OrderListActivity orders = AppDriver.follow(main, OrderListActivity.class);
        // An array so the lambda below can hand the found list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // f0 is the first tab; the tab, its view and its data may all be missing at first, so
            // each check looks them up again.
            Fragment tab = orders.getSupportFragmentManager().findFragmentByTag("f0");
            list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recycler_order_filter);
            return list[0] != null && !((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().isEmpty();
        });
        // Nothing measures or lays out the list by itself here; without this layout at 1080×1920
        // there is no view holder for position 0.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        // Position 0 is the newest order, the one just seeded.
        tap(list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_root));
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity detail = AppDriver.follow(orders, OrderDetailActivity.class);
        // Waits until the detail shows this order's unlock code, so its data has loaded before the
        // caller taps.
        waitFor(() -> detail.findViewById(R.id.tv_unlock_code) != null
                && Json.str(order, "unlock_code").equals(((TextView) detail.findViewById(R.id.tv_unlock_code)).getText().toString()));
        return detail;
    }

    /**
     * The detail's next started activity must be HmStartActivity; it is built from that intent and
     * run through setup.
     */
    static ActivityController<HmStartActivity> player(OrderDetailActivity detail) {
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HmStartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HmStartActivity.class, next).setup();
    }

    /**
     * The last report of the given kind, or null if there is none yet; reads under the state's
     * lock.
     */
    static JsonObject lastReport(JsonObject order, String kind) {
        synchronized (server.state()) {
            JsonObject found = null;
            for (JsonObject r : Json.objects(Json.arr(order, "cloud_reports"))) {
                if (kind.equals(Json.str(r, "kind"))) found = r;
            }
            return found;
        }
    }

    @Test
    public void cloudPlayLogsTheGameInAndReportsIt() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7001", "auth7001");
        HmStartActivity play = player(startCloudPlay(main, order)).get();
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        JsonObject report = lastReport(order, "cloudReportOrder");
        assertEquals("1", Json.str(report, "status"));
        assertEquals("privilin_cloud", Json.str(report, "source"));
        // The message argument shows the actual remark when it differs.
        assertTrue(Json.str(report, "remark"), Json.str(report, "remark")
                .equals("login success cid-hm-7001|privilinCloud_login_game cid-hm-7001|写库登录云上号"));
        // A second later the player is still open: a good login does not end play.
        idle(Duration.ofSeconds(1));
        assertFalse(play.isFinishing());
    }

    /** The user turns the phone to landscape, which starts HmStartActivity's order watch; the order then ends. */
    @Test
    public void anOrderThatEndsClosesThePlayer() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7002", "auth7002");
        ActivityController<HmStartActivity> play = player(startCloudPlay(main, order));
        HmStartActivity shown = play.get();
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        // The new qualifiers reach the built activity only through configurationChange.
        RuntimeEnvironment.setQualifiers("+land");
        play.configurationChange();
        synchronized (server.state()) {
            // Changed under the lock while the player's order watch keeps polling.
            order.addProperty("etimer", LocalDateTime.now().minusMinutes(1).format(TIME));
        }
        waitFor(shown::isFinishing); // at the order watch's next beat (10 s)
        assertEquals("亲，订单异常或者该订单到期了", AppDriver.toastText());
    }

    @Test
    public void aRefusedGameLoginIsReportedAndEndsPlay() {
        MainActivity main = AppDriver.startAppSignedIn();
        // An empty game_auth is what makes the game login fail.
        JsonObject order = cloudOrder("7003", "");
        HmStartActivity play = player(startCloudPlay(main, order)).get();
        waitFor(play::isFinishing);
        assertEquals("上号异常，请返回租号玩重新登录游戏", AppDriver.toastText());
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        assertTrue(Json.str(lastReport(order, "cloudReportOrder"), "remark").startsWith("check paytoken failed cid-hm-7003|"));
    }

    @Test
    public void thePlayersStopGameEndsTheCloudSession() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7006", "auth7006");
        ActivityController<HmStartActivity> play = player(startCloudPlay(main, order));
        waitFor(() -> cloud.players().contains("hm-7006")); // HmPlayerActivity.initStart plays on the cloud device
        tap(play.get().findViewById(R.id.img_hm_open_popu));
        // menuWindow is private, so it is read by reflection to check that it opens and closes.
        PopupWindow menu = ReflectionHelpers.getField(play.get(), "menuWindow");
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.ll_stopgame));
        assertFalse(menu.isShowing());
        assertTrue(play.get().isFinishing());
        play.pause().stop().destroy(); // HmPlayerActivity.onDestroy releases the game view
        waitFor(() -> !cloud.players().contains("hm-7006"));
        AppDriver.holds(Duration.ofSeconds(4), () -> !cloud.players().contains("hm-7006")); // past the 2 s reconnect delay
    }

    @Test
    public void anEndedOrderStartsNoCloudPlay() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7004", "auth7004");
        OrderDetailActivity detail = orderDetail(main, order);
        synchronized (server.state()) { // it ends while its detail is open
            order.addProperty("etimer", LocalDateTime.now().minusMinutes(1).format(TIME));
        }
        tapStart(detail);
        waitFor(() -> AppDriver.toastShown("订单已结束，无法上号")); // a later toast may replace it
        // One more second with no started activity shows the tap opened no player.
        idle(Duration.ofSeconds(1));
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }
}
