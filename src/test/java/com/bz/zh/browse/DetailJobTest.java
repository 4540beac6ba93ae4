package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.accountList;
import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.dialog;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.detail.RentDetailActivity;
import com.bz.zh.ui.login.JVAuthActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.share.RentShareDialog;
import com.bz.zh.ui.share.RentShareImageDialog;
import com.bz.zh.vo.IndexGameListVO;
import com.bz.zh.vo.RenterDetailVO;
import com.bz.zh.widget.titilebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velraria.util.StoragePaths;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Account detail (collecting needs a login) and sharing an account, against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailJobTest extends AppDriver.WithServer {
    /** Taps the first account of game 443 on the Home tab and follows to its detail page. */
    public static RentDetailActivity openDetail(MainActivity main) {
        // A size of 1 waits until at least one account is shown.
        RecyclerView list = accountList(main, "443", 1);
        // Read before the click, so the detail page's id can be checked against the row that was
        // tapped.
        IndexGameListVO first = (IndexGameListVO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        click(list, 0, R.id.ll_root);
        // follow needs a started activity, so the wait lets the click's start go through first.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RentDetailActivity detail = AppDriver.follow(main, RentDetailActivity.class);
        assertEquals(first.getId(), id(detail));
        return detail;
    }

    static String id(RentDetailActivity detail) {
        // The id comes from the serialized detail object in the starting intent.
        return ((RenterDetailVO) detail.getIntent().getSerializableExtra("renterDetailVO")).getId();
    }

    @Test
    public void signedOutSharesLinkAndPosterButCannotCollect() {
        MainActivity main = AppDriver.startApp();
        RentDetailActivity detail = openDetail(main);
        String id = id(detail);

        tap(detail.<TitleBar>findViewById(R.id.title_bar).getRightView());
        idle(Duration.ZERO);
        RentShareDialog share = dialog(detail, RentShareDialog.class);
        tap(share.requireDialog().findViewById(R.id.tv_copy_link));
        idle(Duration.ZERO);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server base plus "/m/hao/" plus the id plus ".html". Id 123 gives
        // base + "/m/hao/123.html".
        assertEquals(server.baseUrl() + "/m/hao/" + id + ".html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", AppDriver.toastText());

        tap(detail.<TitleBar>findViewById(R.id.title_bar).getRightView());
        idle(Duration.ZERO);
        tap(dialog(detail, RentShareDialog.class).requireDialog().findViewById(R.id.tv_create_image));
        idle(Duration.ZERO);
        RentShareImageDialog poster = dialog(detail, RentShareImageDialog.class);
        tap(poster.requireDialog().findViewById(R.id.btn_save));
        idle(Duration.ZERO);
        assertEquals("保存成功", AppDriver.toastText());
        // Exactly one non-empty poster file is expected. listFiles gives null for a missing
        // folder, and the message prints that array.
        File[] saved = new File(StoragePaths.INSTANCE.getExternalFilesDir2()).listFiles((d, n) -> n.startsWith("zhw_poster_"));
        assertTrue(Arrays.toString(saved), saved != null && saved.length == 1 && saved[0].length() > 0);

        // Signed out, collecting asks for a login first and sends nothing.
        tap(detail.findViewById(R.id.lav_collect));
        idle(Duration.ZERO);
        assertEquals("请登录后进行收藏操作", AppDriver.toastText());
        // getNextStartedActivity consumes the start, so a later check won't see it again.
        assertEquals(JVAuthActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
