package com.bz.zh.order;

import static com.bz.zh.order.OrderJobTest.item;
import static com.bz.zh.order.OrderJobTest.openOrderList;
import static com.bz.zh.order.OrderJobTest.orderTab;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderComplaintActivity;
import com.bz.zh.ui.order.OrderComplaintDetailActivity;
import com.bz.zh.ui.order.OrderComplaintMoreActivity;
import com.bz.zh.ui.order.OrderComplaintSuccessActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderListActivity;
import com.bz.zh.vo.OrderComplaintVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** Complaining about a running order from its detail, with a screenshot, then following the complaint. */
@RunWith(StartTest.Runner.class)
public class OrderComplaintJobTest extends Orders {
    /**
     * Waits out the double-tap guard, submits, and waits for the given toast. The form answers
     * each missing piece with its own toast, so the test submits three times, adding each time
     * what the last toast asked for.
     */
    private static void submit(OrderComplaintDetailActivity form, String toast) {
        AppDriver.pause(700);
        tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> toast.equals(toastText()));
    }

    @Test
    public void complainsWithAScreenshotAndFollowsTheComplaint() throws IOException {
        // This class has no @Before, so the verified user is set up through OrderJobTest's own
        // method.
        new OrderJobTest().verifiedUser();
        MainActivity main = AppDriver.startAppSignedIn();
        // Placed over HTTP before the list opens, so it is the first row of the 全部 tab.
        JsonObject order = OrderJobTest.placeOnServer("900018");
        OrderListActivity orders = openOrderList(main);
        tap(item(orderTab(orders, 0), 0, R.id.ll_item_root));
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity detail = AppDriver.follow(orders, OrderDetailActivity.class);
        // tv_circle can be absent until the detail's layout is in, hence the null check before the
        // visibility.
        waitFor(() -> detail.findViewById(R.id.tv_circle) != null && detail.findViewById(R.id.tv_circle).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_circle));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        OrderComplaintActivity types = AppDriver.follow(detail, OrderComplaintActivity.class);
        RecyclerView groups = types.findViewById(R.id.rv);
        tap(item(groups, 0, R.id.root)); // 账号无法登录
        // Lets the tapped group expand, so its inner list of questions exists before it is tapped.
        idle(Duration.ZERO);
        tap(item((RecyclerView) item(groups, 0, R.id.rv), 0, R.id.tvQuestionType)); // 密码错误
        OrderComplaintDetailActivity form = AppDriver.follow(types, OrderComplaintDetailActivity.class);
        ((EditText) form.findViewById(R.id.et_reason)).setText("登录时提示账号不存在");
        // No screenshot yet: the first submit must be refused.
        submit(form, "请上传游戏截图");

        tap(form.findViewById(R.id.iv_upload));
        idle(Duration.ZERO);
        // The upload button starts a picker for a result; its intent is needed to send the picked
        // file back.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real 200×300 PNG in the cache, so the upload has an image to read and send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功".equals(toastText()));
        // With the image in, the refusal now asks for a detailed question instead.
        submit(form, "请选择具体问题描述");

        // Row 1 of the form's questions. The complaint's lx joins the type picked earlier with
        // this one, giving "密码错误-提示账号不存在".
        tap(item((RecyclerView) form.findViewById(R.id.rv), 1, R.id.tvQuestionType)); // 提示账号不存在
        submit(form, "投诉成功");
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        AppDriver.follow(form, OrderComplaintSuccessActivity.class);
        // Complaining leaves the order's status at 1.
        assertEquals(1, Json.intv(order, "order_status", 0));
        // get(0) is taken as this test's complaint, so the complaints list must start empty.
        JsonObject complaint = Json.objects(OrderJobTest.server.state().list("complaints")).get(0);
        assertEquals("密码错误-提示账号不存在", Json.str(complaint, "lx"));
        // The image URL under /uploads/complain/ shows the screenshot was stored with the
        // complaint.
        assertTrue(Json.str(complaint, "imgurls").contains("/uploads/complain/"));

        // the order detail now leads to the complaint's progress
        waitFor(() -> detail.findViewById(R.id.tv_recall_info_more).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_recall_info_more));
        OrderComplaintMoreActivity more = AppDriver.follow(detail, OrderComplaintMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.recycler_view);
        // The progress list loads asynchronously; reading it before the data arrives would find no
        // row.
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        OrderComplaintVO shown = (OrderComplaintVO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("登录时提示账号不存在", shown.getRe());
        assertEquals("等待处理", ((TextView) item(list, 0, R.id.complaint_handle_status)).getText().toString());
    }
}
