package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.FreeGameListFragment;
import com.bz.zh.ui.main.FreeMainGameDialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.vo.IndexGameListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/**
 * A new user's free play. After signing in, the trial popup (main_free_play_game) offers the
 * trial's games; choosing one lists its free accounts of the first server; the trial's check before
 * the free order stays in force.
 */
@RunWith(StartTest.Runner.class)
public class FreePlayJobTest extends AppDriver.WithServer {
    @BeforeClass
    public static void newUser() {
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "110101199001011237");
        user.addProperty("newcomerHb", 1);
    }

    private static void trial(int isNew, int used) {
        // Both fields change under one lock, so the server never reads one updated without the
        // other.
        synchronized (server.state()) {
            user().addProperty("is_new", isNew);
            user().addProperty("freePlayUsed", used);
        }
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static FreeMainGameDialog trialDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // There is no isAdded check here, so a listed but dismissed FreeMainGameDialog still
            // counts. That makes the absence check in noTrialPopupForAUserWhoIsNotNew strict.
            if (f instanceof FreeMainGameDialog) return (FreeMainGameDialog) f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<IndexGameListVO> accounts(FreeGameListFragment list) {
        RecyclerView recycler = list.requireView().findViewById(R.id.recycler_list);
        // The unchecked cast assumes the adapter holds IndexGameListVO items.
        return ((BaseQuickAdapter<IndexGameListVO, ?>) recycler.getAdapter()).getData();
    }

    @Test
    public void aNewUsersTrialListsTheFreeAccountsAndItsCheckHolds() {
        trial(1, 0);
        MainActivity main = AppDriver.startAppSignedIn();
        waitFor(() -> trialDialog(main) != null);
        FreeMainGameDialog dialog = trialDialog(main);
        tap(dialog.requireView().findViewById(R.id.tv_zero_play));
        // An answer with no accounts keeps this polling until the 30 s timeout.
        waitFor(() -> child(dialog, FreeGameListFragment.class) != null && !accounts(child(dialog, FreeGameListFragment.class)).isEmpty());
        List<IndexGameListVO> free = accounts(child(dialog, FreeGameListFragment.class));
        for (IndexGameListVO account : free) {
            JsonObject served = server.state().account(account.getId());
            assertEquals("443", Json.str(served, "gid"));
            assertEquals("101", Json.str(served, "server"));
            // Every listed account must be of game 443 on server 101, with pmoney at most 6.
            assertTrue(Json.num(served, "pmoney", 0) <= 6);
            // Each account's free-play id is "fp" followed by the user id.
            assertEquals("fp" + AppDriver.USER_ID, account.getFreePlayId());
        }

        // the trial was used meanwhile (another device): the free order is refused with the server's message
        trial(1, 1);
        RecyclerView recycler = child(dialog, FreeGameListFragment.class).requireView().findViewById(R.id.recycler_list);
        // Lets the rows lay out so the view holder at position 0 exists.
        idle(Duration.ZERO);
        tap(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zero_play));
        waitFor(() -> "您已使用过新人免费玩".equals(toastText()));
        tap(dialog.requireView().findViewById(R.id.iv_close));
        idle(Duration.ZERO);
    }

    @Test
    public void noTrialPopupForAUserWhoIsNotNew() {
        trial(0, 0);
        MainActivity main = AppDriver.startAppSignedIn();
        // There is no condition to wait for when nothing should appear. A real pause lets the
        // server answer, then a second of looper time delivers it before the absence is asserted.
        AppDriver.pause(1500);
        idle(Duration.ofSeconds(1));
        assertFalse(trialDialog(main) != null);
    }
}
