package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SettingActivity;
import com.bz.zh.ui.personinfo.AccountDeleteDialog;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.web.WebActivity;
import com.bz.zh.ui.web.WebJsBridge;
import com.bz.zh.widget.x5.X5WebView;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Deleting the account: SettingActivity → AccountDeleteDialog → the server's cancellation page in WebActivity. */
@RunWith(StartTest.Runner.class)
public class LoginDeleteJobTest extends AppDriver.WithServer {
    /** The page shows the session's account; confirmed, it deletes it and calls the app's logoutNative. */
    @Test
    public void deleteAccountThroughItsWebPage() throws IOException {
        MainActivity main = AppDriver.startAppSignedIn();
        ViewGroup bar = main.findViewById(R.id.lottie_bottom_bar);
        // The last tab of the bottom bar opens UserCenterTabFragment.
        tap(bar.getChildAt(bar.getChildCount() - 1));
        idle(Duration.ZERO);
        tap(AppDriver.fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_service_setting));
        idle(Duration.ZERO);
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        tap(settings.findViewById(R.id.rl_delete_account));
        idle(Duration.ZERO);
        tap(AppDriver.fragment(settings, AccountDeleteDialog.class).requireView().findViewById(R.id.btn_delete));
        idle(Duration.ZERO);
        WebActivity web = AppDriver.follow(settings, WebActivity.class);
        X5WebView view = web.findViewById(R.id.webView);
        String url = view.getUrl();
        // The path carries the session's user_token; the query after "?" is not checked.
        assertTrue(url, url.startsWith(server.baseUrl() + "/Appv3/User/cancelIndex/token/" + AppExtensionKt.getUserCache().getString("user_token", "") + "?"));
        // The page is fetched over HTTP here and its HTML checked directly.
        String page = http(url, null);
        assertTrue(page, page.contains("账号：" + user().get("username").getAsString()));

        // what the page's form posts, and what its answer's script calls on the bridge the page was given as "android"
        assertTrue(http(url, "confirm=1").contains("android.logoutNative()"));
        // The POST has already deleted the user on the server, before the app is told.
        assertNull(user());
        // The bridge the activity registered as "android" is called directly, as the page's script
        // would call it.
        WebJsBridge bridge = (WebJsBridge) shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("android");
        bridge.logoutNative();
        idle(Duration.ZERO);
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // After logout the same URL no longer opens the page.
        assertTrue(http(url, null).contains("登录已失效"));
    }

    /** GET, or POST of a form body. */
    private static String http(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
