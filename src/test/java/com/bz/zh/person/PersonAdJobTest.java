package com.bz.zh.person;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HomeFloatingAdFragment;
import com.bz.zh.ui.main.IndexAdDialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.web.ActivityWebDialog;
import com.bz.zh.ui.web.WebActivity;
import com.bz.zh.vo.AdsDataVO;
import com.bz.zh.vo.LocalIndexModuleWebDialogCacheVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home page's activity pop-up, middle ad and floating ad, from the stand-in's ads. */
@RunWith(StartTest.Runner.class)
public class PersonAdJobTest extends AppDriver.WithServer {
    private static JsonArray seedAds;

    @BeforeClass
    public static void keepSeedAds() {
        // Copied once before any test runs, so the slots a test adds can be dropped afterwards;
        // deepCopy keeps later edits to the live array out of this copy.
        seedAds = server.state().app("ads").getAsJsonArray().deepCopy();
    }

    @Before
    public void seedAdsOnly() {
        // Emptied and refilled in place, so the array the server state holds is the one that is
        // reset; each test starts from the seed ads only.
        JsonArray ads = server.state().app("ads").getAsJsonArray();
        while (ads.size() > 0) ads.remove(0);
        ads.addAll(seedAds);
    }

    private static String page() {
        return server.baseUrl() + "/activity/new_user_zone.html";
    }

    private static ActivityWebDialog webDialog(MainActivity main) {
        // The pop-up is added only after its configuration has arrived, so wait for it rather than
        // look at once.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ActivityWebDialog));
        return fragment(main, ActivityWebDialog.class);
    }

    /** The stand-in serves the activity pop-up, open for the next hour, with these show rules. */
    private void serveActivityPopUp(int jumpFrequency, int jumpNum) {
        // Epoch seconds, as start_time and end_time are: open since 10 minutes ago, closing in an
        // hour.
        long now = System.currentTimeMillis() / 1000;
        JsonObject conf = new JsonObject();
        conf.addProperty("slot", "index_module_web_dialog_conf");
        conf.addProperty("index_module_web_dialog_url", page());
        conf.addProperty("start_time", now - 600);
        conf.addProperty("end_time", now + 3600);
        conf.addProperty("jump_frequency", jumpFrequency);
        conf.addProperty("jump_num", jumpNum);
        server.state().app("ads").getAsJsonArray().add(conf);
    }

    /** Signs in; the pop-up opens over Home and loads its page. */
    private void popUpOpensItsPage() {
        ActivityWebDialog dialog = webDialog(AppDriver.startAppSignedIn());
        com.tencent.smtt.sdk.WebView web = dialog.requireView().findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(page()));
        // Dismissed once checked, and the pending work run, so the dialog is gone before the test
        // ends.
        dialog.dismissAllowingStateLoss();
        idle(Duration.ZERO);
    }

    @Test
    public void activityPopUpOpensItsPageOnce() {
        // Frequency 0 with a count of 1: the pop-up shows on this first sign-in.
        serveActivityPopUp(0, 1);
        popUpOpensItsPage();
    }

    @Test
    public void activityPopUpOpensAgainAMinuteAfterItsLastShow() {
        // Frequency 1 with no count: it shows again only once its wait has passed since the cached
        // last show.
        serveActivityPopUp(1, 0);
        // the record the pop-up keeps of its show, as it writes it, from 90 s ago (code 1 waits 60 s)
        AppExtensionKt.getAppCache().putObject("app_index_web_dialog_cache",
                new LocalIndexModuleWebDialogCacheVO(1, System.currentTimeMillis() - 90_000));
        popUpOpensItsPage();
    }

    @Test
    public void floatingAdOpensItsPageInTheWebDialog() {
        JsonObject ad = new JsonObject();
        ad.addProperty("slot", "index_bottom_float");
        ad.addProperty("id", "31");
        ad.addProperty("title", "新人专区");
        ad.addProperty("img_path", "https://pic.rental.example/images/ad/float.png");
        ad.addProperty("url", page());
        ad.addProperty("jump_form", 2);
        ad.addProperty("img_type", 1);
        server.state().app("ads").getAsJsonArray().add(ad);

        MainActivity main = AppDriver.startAppSignedIn();
        View root = fragment(main, HomeFloatingAdFragment.class).requireView();
        // The floating ad stays hidden until its ad has loaded; tapping before then would miss.
        waitFor(() -> root.findViewById(R.id.ctl_floating_ad).getVisibility() == View.VISIBLE);
        tap(root.findViewById(R.id.iv_bottom_float_ad));
        com.tencent.smtt.sdk.WebView web = webDialog(main).requireView().findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(page()));
    }

    @Test
    public void middleAdOpensItsPage() {
        JsonObject ad = new JsonObject();
        ad.addProperty("slot", "index_mid");
        ad.addProperty("id", "32");
        ad.addProperty("position", 1);
        ad.addProperty("img_path", "https://pic.rental.example/images/ad/mid.png");
        ad.addProperty("url", page());
        ad.addProperty("img_type", 1);
        server.state().app("ads").getAsJsonArray().add(ad);

        MainActivity main = AppDriver.startAppSignedIn();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IndexAdDialog));
        IndexAdDialog dialog = fragment(main, IndexAdDialog.class);
        // The dialog carries the ad it shows as "data"; id 32 proves it is the index_mid ad added
        // here, not a seed ad.
        assertEquals("32", dialog.requireArguments().<AdsDataVO>getParcelable("data").getId());
        // the ad is tappable once its image (served by the stand-in) has loaded
        View ad32 = dialog.requireView().findViewById(R.id.view_click);
        waitFor(ad32::hasOnClickListeners);
        tap(ad32);
        idle(Duration.ZERO);
        assertEquals(page(), AppDriver.follow(main, WebActivity.class).getIntent().getStringExtra("link"));
        // Tapping the ad also closes its dialog.
        assertFalse(dialog.isAdded());
    }
}
