package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.QQBackupToken13QLDialog;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.queue.AcsQueueDialogActivity;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.ApiServer;
import server.CloudSockets;
import server.Json;
import server.OrderSockets;

/**
 * Job 18 on the huawei cloud phone: the order detail's 自动上号 leads to StartPrepActivity, which starts the game
 * through CloudGameSdk and the zallevan client against the access server stand-in (CloudSockets' AcsRoutes).
 * The player engine is native: its packages are instrumented here, and AcsEngine stands in for its launch
 * (the stream comes up; nothing is decoded, so the first frame, and with it the game's start success, never comes).
 */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = {"com.cylara.acsdk", "com.ixdevia"}, shadows = {AcsEngine.class, AcsEngine.Profile.class})
public class CloudAcsJobTest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static ApiServer server;
    static CloudSockets cloud;
    private static OrderSockets sockets;

    @BeforeClass
    public static void startServers() throws IOException {
        server = AppDriver.startServer();
        cloud = new CloudSockets(server.state());
        System.setProperty("cloud.server", cloud.start(0));
        sockets = new OrderSockets(server.state());
        sockets.start(0);
    }

    @AfterClass
    public static void stopServers() throws IOException {
        sockets.stop();
        cloud.stop();
        server.stop();
    }

    /** A running huawei-cloud order of the seeded user (QQ login on the cloud phone). */
    static JsonObject hwOrder(String id) {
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
        o.addProperty("shfs", 3);
        JsonObject game = new JsonObject();
        game.addProperty("gid", "443");
        game.addProperty("package_android", "com.tencent.tmgp.sgame");
        JsonObject quick = new JsonObject();
        quick.addProperty("quick_cloud", "huawei");
        quick.addProperty("cloud_login", 1);
        quick.addProperty("cloud_device", "hw-" + id);
        quick.addProperty("default_source", "huawei_cloud");
        quick.add("game_info", game);
        o.add("quick", quick);
        synchronized (server.state()) {
            server.state().orders().put(id, o);
        }
        return o;
    }

    /** The order detail's 自动上号, the wifi tip's 确定, then the StartPrepActivity it starts. */
    static ActivityController<StartPrepActivity> startPrep(MainActivity main, JsonObject order) {
        OrderDetailActivity detail = CloudJobTest.startCloudPlay(main, order);
        QQBackupToken13QLDialog[] start = new QQBackupToken13QLDialog[1];
        waitFor(() -> {
            try {
                start[0] = AppDriver.fragment(detail, QQBackupToken13QLDialog.class);
                return AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class).getView() != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class)
                .requireView().findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StartPrepActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartPrepActivity.class, next).setup();
    }

    /** The queue's turn (进入游戏) taken, until the cloud phone streams the game. */
    static void enterGame(String pkg) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AcsQueueDialogActivity turn = Robolectric.buildActivity(AcsQueueDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(turn.getString(R.string.enter_game), ((TextView) turn.findViewById(R.id.queue_index)).getText().toString());
        turn.findViewById(R.id.queue_container).performClick();
        waitFor(() -> streaming(pkg));
    }

    /** The player screen the engine's stream-up opens. */
    static AcsPlayerActivity player() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcsPlayerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AcsPlayerActivity.class, next).setup().get();
    }

    static boolean streaming(String pkg) {
        return cloud.acs().sessions().stream().anyMatch(s -> Json.str(s, "state").equals("streaming") && Json.str(s, "pkg").equals(pkg));
    }

    /** The quick reports (Suck/quickReport) on the order, as CloudRoutes keeps them. */
    static boolean reported(JsonObject order, String content) {
        synchronized (server.state()) {
            return Json.objects(Json.arr(order, "cloud_reports")).stream()
                    .anyMatch(r -> Json.str(r, "kind").equals("quickReport") && Json.str(r, "content").equals(content));
        }
    }

    @Test
    public void hwCloudPlayQueuesAndOpensTheGameOnACloudPhone() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7101");
        StartPrepActivity prep = startPrep(main, order).get();
        enterGame("com.tencent.tmgp.sgame");
        JsonObject session = cloud.acs().sessions().get(0);
        assertEquals("phone-1", Json.str(session, "deviceId"));
        assertTrue(Json.str(session, "roomSession").startsWith("room-"));
        AcsPlayerActivity player = player();
        assertEquals("com.tencent.tmgp.sgame", player.getIntent().getStringExtra("pkgName"));
        assertEquals(Json.str(session, "roomSession"), player.getIntent().getStringExtra("roomSession"));
        assertTrue(AcsPlayerService.getInstance().isPlaying());
        assertFalse(CloudAppClient.isPlaying()); // no first frame is decoded on the JVM
        idle(Duration.ofSeconds(2));
        assertFalse(prep.isFinishing());
        assertFalse(player.isFinishing());
    }
}
