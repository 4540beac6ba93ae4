package com.bz.zh.login;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.cache.MmkvStore;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.LoginByAccountPwdFragment;
import com.bz.zh.ui.personinfo.FaceTipDialog;
import com.bz.zh.ui.personinfo.LivenessActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** The face check on the login path: the login answer asks for it (FaceTipDialog → LivenessActivity on the face SDK stand-in). */
@RunWith(StartTest.Runner.class)
public class LoginFaceJobTest extends AppDriver.WithServer {
    /** The face SDK stand-in has no face service: the check fails, is reported as left, and the login goes on to its end. */
    @Test
    public void loginAsksForFaceCheckThatRunsOnTheFaceSdk() {
        LoginActivity login = loginAskedForFace();
        FaceTipDialog tip = fragment(login, FaceTipDialog.class);
        tap(tip.requireView().findViewById(R.id.btn_submit));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LivenessActivity live = AppDriver.follow(login, LivenessActivity.class);
        // The verify id the server stored for the user is what reaches LivenessActivity.
        assertEquals(Json.str(user(), "faceVerifyId"), live.getIntent().getStringExtra("verify_id"));
        // Granted before 开始 so the check can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(live.findViewById(R.id.iv_protocol));
        tap(live.findViewById(R.id.tv_start));
        waitFor(() -> "验证失败，请稍后再试".equals(toastText()));
        assertEquals(1002, shadowOf(live).getResultCode());
        // The result is not delivered back by itself; receiveResult hands the liveness screen's
        // code to LoginActivity.
        shadowOf(login).receiveResult(new Intent(login, LivenessActivity.class), shadowOf(live).getResultCode(), null);
        MmkvStore cache = AppExtensionKt.getUserCache();
        // The failed check counts as one skip, and the login still completes.
        waitFor(() -> cache.getBoolean("user_login_state", false) && Json.intv(user(), "faceSkips", 0) == 1);
        assertEquals(AppDriver.USER_ID, cache.getString("user_id", ""));
        // The verify id is cleared once the check has ended.
        assertFalse(user().has("faceVerifyId"));
    }

    /** "Skip" on the face tip reports it, and the login goes on without the face screen. */
    @Test
    public void skippingTheFaceCheckStillSignsIn() {
        LoginActivity login = loginAskedForFace();
        // Read first, so the check holds for whatever count earlier tests left.
        int skips = Json.intv(user(), "faceSkips", 0);
        tap(fragment(login, FaceTipDialog.class).requireView().findViewById(R.id.btn_cancel));
        MmkvStore cache = AppExtensionKt.getUserCache();
        waitFor(() -> cache.getBoolean("user_login_state", false));
        assertEquals(skips + 1, Json.intv(user(), "faceSkips", 0));
        // No activity started: the face screen was never opened.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    /** A user whose face check is due at login signs in by account and password; the login answer's face tip shows. */
    private static LoginActivity loginAskedForFace() {
        // These fields make the login answer ask for the face check.
        user().addProperty("realName", "张三");
        user().addProperty("faceCheck", 1);
        user().addProperty("faceCheckAtLogin", 1);
        AppDriver.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.layout_id_login));
        idle(Duration.ZERO);
        LoginByAccountPwdFragment form = fragment(login, LoginByAccountPwdFragment.class);
        tap(form.requireView().<CheckBox>findViewById(R.id.cb_protocol));
        form.requireView().<EditText>findViewById(R.id.et_account).setText(AppDriver.USER_PHONE);
        form.requireView().<EditText>findViewById(R.id.et_pwd).setText(AppDriver.USER_PASSWORD);
        tap(form.requireView().findViewById(R.id.tv_login));
        waitFor(() -> login.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FaceTipDialog));
        idle(Duration.ZERO);
        assertEquals("根据防沉迷要求，本次登录需完成人脸识别验证",
                fragment(login, FaceTipDialog.class).requireView().<TextView>findViewById(R.id.tv_msg).getText().toString());
        // Not signed in yet: the login waits on the face step.
        assertFalse(AppExtensionKt.getUserCache().getBoolean("user_login_state", false));
        return login;
    }
}
