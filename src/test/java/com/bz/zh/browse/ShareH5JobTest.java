package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.dialog;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.share.H5ShareImageDialog;
import com.bz.zh.ui.share.H5ShareLinkDialog;
import com.bz.zh.ui.web.WebActivity;
import com.bz.zh.ui.web.WebJsBridge;
import com.bz.zh.vo.AdsDataVO;
import com.bz.zh.widget.x5.X5WebView;
import com.google.gson.JsonObject;
import com.velraria.util.StoragePaths;
import com.youth.banner.Banner;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A Home banner opens a web page whose share calls open the link and image share dialogs; the image is saved to a file. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareH5JobTest extends AppDriver.WithServer {
    @Test
    public void webPageSharesItsLinkAndSavesItsImage() {
        // An operator's Home banner that links to the stand-in's activity page.
        String page = server.baseUrl() + "/activity/new_user_zone.html";
        JsonObject ad = new JsonObject();
        ad.addProperty("slot", "index_top_banner");
        ad.addProperty("id", "13");
        ad.addProperty("title", "新人专区");
        ad.addProperty("url", page);
        ad.addProperty("position", 0);
        // Added before the app starts so that Home's first ads load includes it.
        server.state().app("ads").getAsJsonArray().add(ad);
        MainActivity main = AppDriver.startApp();
        Banner<?, ?> banner = main.findViewById(R.id.topLeftBanners);
        // The ViewPager2's first child is its internal RecyclerView, whose children are the bound
        // banner pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // bannerOf sees only attached pages, so this waits until the ad's page is bound.
        waitFor(() -> bannerOf(pages, page) != null);
        tap(bannerOf(pages, page));
        WebActivity web = AppDriver.follow(main, WebActivity.class);
        assertEquals(page, web.getIntent().getStringExtra("link"));
        X5WebView view = web.findViewById(R.id.webView);
        // what the page's script does: calls the bridge the page was given as "android"
        WebJsBridge bridge = (WebJsBridge) shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("android");

        // The page URL is appended without encoding as share_link.
        bridge.invokeAppProNative("native://share_webpage?share_title=新人专区&share_desc=实名认证领红包&share_link=" + page);
        idle(Duration.ZERO);
        tap(dialog(web, H5ShareLinkDialog.class).requireDialog().findViewById(R.id.tv_copy_link));
        idle(Duration.ZERO);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the exact page URL on the clipboard.
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", AppDriver.toastText());

        // A 40 x 60 red JPEG at quality 90. NO_WRAP keeps the base64 free of line breaks inside
        // the URI.
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bridge.invokeAppProNative("native://share_image?base64=data:image/jpeg;base64,"
                + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        idle(Duration.ZERO);
        tap(dialog(web, H5ShareImageDialog.class).requireDialog().findViewById(R.id.tv_save_image));
        idle(Duration.ZERO);
        assertEquals("保存成功", AppDriver.toastText());
        // listFiles returns null if the directory is missing. Exactly one non-empty zhw_poster_
        // file must exist, and the message prints what was found.
        File[] saved = new File(StoragePaths.INSTANCE.getExternalFilesDir2()).listFiles((d, n) -> n.startsWith("zhw_poster_"));
        assertTrue(Arrays.toString(saved), saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    /** The banner page showing the ad that links to url. */
    static View bannerOf(RecyclerView pages, String url) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            Object data = pages.getChildAt(i).getTag(com.youth.banner.R.id.banner_data_key);
            if (data instanceof AdsDataVO && url.equals(((AdsDataVO) data).getUrl())) return pages.getChildAt(i);
        }
        return null;
    }
}
