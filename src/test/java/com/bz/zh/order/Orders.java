package com.bz.zh.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.bz.zh.start.AppDriver;
import com.google.gson.JsonObject;
import java.io.IOException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import server.Json;
import server.OrderSockets;

/** What the order job tests share: the stand-in with the app's order socket, the renting user, the game's app. */
abstract class Orders extends AppDriver.WithServer {
    /**
     * Also used to register this package name as installed in installGame.
     */
    static final String GAME = "com.example.game443";
    private static OrderSockets sockets;

    /**
     * Built once per class, over server.state(), the same state orderOf reads orders from.
     */
    @BeforeClass
    public static void startSockets() throws IOException {
        sockets = new OrderSockets(server.state());
        sockets.start(0);
    }

    @AfterClass
    public static void stopSockets() throws IOException {
        // Stopped after the class, so the next class can start its own sockets.
        sockets.stop();
    }

    /** Stops the activities earlier tests left (their observers would still answer the app's events). */
    @After
    public void stopActivities() {
        AppDriver.stopActivities();
    }

    /** The seeded user, real-name verified (an adult), as renting requires, with money. */
    static void verify(double money) {
        user().addProperty("realName", "张三");
        user().addProperty("idCard", "11010519491231002X");
        user().addProperty("money", money);
    }

    /** The game's app is on the phone. */
    static void installGame() {
        // Installing the package alone is not enough to launch it: the main activity with a MAIN
        // and LAUNCHER filter is what lets a launch intent for GAME resolve.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    static JsonObject orderOf(String hid) {
        // reduce((a, b) -> b) keeps the last order with this act_id, in the map's iteration order;
        // null when there is none.
        return server.state().orders().values().stream()
                .filter(o -> Json.str(o, "act_id").equals(hid)).reduce((a, b) -> b).orElse(null);
    }
}
