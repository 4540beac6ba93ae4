package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.ids;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.favorite.AccountCollectionFragment;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The Favorite tab lists the collected accounts; managing them uncollects one, against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteListJobTest extends AppDriver.WithServer {
    /** The user's collect / visits entries of the accounts hids, each with key set to value. */
    static JsonArray entries(String key, String value, String... hids) {
        // One object per hid, in argument order. Duplicates are kept, and no hids gives an empty
        // array.
        JsonArray list = new JsonArray();
        for (String hid : hids) {
            JsonObject e = new JsonObject();
            e.addProperty("hid", hid);
            e.addProperty(key, value);
            list.add(e);
        }
        return list;
    }

    /** Signed in, on the Favorite tab. */
    static MainActivity favoriteTab() {
        MainActivity main = AppDriver.startAppSignedIn();
        // The second child of the bottom bar is the Favorite tab.
        tap(((ViewGroup) main.findViewById(R.id.lottie_bottom_bar)).getChildAt(1));
        // Runs the main looper's pending tasks so the tab switch has settled before callers look
        // for its fragments.
        idle(Duration.ZERO);
        return main;
    }

    @Test
    public void favoriteTabListsCollectionsAndUncollectsOne() {
        JsonObject user = user();
        user.add("collect", entries("time", "1", "900001", "900002", "900005"));
        user.add("visits", entries("day", LocalDate.now().toString(), "900003", "900004"));
        MainActivity main = favoriteTab();

        View collected = AppDriver.fragment(main, AccountCollectionFragment.class).requireView();
        RecyclerView list = collected.findViewById(R.id.rcv_collection);
        waitFor(() -> ids(list).equals(List.of("900001", "900002", "900005")));

        // Manage, tick the first, uncollect it.
        tap(collected.findViewById(R.id.tv_edit));
        idle(Duration.ZERO);
        // Position 0 is 900001, the first seeded collection.
        click(list, 0, R.id.cb_choose);
        tap(collected.findViewById(R.id.tv_collect_cancel));
        waitFor(() -> ids(list).equals(List.of("900002", "900005")));
        // The server's collect array must drop it too, in the same order as the list.
        assertEquals(List.of("900002", "900005"), hids(user.getAsJsonArray("collect")));
    }

    static List<String> hids(JsonArray entries) {
        // Throws if an entry has no hid.
        return entries.asList().stream().map(e -> e.getAsJsonObject().get("hid").getAsString()).collect(Collectors.toList());
    }
}
