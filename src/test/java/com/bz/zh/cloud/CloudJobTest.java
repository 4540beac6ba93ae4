package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.HmStartActivity;
import com.bz.zh.ui.fastlogin.QQBackupToken13QLDialog;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailVM;
import com.bz.zh.vo.OrderVO;
import com.google.gson.Gson;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;
import server.CloudSockets;
import server.Json;

/** Job 18: cloud play of a rented order on the privilin cloud (HmStartActivity), against the stand-ins. */
@RunWith(StartTest.Runner.class)
public class CloudJobTest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static ApiServer server;
    private static CloudSockets cloud;

    @BeforeClass
    public static void startServers() throws IOException {
        server = AppDriver.startServer();
        cloud = new CloudSockets(server.state());
        System.setProperty("cloud.server", cloud.start(0));
    }

    @AfterClass
    public static void stopServers() throws IOException {
        cloud.stop();
        server.stop();
    }

    /** A running order of the seeded user whose account plays on the privilin cloud (as the order area keeps orders). */
    static JsonObject cloudOrder(String id, String gameAuth) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userid", AppDriver.USER_ID);
        o.addProperty("unlock_code", "U" + id);
        o.addProperty("order_status", 0);
        o.addProperty("etimer", LocalDateTime.now().plusHours(1).format(TIME));
        o.addProperty("zh", "hao" + id);
        o.addProperty("gid", "443");
        o.addProperty("yx", "android");
        o.addProperty("game_zone_name", "安卓QQ");
        o.addProperty("quick_login_cloud", 1);
        JsonObject game = new JsonObject();
        game.addProperty("gid", "443");
        game.addProperty("package_android", "com.tencent.tmgp.sgame");
        JsonObject quick = new JsonObject();
        quick.addProperty("quick_cloud", "privilin");
        quick.addProperty("cloud_device", "hm-" + id);
        quick.addProperty("game_auth", gameAuth);
        quick.addProperty("order_login", "0");
        quick.addProperty("default_source", "privilin_cloud");
        quick.add("game_info", game);
        o.add("quick", quick);
        synchronized (server.state()) {
            server.state().orders().put(id, o);
        }
        return o;
    }

    /** The order's 上号 step (OrderDetailVM.startAutoGame, as the order detail calls it) on the order the app reads. */
    static void startCloudPlay(MainActivity main, JsonObject order) {
        OrderVO vo = new Gson().fromJson(order, OrderVO.class);
        new OrderDetailVM().startAutoGame(main, null, vo, true);
        idle(Duration.ZERO);
    }

    static ActivityController<HmStartActivity> player(MainActivity main) {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HmStartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HmStartActivity.class, next).setup();
    }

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
        startCloudPlay(main, order);
        HmStartActivity play = player(main).get();
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        JsonObject report = lastReport(order, "cloudReportOrder");
        assertEquals("1", Json.str(report, "status"));
        assertEquals("privilin_cloud", Json.str(report, "source"));
        assertTrue(Json.str(report, "remark"), Json.str(report, "remark")
                .equals("login success cid-hm-7001|privilinCloud_login_game cid-hm-7001|写库登录云上号"));
        idle(Duration.ofSeconds(1));
        assertFalse(play.isFinishing());
    }

    @Test
    public void anOrderThatEndsClosesThePlayerOnReturn() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7002", "auth7002");
        startCloudPlay(main, order);
        ActivityController<HmStartActivity> play = player(main);
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        synchronized (server.state()) {
            order.addProperty("etimer", LocalDateTime.now().minusMinutes(1).format(TIME));
        }
        play.pause().resume();
        waitFor(() -> play.get().isFinishing());
        assertEquals("亲，订单异常或者该订单到期了", AppDriver.toastText());
    }

    @Test
    public void aRefusedGameLoginIsReportedAndEndsPlay() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7003", "");
        startCloudPlay(main, order);
        HmStartActivity play = player(main).get();
        waitFor(play::isFinishing);
        assertEquals("上号异常，请返回租号玩重新登录游戏", AppDriver.toastText());
        waitFor(() -> lastReport(order, "cloudReportOrder") != null);
        assertTrue(Json.str(lastReport(order, "cloudReportOrder"), "remark").startsWith("check paytoken failed cid-hm-7003|"));
    }

    @Test
    public void hwCloudPlayOpensTheCloudPhoneWithTheOrdersQqLogin() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7005", "auth7005");
        order.getAsJsonObject("quick").addProperty("quick_cloud", "huawei");
        order.getAsJsonObject("quick").addProperty("cloud_login", 1);
        startCloudPlay(main, order);
        QQBackupToken13QLDialog[] start = new QQBackupToken13QLDialog[1];
        waitFor(() -> {
            try {
                start[0] = AppDriver.fragment(main, QQBackupToken13QLDialog.class);
                return AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class).getView() != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class)
                .requireView().findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartPrepActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7005", next.getStringExtra("orderId"));
        assertEquals("U7005", next.getStringExtra("uncode"));
        assertEquals("com.tencent.tmgp.sgame", next.getStringExtra("gamepack"));
        assertEquals(Json.str(order, "login_token"), next.getStringExtra("atoken"));
        assertEquals("hao7005", next.getStringExtra("qqnumber"));
        assertEquals("", next.getStringExtra("host"));
    }

    @Test
    public void anEndedOrderStartsNoCloudPlay() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = cloudOrder("7004", "auth7004");
        order.addProperty("etimer", LocalDateTime.now().minusMinutes(1).format(TIME));
        startCloudPlay(main, order);
        waitFor(() -> "订单已结束，无法上号".equals(AppDriver.toastText()));
        idle(Duration.ofSeconds(1));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
