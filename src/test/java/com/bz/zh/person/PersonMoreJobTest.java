package com.bz.zh.person;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.pause;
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
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.AccountExceptionAppealActivity;
import com.bz.zh.ui.personinfo.AccountExceptionAppealDialog;
import com.bz.zh.ui.personinfo.AccountExceptionAppealSuccessActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.wallet.MyWalletActivity;
import com.bz.zh.ui.wallet.WithdrawalActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** Person jobs: 32 (abnormal-account appeal). */
@RunWith(StartTest.Runner.class)
public class PersonMoreJobTest extends AppDriver.WithServer {
    /**
     * The server is started once per test class, so its state carries over between tests. Each
     * test therefore resets the seeded user first. The "abnormal" value of "withdraw" is what gets
     * the withdrawal refused, and removing "appeals" means no appeal for this scene has been taken
     * yet.
     */
    @Before
    public void resetUser() {
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "11010519491231002X");
        user.addProperty("payPassword", "246810");
        user.addProperty("alipayNum", "zhangsan@example.com");
        user.addProperty("money", 100.0);
        user.addProperty("abnormal", "withdraw");
        user.remove("appeals");
    }

    /** 我的 → 余额 → 提现. */
    private static WithdrawalActivity openWithdrawal() {
        MainActivity main = PersonJobTest.mine();
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ctl_user_amount));
        MyWalletActivity wallet = AppDriver.follow(main, MyWalletActivity.class);
        tap(wallet.findViewById(R.id.tv_withdrawal));
        WithdrawalActivity withdrawal = AppDriver.follow(wallet, WithdrawalActivity.class);
        TextView can = withdrawal.findViewById(R.id.tv_can_withdrawal);
        // The balance arrives from the server after the page opens. With money at 100.0, the label
        // starts with "可提现金额：1" only once that answer has been shown.
        waitFor(() -> can.getText().toString().startsWith("可提现金额：1"));
        return withdrawal;
    }

    /** 提现 of 30 元: refused for the abnormal account, with its appeal dialog. */
    private static AccountExceptionAppealDialog withdraw(WithdrawalActivity withdrawal) {
        withdrawal.<EditText>findViewById(R.id.et_money_withdrawal).setText("30");
        // Real time has to pass before each tap, because the app's double-tap guards read the
        // clock.
        pause(1100);
        tap(withdrawal.findViewById(R.id.tv_withdrawal));
        waitFor(() -> withdrawal.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AccountExceptionAppealDialog));
        return fragment(withdrawal, AccountExceptionAppealDialog.class);
    }

    private static AccountExceptionAppealActivity openAppeal(AccountExceptionAppealDialog dialog) {
        Activity withdrawal = dialog.requireActivity();
        assertEquals("您的账号存在异常，暂时无法提现", dialog.requireView().<TextView>findViewById(R.id.tv_msg).getText().toString());
        pause(1100);
        tap(dialog.requireView().findViewById(R.id.tv_appeal));
        return AppDriver.follow(withdrawal, AccountExceptionAppealActivity.class);
    }

    @Test
    public void abnormalAccountAppealsWithEvidence() throws IOException {
        AccountExceptionAppealActivity appeal = openAppeal(withdraw(openWithdrawal()));
        // The refused withdrawal left the balance untouched.
        assertEquals(100.0, Json.num(user(), "money", 0), 0.001);

        tap(appeal.findViewById(R.id.rb_tx));
        appeal.<EditText>findViewById(R.id.et_content).setText("提现时提示账号异常，本人操作");
        pause(1100);
        tap(appeal.findViewById(R.id.iv_upload));
        // Idling lets the tap's image-pick request actually be started.
        idle(Duration.ZERO);
        // Robolectric records a start for result in both queues. This takes the intent to answer,
        // and the next line drops the same start from the plain queue. Without that, the peek
        // below would see the picker instead of the success page.
        Intent pick = shadowOf(appeal).getNextStartedActivityForResult().intent;
        shadowOf(appeal).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200x120 PNG gives the upload and the later byte comparison something
            // non-empty to carry.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功".equals(toastText()));
        // The path is set from the server's answer to the upload, so this shows the upload went
        // through.
        assertTrue(appeal.getUploadImgPath().contains("/uploads/complain/"));

        pause(1100);
        tap(appeal.findViewById(R.id.tv_submit));
        waitFor(() -> shadowOf(appeal).peekNextStartedActivity() != null);
        AppDriver.follow(appeal, AccountExceptionAppealSuccessActivity.class);
        JsonObject saved = user().getAsJsonArray("appeals").get(0).getAsJsonObject();
        assertEquals("withdraw_" + AppDriver.USER_ID, Json.str(saved, "scene_id"));
        assertEquals("withdraw", Json.str(saved, "func_point"));
        assertEquals("被踢下线", Json.str(saved, "reason"));
        // the appeal carries the picked picture itself
        byte[] picked = java.nio.file.Files.readAllBytes(new File(appeal.getSelectImagePath()).toPath());
        assertTrue(picked.length > 0);
        // The saved "img" field is the Base64 of exactly the bytes of the selected file.
        assertTrue(java.util.Arrays.equals(picked, java.util.Base64.getDecoder().decode(Json.str(saved, "img"))));
    }

    @Test
    public void appealNeedsTheEvidenceAndIsTakenOnce() {
        // The same WithdrawalActivity is kept, so the second refusal below happens on it.
        WithdrawalActivity withdrawal = openWithdrawal();
        AccountExceptionAppealActivity appeal = openAppeal(withdraw(withdrawal));
        tap(appeal.findViewById(R.id.rb_fb));
        appeal.<EditText>findViewById(R.id.et_content).setText("账号被封");
        pause(1100);
        tap(appeal.findViewById(R.id.tv_submit));
        // Without an uploaded image, submitting is refused with a toast before anything is sent.
        assertEquals("请上传身份证照片", toastText());

        // This records an open appeal with the same scene_id a submission saves. The next
        // refusal's appeal button then shows the already-received tip instead of opening the
        // appeal page.
        JsonObject open = new JsonObject();
        open.addProperty("scene_id", "withdraw_" + AppDriver.USER_ID);
        user().add("appeals", new com.google.gson.JsonArray());
        user().getAsJsonArray("appeals").add(open);
        AccountExceptionAppealDialog again = withdraw(withdrawal);
        pause(1100);
        tap(again.requireView().findViewById(R.id.tv_appeal));
        // Idling lets the tip dialog's fragment be added before it is looked up.
        idle(Duration.ZERO);
        assertEquals("已收到您的申诉，小刀已为您加急审核，请耐心等待", fragment(withdrawal, CommonTipBtn2Dialog.class)
                .requireView().<TextView>findViewById(R.id.tv_msg).getText().toString());
    }
}
