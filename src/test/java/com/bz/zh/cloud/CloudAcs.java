package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.context.ContextProvider;
import com.bz.zh.start.AppDriver;
import com.bz.zh.ui.fastlogin.QQBackupToken13QLDialog;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import com.zallevan.client.player.queue.AcsQueueDialogActivity;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.CloudSockets;
import server.Json;
import server.OrderSockets;

/**
 * What the cloud job tests share: the stand-in with the cloud sockets (and the cloud access server) and the
 * order-progress socket; for the huawei cloud phone's tests (CloudAcs*JobTest, each in a JVM of its own: the
 * zallevan client keeps its session in statics) also the order and the user's way from the order detail to the player.
 */
abstract class CloudAcs extends AppDriver.WithServer {
    static CloudSockets cloud;
    private static OrderSockets sockets;

    @BeforeClass
    public static void startCloud() throws IOException {
        cloud = new CloudSockets(server.state());
        System.setProperty("cloud.server", cloud.start(0));
        sockets = new OrderSockets(server.state());
        sockets.start(0);
    }

    @AfterClass
    public static void stopCloud() throws IOException {
        sockets.stop();
        cloud.stop();
    }

    /** A running huawei-cloud order of the seeded user (QQ login on the cloud phone). */
    static JsonObject hwOrder(String id) {
        JsonObject quick = new JsonObject();
        quick.addProperty("quick_cloud", "huawei");
        quick.addProperty("cloud_login", 1);
        quick.addProperty("cloud_device", "hw-" + id);
        quick.addProperty("default_source", "huawei_cloud");
        return CloudJobTest.runningOrder(id, quick);
    }

    /** The order detail's 自动上号, the wifi tip's 确定, then the StartPrepActivity it starts. */
    static ActivityController<StartPrepActivity> startPrep(MainActivity main, JsonObject order) {
        return Robolectric.buildActivity(StartPrepActivity.class, prepIntent(main, order)).setup();
    }

    /** The order detail's 自动上号 and the wifi tip's 确定: the intent of the StartPrepActivity it starts. */
    static Intent prepIntent(MainActivity main, JsonObject order) {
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
        tap(AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class)
                .requireView().findViewById(R.id.btn_right));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StartPrepActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The queue's turn (进入游戏) taken, until the cloud phone streams the game. */
    static void enterGame(String pkg) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<AcsQueueDialogActivity> dialog = Robolectric.buildActivity(AcsQueueDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AcsQueueDialogActivity turn = dialog.get();
        assertEquals(turn.getString(R.string.enter_game), ((TextView) turn.findViewById(R.id.queue_index)).getText().toString());
        tap(turn.findViewById(R.id.queue_container));
        assertTrue(turn.isFinishing());
        dialog.pause().stop().destroy(); // Android ends the finished dialog
        waitFor(() -> streaming(pkg));
    }

    /** Each of the game's screens finishes in turn and Android ends it: the user is back on the order detail. */
    static void backOnDetail(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            waitFor(screen.get()::isFinishing);
            screen.pause().stop().destroy();
        }
        Activity top = ContextProvider.getTopActivity();
        assertTrue(String.valueOf(top), top instanceof OrderDetailActivity && !top.isFinishing());
    }

    /** The player screen the engine's stream-up opens. */
    static ActivityController<AcsPlayerActivity> player() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcsPlayerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AcsPlayerActivity.class, next).setup();
    }

    static boolean streaming(String pkg) {
        return inState(pkg, "streaming");
    }

    /** Whether the access server holds a session of the package in that state (streaming, stopped). */
    static boolean inState(String pkg, String state) {
        return cloud.acs().sessions().stream().anyMatch(s -> Json.str(s, "state").equals(state) && Json.str(s, "pkg").equals(pkg));
    }

    /** The quick reports (Suck/quickReport) on the order, as CloudRoutes keeps them. */
    static boolean reported(JsonObject order, String content) {
        synchronized (server.state()) {
            return Json.objects(Json.arr(order, "cloud_reports")).stream()
                    .anyMatch(r -> Json.str(r, "kind").equals("quickReport") && Json.str(r, "content").equals(content));
        }
    }
}
