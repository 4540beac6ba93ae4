package com.bz.zh.browse;

import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.detail.RentDetailActivity;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Signed in: the detail page records the visit, collects and uncollects the account. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailCollectJobTest extends AppDriver.WithServer {
    @Test
    public void detailFromListRecordsVisitAndCollects() {
        MainActivity main = AppDriver.startAppSignedIn();
        RentDetailActivity detail = DetailJobTest.openDetail(main);
        String id = DetailJobTest.id(detail);
        JsonObject user = user();
        // The visit must be the first entry of visits, and its text must start with this account's
        // hid.
        waitFor(() -> user.toString().contains("\"visits\":[{\"hid\":\"" + id + "\""));

        tap(detail.findViewById(R.id.lav_collect));
        TextView label = detail.findViewById(R.id.tv_collect);
        waitFor(() -> "已收藏".contentEquals(label.getText()));
        // Checked after the label changes, so the server has already stored the collect.
        assertTrue(user.get("collect").toString().contains("\"hid\":\"" + id + "\""));
        assertEquals("收藏成功", AppDriver.toastText());

        AppDriver.pause(1100);
        tap(detail.findViewById(R.id.lav_collect));
        waitFor(() -> "收藏".contentEquals(label.getText()));
        // Uncollecting removes the only entry, leaving the array empty.
        assertEquals(0, user.getAsJsonArray("collect").size());
    }
}
