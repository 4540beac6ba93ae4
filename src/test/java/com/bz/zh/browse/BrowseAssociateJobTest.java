package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.ids;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.db.AppDataBase;
import com.bz.zh.db.SearchAssociateWordsDaoVO;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HomeTabFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.search.SearchActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import server.AccountList;

/** Associate words (the Home tab caches the stand-in's list; typing offers them), against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseAssociateJobTest extends AppDriver.WithServer {
    /**
     * Reads each item's associate word in adapter order. A null adapter gives an empty list
     * instead of failing, so waitFor can poll this before the field has an adapter.
     */
    private static List<String> words(ListAdapter adapter) {
        List<String> words = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            words.add(((SearchAssociateWordsDaoVO) adapter.getItem(i)).getAssociate_word());
        }
        return words;
    }

    @Test
    public void typingOffersCachedAssociateWordsAndSearchesTheChosenOne() {
        MainActivity main = AppDriver.startApp();
        List<String> cached = new ArrayList<>();
        // Mirrors the database cache into cached. Each emission replaces the whole list, so it
        // only ever holds the latest snapshot.
        AppDataBase.Companion.getInstance().associateWordsDao().observeAll().observeForever(found -> {
            cached.clear();
            found.forEach(w -> cached.add(w.getAssociate_word()));
        });
        // Waits until the cache holds as many words as the server serves, so the Home tab's
        // download has landed before the search page reads the cache.
        waitFor(() -> cached.size() == server.state().associateWords().size());

        tap(AppDriver.fragment(main, HomeTabFragment.class).requireView().findViewById(R.id.ll_hot_search));
        SearchActivity search = AppDriver.follow(main, SearchActivity.class);
        AutoCompleteTextView input = search.findViewById(R.id.et_search);
        waitFor(() -> words(input.getAdapter()).equals(cached));

        // Words starting with the text come first, then those holding it, each once.
        input.requestFocus();
        input.setText("王者");
        waitFor(() -> words(input.getAdapter()).equals(List.of("王者荣耀", "王者", "荣耀王者", "枪战王者")));

        // The drop-down may not be showing after setText, and selection and completion act on the
        // showing list.
        if (!input.isPopupShowing()) input.showDropDown();
        idle(Duration.ZERO);
        // Index 2 is the third offered word, the first one that holds the text without starting
        // with it.
        input.setListSelection(2);
        input.performCompletion();
        idle(Duration.ZERO);
        assertEquals("荣耀王者", search.<TextView>findViewById(R.id.tv_input_words).getText().toString());
        AccountList rules = new AccountList(server.state());
        // Accounts of every game whose text holds the chosen word, in default order, cut to one
        // page.
        List<String> matches = server.state().accounts().stream().filter(a -> rules.matchesKeywords(a, "荣耀王者"))
                .sorted(rules.order("", "")).map(a -> a.get("id").getAsString())
                .limit(server.state().pageSize()).collect(Collectors.toList());
        // An empty expectation would let an empty result list pass.
        assertTrue(!matches.isEmpty());
        waitFor(() -> ids(search.findViewById(R.id.recyclerView_game)).equals(matches));
    }
}
