package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.ids;
import static com.bz.zh.browse.BrowseJobTest.listData;
import static com.bz.zh.browse.FavoriteListJobTest.entries;
import static com.bz.zh.browse.FavoriteListJobTest.favoriteTab;
import static com.bz.zh.browse.FavoriteListJobTest.hids;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.favorite.AccountCollectionFragment;
import com.bz.zh.ui.favorite.BrowseCollectionFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.search.CollectSearchActivity;
import com.bz.zh.vo.BrowseMultiItemBean;
import com.bz.zh.widget.indicator.ScaleClipTitleView;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import server.AccountList;

/** Browsing history delete, and the search among the collected accounts, from the Favorite tab. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteHistoryJobTest extends AppDriver.WithServer {
    /**
     * Seeds three visits dated today, deletes the middle one, and expects both the shown list and
     * the server-side visits array to lose only 900004.
     */
    @Test
    public void historyDeleteRemovesTheTickedVisits() {
        JsonObject user = user();
        user.add("visits", entries("day", LocalDate.now().toString(), "900003", "900004", "900006"));
        MainActivity main = favoriteTab();
        // Index 1 is the second ScaleClipTitleView found depth-first under the indicator.
        tap(titleView(main.findViewById(R.id.indicator_collection), 1));
        idle(Duration.ZERO);

        View[] shown = new View[1];
        // AppDriver.fragment throws AssertionError until the fragment exists, so that counts as
        // not yet. The one-element array carries the view out of the lambda.
        waitFor(() -> {
            try {
                shown[0] = AppDriver.fragment(main, BrowseCollectionFragment.class).getView();
            } catch (AssertionError notYet) {
                return false;
            }
            // Waits for the seeded order as well as a view, so the edit taps below act on loaded
            // rows.
            return shown[0] != null && visited(shown[0].findViewById(R.id.rcv_browse)).equals(List.of("900003", "900004", "900006"));
        });
        View history = shown[0];
        RecyclerView list = history.findViewById(R.id.rcv_browse);
        tap(history.findViewById(R.id.tv_edit));
        idle(Duration.ZERO);
        // Position 1 is 900004, the middle of the three seeded visits.
        click(list, 1, R.id.cb_choose_item);
        tap(history.findViewById(R.id.tv_delete));
        waitFor(() -> visited(list).equals(List.of("900003", "900006")));
        // The deletion must also reach the server, not just the adapter.
        assertEquals(List.of("900003", "900006"), hids(user.getAsJsonArray("visits")));
    }

    @Test
    public void searchInFavouritesListsTheMatchingOnes() {
        JsonObject user = user();
        user.add("collect", entries("time", "1", "900001", "900002", "900005", "900040"));
        MainActivity main = favoriteTab();
        View collected = AppDriver.fragment(main, AccountCollectionFragment.class).requireView();
        waitFor(() -> ids(collected.findViewById(R.id.rcv_collection)).size() == 4);
        tap(collected.findViewById(R.id.iv_search));
        CollectSearchActivity search = AppDriver.follow(main, CollectSearchActivity.class);

        String word = "星耀";
        EditText input = search.findViewById(R.id.et_search);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AccountList rules = new AccountList(server.state());
        // The expected ids come from the server's own keyword rule, kept in seeded order.
        List<String> matching = List.of("900001", "900002", "900005", "900040").stream()
                .filter(h -> rules.matchesKeywords(server.state().account(h), word)).collect(Collectors.toList());
        // The keyword must match some accounts but not all four, or equality could not tell
        // filtering from listing everything or nothing.
        assertTrue(matching.size() < 4 && !matching.isEmpty());
        waitFor(() -> ids(search.findViewById(R.id.recyclerView_result)).equals(matching));
    }

    /**
     * Every row must be a BrowseMultiItemBean; any other item type throws ClassCastException.
     */
    private static List<String> visited(RecyclerView list) {
        return listData(list).stream().map(i -> ((BrowseMultiItemBean) i).getRentListBean().getId()).collect(Collectors.toList());
    }

    /**
     * Throws IndexOutOfBoundsException when fewer than index + 1 title views exist.
     */
    private static View titleView(View view, int index) {
        List<View> found = new java.util.ArrayList<>();
        collect(view, found);
        return found.get(index);
    }

    /**
     * Pre-order walk, so a parent comes before its children and siblings keep their child order.
     */
    private static void collect(View view, List<View> found) {
        if (view instanceof ScaleClipTitleView) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
