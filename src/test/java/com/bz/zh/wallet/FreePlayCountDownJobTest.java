package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.FreeMainGameDialog;
import com.bz.zh.ui.main.FreePlayCountDownDialog;
import com.bz.zh.ui.main.HomeFloatingAdFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.web.WebActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/**
 * The free play's count-down: the app's random red packet (rand_hb) counts down on Home, then asks for
 * the day's packets (sendRandHb); for a user whose trial is open the answer holds the trial's
 * free-play time, offered in FreePlayCountDownDialog and then counted down to its end on Home's float.
 */
@RunWith(StartTest.Runner.class)
public class FreePlayCountDownJobTest extends AppDriver.WithServer {
    @BeforeClass
    public static void newUser() {
        JsonObject user = user();
        user.addProperty("newcomerHb", 1);
        user.addProperty("is_new", 1);
        user.addProperty("freePlayUsed", 0);
        // the day's packets were given earlier today
        user.addProperty("randHbDay", LocalDate.now().toString());
        JsonObject rand = server.state().app("sets").getAsJsonObject().getAsJsonObject("rand_hb");
        rand.addProperty("is_open", 1);
        // The wait is in seconds: the test idles 6 s after closing the popup so this 5 s
        // count-down ends.
        rand.addProperty("wait_time", 5);
    }

    private static <T extends Fragment> T dialog(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isAdded keeps a dismissed dialog from being found again.
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void theTrialsFreePlayTimeIsOfferedAndCountedDownToItsEnd() {
        MainActivity main = AppDriver.startAppSignedIn();
        waitFor(() -> dialog(main, FreeMainGameDialog.class) != null);
        // The trial popup is closed first; the count-down dialog is only awaited after it.
        tap(dialog(main, FreeMainGameDialog.class).requireView().findViewById(R.id.iv_close));
        idle(Duration.ofSeconds(6));
        waitFor(() -> dialog(main, FreePlayCountDownDialog.class) != null);
        tap(dialog(main, FreePlayCountDownDialog.class).requireView().findViewById(R.id.btn_ok));
        idle(Duration.ZERO);

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The server records the click on its own thread, so its count is polled.
        waitFor(() -> Json.intv(user(), "freePlayClicks", 0) == 1);
        View float_ = AppDriver.fragment(main, HomeFloatingAdFragment.class).requireView();
        View layout = float_.findViewById(R.id.ctl_free_rp);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("免费玩", ((TextView) float_.findViewById(R.id.tv_rd_rp_money)).getText().toString());

        // 601 s is meant to pass the end of the free-play count-down; the float must then be gone.
        idle(Duration.ofSeconds(601));
        assertEquals(View.GONE, layout.getVisibility());
    }
}
