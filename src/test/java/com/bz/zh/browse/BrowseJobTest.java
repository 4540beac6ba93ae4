/*
 * Robolectric UI tests that drive the app through AppDriver against the server from
 * AppDriver.WithServer. Each expected result is built from that server's own state with
 * AccountList's matching and ordering rules, so expectations follow whatever data it holds. Tests
 * start the app, wait with waitFor until lists or dialogs fill, tap rows through click, and read
 * adapter data through listData and ids. server.received lets a test inspect the search requests
 * the app sent. The filter tests share pickInFilterDialog, and the search tests share openSearch.
 */
package com.bz.zh.browse;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.db.AppDataBase;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HomeTabFragment;
import com.bz.zh.ui.main.IndexGameFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.filter.FilterOtherNewDialog;
import com.bz.zh.ui.main.filter.IndexHomeFilterFragment;
import com.bz.zh.ui.main.game.SingleGameListActivity;
import com.bz.zh.ui.search.SearchActivity;
import com.bz.zh.ui.search.SearchFeedBackActivity;
import com.bz.zh.vo.AppGameVO;
import com.bz.zh.vo.IndexGameFilterVO;
import com.bz.zh.vo.IndexGameListVO;
import com.bz.zh.vo.SearchHotKeysVO;
import com.bz.zh.widget.XRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.AccountList;
import server.Json;
import server.Request;

/** Browsing a game's accounts (paging, sort) and search (from the search bar and Home's banner; feedback) against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobTest extends AppDriver.WithServer {
    @Test
    public void homeListLoadsNextPageAndFiltersByChip() {
        MainActivity main = AppDriver.startApp();
        String game = "443";
        // Accounts of game 443 in the server state; the expected pages below are cut from this
        // list.
        List<JsonObject> served = server.state().accounts().stream()
                .filter(a -> game.equals(a.get("gid").getAsString())).collect(Collectors.toList());
        int pageSize = server.state().pageSize();
        // Blocks until that game's page fragment shows at least one full page.
        RecyclerView list = accountList(main, game, pageSize);

        // The first account's picture opens the image browser on the stand-in's images of it.
        String first = ids(list).get(0);
        click(list, 0, R.id.iv_home_list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_index) != null);
        Dialog browser = ShadowDialog.getLatestDialog();
        // The browser's counter should read 1/N, where N is the first account's image count, e.g.
        // 1/4 for four images.
        assertEquals("1/" + server.state().account(first).getAsJsonArray("imgs").size(),
                browser.<TextView>findViewById(R.id.tv_index).getText().toString());
        browser.dismiss();

        // Scrolling to the end binds the load-more row, which asks for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                // Two pages' worth in the expected order, e.g. 40 ids when pageSize is 20.
                List<String> firstTwo = served.stream().sorted(new AccountList(server.state()).order("", ""))
                .map(a -> a.get("id").getAsString()).limit(2L * pageSize).collect(Collectors.toList());
        waitFor(() -> ids(list).stream().distinct().count() >= firstTwo.size());
        // distinct() keeps each id at its first position, so the check is on the order and count
        // of the unique ids shown.
        assertEquals(firstTwo, ids(list).stream().distinct().collect(Collectors.toList()));

        // A hot filter chip reloads page 1 with the accounts whose text holds the chip's word.
        RecyclerView chips = ((View) list.getParent()).findViewById(R.id.rv_hot_filter);
        String word = ((IndexGameFilterVO) listData(chips).get(0)).getItem_name();
        click(chips, 0, View.NO_ID);
        AccountList rules = new AccountList(server.state());
        List<String> matching = served.stream().filter(a -> rules.matchesKeywords(a, word)).sorted(rules.order("", ""))
                .map(a -> a.get("id").getAsString()).limit(pageSize).collect(Collectors.toList());
        assertTrue(matching.size() < served.size());
        // Waits for the reload to replace the paged list exactly; leftover page-2 rows would keep
        // it waiting.
        waitFor(() -> ids(list).equals(matching));
    }

    @Test
    public void filterDialogChoiceNarrowsTheList() {
        MainActivity main = AppDriver.startApp();
        RecyclerView list = accountList(main, "443", server.state().pageSize());
        FilterOtherNewDialog dialog = pickInFilterDialog(main, "荣耀王者");
        tap(dialog.requireDialog().findViewById(R.id.btn_confirm));
        AccountList rules = new AccountList(server.state());
        List<String> matching = server.state().accounts().stream()
                .filter(a -> "443".equals(a.get("gid").getAsString()) && rules.matchesFilters(a, Map.of("rank", "荣耀王者")))
                .sorted(rules.order("", "")).map(a -> a.get("id").getAsString()).collect(Collectors.toList());
        // The choice must match some accounts but fewer than a page, so the whole match list fits
        // on page 1 and must equal the shown list.
        assertTrue(!matching.isEmpty() && matching.size() < server.state().pageSize());
        waitFor(() -> ids(list).equals(matching));
    }

    @Test
    public void filterDialogResetDropsThePriceRange() {
        // Adds a price option to the first comList group of game 443's newScreen data before the
        // app starts, so the dialog offers it.
        JsonObject prices = Json.objects(Json.arr(Json.obj(server.state().game("443"), "newScreen"), "comList")).get(0);
        Json.arr(prices, "dataList").add(JsonParser.parseString("{\"id\":\"443112\",\"data_name\":\"10-20元\","
                + "\"column\":[{\"label\":\"price_min\",\"value\":\"10\"},{\"label\":\"price_max\",\"value\":\"20\"}]}"));
        MainActivity main = AppDriver.startApp();
        accountList(main, "443", server.state().pageSize());
        FilterOtherNewDialog dialog = pickInFilterDialog(main, "10-20元");
        tap(dialog.requireDialog().findViewById(R.id.btn_reset));
        // The request count is taken before confirm, so the wait below sees the search that
        // confirm sends.
        int asked = server.received("/appv3/lite/search").size();
        tap(dialog.requireDialog().findViewById(R.id.btn_confirm));
        waitFor(() -> server.received("/appv3/lite/search").size() > asked);
        List<Request> sent = server.received("/appv3/lite/search");
        // After reset, the newest search must carry both price fields empty.
        assertEquals("", sent.get(sent.size() - 1).str("price_min"));
        assertEquals("", sent.get(sent.size() - 1).str("price_max"));
    }

    /** The filter dialog opened from the filter bar (综合) on main, and choice tapped in it: the dialog. */
    private static FilterOtherNewDialog pickInFilterDialog(MainActivity main, String choice) {
        IndexHomeFilterFragment filter = AppDriver.fragment(main, IndexHomeFilterFragment.class);
        // The bar opens the dialog only once the game's filter choices have come, so it is tapped until it does.
        waitFor(() -> {
            tap(filter.requireView().findViewById(R.id.ll_complex));
            // Runs posted work so that a dialog opened by this tap is attached before the check.
            idle(Duration.ZERO);
            return filter.getChildFragmentManager().getFragments().stream().anyMatch(FilterOtherNewDialog.class::isInstance);
        });
        // The dialog is a child fragment of the filter bar's fragment and is looked up there.
        FilterOtherNewDialog dialog = AppDriver.fragment(filter.getChildFragmentManager(), FilterOtherNewDialog.class);
        View decor = dialog.requireDialog().getWindow().getDecorView();
        // Choices may be drawn after the dialog appears, so the text is waited for.
        waitFor(() -> withText(decor, choice) != null);
        tap(withText(decor, choice));
        return dialog;
    }

    /** The text view showing text under view. */
    static View withText(View view, String text) {
        // contentEquals compares characters whatever CharSequence type holds them. The search is
        // depth-first and returns the first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void gameTileOpensThatGamesAccounts() {
        MainActivity main = AppDriver.startApp();
        RecyclerView games = main.findViewById(R.id.recycler_game);
        // More than one game must be listed so that position 1 exists.
        waitFor(() -> listData(games).size() > 1);
        click(games, 1, View.NO_ID);
        SingleGameListActivity single = AppDriver.follow(main, SingleGameListActivity.class);
        // The second tile's game id; the new activity should list that game's first page.
        String game = ((AppGameVO) listData(games).get(1)).getId();
        AccountList rules = new AccountList(server.state());
        List<String> firstPage = server.state().accounts().stream().filter(a -> game.equals(a.get("gid").getAsString()))
                .sorted(rules.order("", "")).map(a -> a.get("id").getAsString())
                .limit(server.state().pageSize()).collect(Collectors.toList());
        waitFor(() -> ids(single.findViewById(R.id.recycler_game_list)).equals(firstPage));
    }

    /** From the start, Home's search bar opens the search page. */
    private static SearchActivity openSearch() {
        // Each call starts the app afresh, then taps Home's search bar.
        MainActivity main = AppDriver.startApp();
        tap(AppDriver.fragment(main, HomeTabFragment.class).requireView().findViewById(R.id.ll_hot_search));
        return AppDriver.follow(main, SearchActivity.class);
    }

    @Test
    public void searchListsMatchesAndKeepsHistory() {
        SearchActivity search = openSearch();

        RecyclerView hot = search.findViewById(R.id.rv_game_hot_words);
        List<String> games = server.state().games().stream().map(g -> g.get("id").getAsString()).collect(Collectors.toList());
        // The hot-word cards must come one per server game, in the server's order.
        waitFor(() -> games.equals(listData(hot).stream().map(h -> ((SearchHotKeysVO) h).getGame_id()).collect(Collectors.toList())));
        // the first drawn hot word of the first game's card
        waitFor(() -> hot.getChildCount() > 0 && hot.getChildAt(0).<RecyclerView>findViewById(R.id.rv_hot_words_child).getChildCount() > 0);
        // The row sits inside the first card's nested list, so both lists must have children
        // before it is read.
        View row = hot.getChildAt(0).<RecyclerView>findViewById(R.id.rv_hot_words_child).getChildAt(0);
        String keyword = row.<TextView>findViewById(R.id.tv_words).getText().toString();
        tap(row);
        AccountList rules = new AccountList(server.state());
        List<String> matches = server.state().accounts().stream()
                .filter(a -> games.get(0).equals(a.get("gid").getAsString()) && rules.matchesKeywords(a, keyword))
                .sorted(rules.order("", "")).map(a -> a.get("id").getAsString())
                .limit(server.state().pageSize()).collect(Collectors.toList());
        // With no matches, the wait below would pass on an empty list.
        assertTrue(!matches.isEmpty());
        waitFor(() -> ids(search.findViewById(R.id.recyclerView_game)).equals(matches));

        List<String> history = new ArrayList<>();
        // observeForever needs no lifecycle owner; each emission replaces the list, so it holds
        // the latest recent keywords.
        AppDataBase.Companion.getInstance().historyDao().observeRecent().observeForever(found -> {
            history.clear();
            found.forEach(h -> history.add(h.getKeyword()));
        });
        // The tapped keyword must reach the stored search history.
        waitFor(() -> history.contains(keyword));
    }

    @Test
    public void hotWordSearchKeepsItsFlagOnTheNextPage() {
        SearchActivity search = openSearch();

        // the second game's second hot word, which more accounts match than a page holds
        RecyclerView hot = search.findViewById(R.id.rv_game_hot_words);
        waitFor(() -> listData(hot).size() > 1);
        hot.scrollToPosition(1);
        // scrollToPosition lays the row out later, so the holder is awaited before use.
        waitFor(() -> hot.findViewHolderForAdapterPosition(1) != null);
        RecyclerView words = hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_hot_words_child);
        waitFor(() -> words.getChildCount() > 1);
        String keyword = words.getChildAt(1).<TextView>findViewById(R.id.tv_words).getText().toString();
        String game = ((SearchHotKeysVO) listData(hot).get(1)).getGame_id();
        AccountList rules = new AccountList(server.state());
        int pageSize = server.state().pageSize();
        // At least a page of matches is required, so the results fill page 1 and a page 2 is asked
        // for.
        assertTrue(server.state().accounts().stream()
                .filter(a -> game.equals(a.get("gid").getAsString()) && rules.matchesKeywords(a, keyword)).count() >= pageSize);
        click(words, 1, View.NO_ID);
        RecyclerView results = search.findViewById(R.id.recyclerView_game);
        waitFor(() -> ids(results).size() == pageSize);

        // Scrolling to the end of the results asks for page 2, still as a hot-word search.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        List<String> flags = new ArrayList<>();
        waitFor(() -> {
            flags.clear();
            // Collects the hot-word flag of every page-2 search for this keyword.
            server.received("/appv3/lite/search").stream()
                    .filter(r -> keyword.equals(r.str("keyWords")) && "2".equals(r.str("page")))
                    .forEach(r -> flags.add(r.str("from_hot_word")));
            return !flags.isEmpty();
        });
        // Exactly one such request, and it sent the flag as 1.
        assertEquals(List.of("1"), flags);
    }

    @Test
    public void hotAccountsBannerSearchesItsKeyword() {
        MainActivity main = AppDriver.startApp();
        RecyclerView pages = (RecyclerView) main.<Banner<?, ?>>findViewById(R.id.topLeftBanners).getViewPager2().getChildAt(0);
        String link = "native://search?keyword=可加速";
        waitFor(() -> ShareH5JobTest.bannerOf(pages, link) != null);
        tap(ShareH5JobTest.bannerOf(pages, link));
        // The banner link's keyword must reach SearchActivity as its keyword extra.
        assertEquals("可加速", AppDriver.follow(main, SearchActivity.class).getIntent().getStringExtra("keyword"));
    }

    @Test
    public void searchFeedbackNeedsAScoreThenIsSent() {
        SearchActivity search = openSearch();
        search.<EditText>findViewById(R.id.et_search).setText("全皮肤"); // the feedback sits over the results
        tap(search.findViewById(R.id.tv_right_action));
        waitFor(() -> search.findViewById(R.id.fl_container).getVisibility() == View.VISIBLE);
        idle(Duration.ofMillis(50));
        tap(search.findViewById(R.id.iv_feedback));
        SearchFeedBackActivity feedback = AppDriver.follow(search, SearchFeedBackActivity.class);
        feedback.<EditText>findViewById(R.id.et_content).setText("找不到全皮肤的号");
        tap(feedback.findViewById(R.id.tv_submit));
        idle(Duration.ZERO);
        // A submit without a score is refused with this toast.
        assertEquals("请选择打分", AppDriver.toastText());
        XRatingBar rating = feedback.findViewById(R.id.rating_Bar);
        // a tap on the fourth of the five stars, which fill the bar
        float x = rating.getWidth() * 3.5f / 5, y = rating.getHeight() / 2f;
        // x at 3.5 fifths of the width is the middle of the fourth star: on a 500-pixel bar x is
        // 350, inside the fourth star's span of 300 to 400. A down and, 10 ms later, an up at the
        // same point make the tap.
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(4, rating.getCountSelected());
        tap(feedback.findViewById(R.id.tv_submit));
        // A scored submit finishes the page and shows the confirmation toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈，我们会不断优化搜索体验", AppDriver.toastText());
    }

    static RecyclerView accountList(MainActivity main, String gameId, int size) {
        // A one-slot array, so the lambda can hand out the list it found.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment page : AppDriver.fragment(main, HomeTabFragment.class).getChildFragmentManager().getFragments()) {
                // Only the page fragment for gameId that has a created view counts; once it is
                // found, the result rests on that page's list size alone.
                if (page instanceof IndexGameFragment && gameId.equals(((IndexGameFragment) page).getGameId())
                        && page.getView() != null) {
                    found[0] = page.getView().findViewById(R.id.rv_game);
                    return ids(found[0]).size() >= size;
                }
            }
            return false;
        });
        return found[0];
    }

    static List<?> listData(RecyclerView list) {
        // Any other adapter, or a null list, yields an empty list, so waits keep polling instead
        // of failing.
        return list != null && list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() : List.of();
    }

    static List<String> ids(RecyclerView list) {
        // Every item is cast to IndexGameListVO, so this suits only account lists.
        return listData(list).stream().map(i -> ((IndexGameListVO) i).getId()).collect(Collectors.toList());
    }

    /** Clicks the child view of the list's row at position (after laying the list out). */
    static void click(RecyclerView list, int position, int viewId) {
        // A row's holder exists only once the row is laid out, hence the scroll and the wait
        // before the tap.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // With View.NO_ID, or when the row's own id matches, the row itself is tapped; otherwise
        // its child with viewId is.
        tap((viewId == View.NO_ID || row.getId() == viewId ? row : row.findViewById(viewId)));
        idle(Duration.ZERO);
    }

    /** The dialog fragment of the given type showing in the activity. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Searches only the fragments directly in the activity's support manager, and only a
        // dialog currently showing counts; if there is none, it throws AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }
}
