package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.FreeGameListFragment;
import com.bz.zh.ui.main.FreeMainGameDialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderSuccessActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/**
 * The new user's free order, placed from the trial popup's account list: an order charging
 * nothing, the trial used up on the server, and a trial used up meanwhile refused with the server's message.
 */
@RunWith(StartTest.Runner.class)
public class FreeOrderJobTest extends AppDriver.WithServer {
    /**
     * This runs once for the class. Each test still resets freePlayUsed, because
     * aTrialUsedMeanwhileIsRefused sets it to 1 and test order is not guaranteed.
     */
    @BeforeClass
    public static void newUser() {
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "110101199001011237");
        user.addProperty("newcomerHb", 1);
        user.addProperty("is_new", 1);
        user.addProperty("freePlayUsed", 0);
    }

    private static FreeMainGameDialog trialDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isAdded excludes a dismissed dialog, which the final assertNull in
            // aTrialUsedMeanwhileIsRefused relies on.
            if (f instanceof FreeMainGameDialog && f.isAdded()) return (FreeMainGameDialog) f;
        }
        return null;
    }

    private static List<JsonObject> orders() {
        // Copied under the lock because the server changes its orders on its own threads.
        synchronized (server.state()) {
            return server.state().orders().values().stream()
                    .filter(o -> Json.str(o, "userid").equals(AppDriver.USER_ID)).collect(Collectors.toList());
        }
    }

    /** Chooses the popup's game, then taps "0元玩" on the account at the position of its list. */
    private static void tapAccount(FreeMainGameDialog dialog, int position) {
        tap(dialog.requireView().findViewById(R.id.tv_zero_play));
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (f instanceof FreeGameListFragment && f.getView() != null) list[0] = f.requireView().findViewById(R.id.recycler_list);
            }
            // Waits until an item exists at position; otherwise findViewHolderForAdapterPosition
            // would have nothing to return.
            return list[0] != null && list[0].getAdapter().getItemCount() > position;
        });
        // Lets the list lay out its rows so the view holder at position is bound.
        idle(Duration.ZERO);
        tap(list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_zero_play));
    }

    @Test
    public void theFreeOrderChargesNothingAndUsesTheTrialUp() {
        user().addProperty("freePlayUsed", 0);
        MainActivity main = AppDriver.startAppSignedIn();
        // The balance is read before the order to prove the free order leaves money unchanged.
        double before = Json.num(user(), "money", 0);
        waitFor(() -> trialDialog(main) != null);
        FreeMainGameDialog dialog = trialDialog(main);
        tapAccount(dialog, 0);
        // Both must hold: the order is on the server and the popup has closed.
        waitFor(() -> !orders().isEmpty() && trialDialog(main) == null);
        OrderSuccessActivity success = AppDriver.follow(main, OrderSuccessActivity.class);

        JsonObject order = orders().get(0);
        JsonObject account = server.state().account(Json.str(order, "act_id"));
        // The default is -1 so that a missing paid field fails instead of passing as 0.
        assertEquals(0.0, Json.num(order, "paid", -1), 0.001);
        assertEquals("1", Json.str(order, "rent_hours"));
        assertEquals(before, Json.num(user(), "money", 0), 0.001);
        assertEquals(1, Json.intv(account, "zt", 0));
        assertEquals(1, Json.intv(user(), "freePlayUsed", 0));
        waitFor(() -> Json.str(order, "zh").equals(((TextView) success.findViewById(R.id.tv_account)).getText().toString()));
    }

    @Test
    public void aTrialUsedMeanwhileIsRefused() {
        user().addProperty("freePlayUsed", 0);
        MainActivity main = AppDriver.startAppSignedIn();
        waitFor(() -> trialDialog(main) != null);
        int before = orders().size();
        // the trial is used up on another device while the popup is open
        user().addProperty("freePlayUsed", 1);
        tapAccount(trialDialog(main), 0);
        waitFor(() -> "您已使用过新人免费玩".equals(toastText()));
        // A refused order must add nothing to the server's orders.
        assertEquals(before, orders().size());
        tap(trialDialog(main).requireView().findViewById(R.id.iv_close));
        idle(Duration.ZERO);
        assertNull(trialDialog(main));
    }
}
