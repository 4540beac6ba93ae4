package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.QQMAuthLoginActivity;
import com.google.gson.JsonObject;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.ApiServer;

/** Job 5: QQ web login of the user linked to the QQ id. */
@RunWith(StartTest.Runner.class)
public class LoginThirdJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The QQ web login's callback link (param: the page's token) signs in the user linked to that QQ id. */
    @Test
    public void qqWebLoginSignsInLinkedUser() {
        JsonObject seeded = server.state().userByPhone(AppDriver.USER_PHONE);
        seeded.addProperty("qqOpenid", "q-demo");
        AppDriver.startApp();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://vendor.example/qqcallback?param=qq:q-demo"));
        Robolectric.buildActivity(QQMAuthLoginActivity.class, callback).setup();
        MmkvStore user = AppExtensionKt.getUserCache();
        waitFor(() -> user.getBoolean("user_login_state", false));
        assertEquals(AppDriver.USER_ID, user.getString("user_id", ""));
    }
}
