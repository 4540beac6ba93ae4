/*
 * Hosts the cloud player in a fullscreen activity, started with intent extras that set fast
 * launch, menu, profile overlay, orientation and package name. onCreate creates the Handler before
 * building views, because the loading view and user list post their UI events back to
 * handleMessage here. handleMessage turns those events into UI work: loading, exit, terminate and
 * expiry dialogs, profile stats, orientation, user slots and a countdown. A terminate event is
 * ignored while RetryHelper is retrying or still allows a retry for certain codes. Keys and motion
 * go to a GamepadHandler first, then to the PlayerFragment, and gamepad input bytes are forwarded
 * to AcsInputEx.
 */
package com.zallevan.client.player.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.player.AppConfig;
import app.util.AppUtils;
import app.util.ProfileHelper;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.CloudAppDispatcher;
import com.zallevan.client.player.retry.RetryHelper;
import com.zallevan.client.widget.AuthLayout;
import com.zallevan.client.widget.CloudAppLoadingView;
import com.zallevan.client.widget.HorizontalControlLayout;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.BSLog;
import com.cylara.utils.LogHelper;
import com.ixdevia.client.playerextra.gamepad.GamepadHandler;

import org.json.JSONObject;

public final class AcsPlayerActivity extends Activity implements Handler.Callback, View.OnClickListener, GamepadHandler.Callback {

    /**
     * Fake double click key action
     */
    private long lastBackPressTime = 0;

    /**
     * Bound only after initUserList finds a slot, so it stays null until then.
     */
    private TextView shareButton;

    private TextView exitButton;

    private HorizontalControlLayout controlLayout;

    private TextView countdownText;

    private View spaceView;

    private FrameLayout userListContainer;

    private LinearLayout userListView;

    private AuthLayout authLayout;

    /**
     * Never cleared once set, so at most one error or terminate dialog appears during the life of
     * this activity.
     */
    private AcsDialog errorDialog;

    /**
     * Kept so a new exit confirmation can first dismiss an earlier one and two never stack up.
     */
    private AcsDialog exitDialog;

    private CloudAppLoadingView loadingView;

    private PlayerFragment playerFragment;

    /**
     * Read from the show_menu extra; when false, the float-menu message never shows the control
     * layout.
     */
    private boolean showMenu;

    private boolean showProfile;

    private String pkgName;


    private LinearLayout loadingProgressContainer;
    // 用于展示 profile 信息
    private TextView profileInfoText;
    /**
     * -1 matches no orientation value, so the first applyOrientation() call always applies.
     */
    private int orientation = -1;
    // 是否快速启动
    private boolean fastLaunch = false;

    /**
     * Created in onCreate and set to null in onDestroy; loading view and user list post messages
     * and delayed tasks through it.
     */
    private Handler handler;

    /**
     * Polled from FeatureAdapter until it has a uid, which makes the user list available.
     */
    private Slot slot;

    private GamepadHandler mGamepadHandler = null;

    /**
     * Uses the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is required
     * to start the activity; the bundle supplies every extra onCreate reads.
     */
    public static void start(Bundle bundle) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, AcsPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle);
        context.startActivity(intent);

    }

    public AcsPlayerActivity() {

    }

    /**
     * All event will be handled here
     */
    @Override
    public boolean handleMessage(Message message) {
        // arg1 carries an error or orientation code, depending on the message.
        int code = message.arg1;
        LogHelper.info("AcsPlayerActivity", "==== handleMessage =====" + message.what + " code is " + code);
        switch (message.what) {
            case 5:
                loadingView.startLoading();
                break;
            case 1217:
                exitActivity(0);
                break;
            case 1200: {
                LogHelper.info("AcsPlayerActivity", "MSGID_UI_EXIT");
                exitActivity(0);
            }
            break;
            case 1201: {
                // Returning false passes the message on to the plain Handler, which does nothing
                // with it, so no terminate dialog appears while a reconnect for these codes is
                // still allowed.
                if ((2 == code
                        || -995 == code
                        || -994 == code
                        || 60110014 == code
                        || 1006 == code
                        || 1014 == code
                        || 1012 == code) && RetryHelper.getInstance().canRetry()) {
                    return false;
                }
                // A reconnect already in flight also hides the terminate event, whatever its code.
                if (RetryHelper.getInstance().isRetrying()) {
                    return false;
                }
                LogHelper.info("AcsPlayerActivity", "MSGID_UI_TERMINATE");
                final String errInfo = (String) message.obj;
                loadingView.hide(errInfo);
                // Goes through showErrorDialog with code -1, so confirming it exits through
                // exitActivity.
                showTerminateDialog(errInfo);
            }
            break;

            case 5021006: {
                showErrorDialog(5021006, getResources().getString(R.string.expired_end));
            }
            break;
            case 1206: {
                String profile = (String) message.obj;
                // The raw profile string is parsed for display and also handed to the dispatcher,
                // then shown in both the overlay text and the control menu.
                JSONObject json = CloudAppDispatcher.parseStats(profile);
                CloudAppDispatcher.handleProfileJson(profile);
                profileInfoText.setText(json.toString());
                controlLayout.setProfile(json.toString());
            }
            break;
            case 1210: {
                LogHelper.info("MSGID_UI_ORIENTATION", "" + message.arg1);
                applyOrientation(message.arg1);
            }
            break;
            case CloudAppConst.CLOUD_APP_MSG_SHOW_FLOAT_MENU: {
                showControlLayout();
            }
            break;

            case 1209:

                LogHelper.info("MSGID_UI_SLOTS_INFO", "" + message.obj);

                authLayout.addUsers((JSONObject) message.obj);

                break;

            case CloudAppConst.CLOUD_APP_MSG_START_RECONNECT: {

                LogHelper.info("AcsPlayerActivity", "waiting reconnect");

                break;
            }

            case 5012: {
                // obj must be a boxed Long; the cast unboxes it, and the formatted duration is
                // inserted as HTML into the countdown text.
                long endTime = (long) message.obj;
                CloudAppDispatcher.notifyExpired(this, endTime);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(Html.fromHtml(String.format(getString(R.string.expired_time_text), AppUtils.formatDuration(endTime))));
            }
            break;
            case 11: {
                CloudAppDispatcher.notifyPayment(this, message.obj.toString());
            }
            break;

            case 1208: {
                CloudAppDispatcher.parseResolution(message.obj.toString());

            }
            break;

            case 5009:{
                if (countdownText != null) {
                    // Guarded because this can arrive while the activity is being set up.
                    countdownText.setVisibility(View.GONE);
                }

            }

            break;


        }
        return true;
    }

    private void applyOrientation(int orientation) {
        // Repeated calls with the same value, such as the 1-second retries in initUserList, return
        // here and do not re-request the orientation.
        if (orientation == this.orientation) {
            return;
        }
        this.orientation = orientation;
        LogHelper.info("AcsPlayerActivity", "mOrientation == " + this.orientation);
        final int orientation1 = orientation;
        // Any value other than portrait, including unknown ones, selects landscape.
        if (orientation1 ==Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(loadingProgressContainer !=null){
                loadingProgressContainer.setVisibility(View.GONE);
            }
        }else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(loadingProgressContainer !=null){
                loadingProgressContainer.setVisibility(View.VISIBLE);
            }
        }

        // Centers the menu handle vertically: with a 1080 px screen height and a 120 px drawable
        // height, y = 540 - 60 = 480; x = -20 dp puts part of it past the left edge.
        controlLayout.setY(AppUtils.getScreenHeight(this) / 2
                - getResources().getDrawable(R.drawable.float_menu_control).getIntrinsicHeight() / 2);
        controlLayout.setX(-AppUtils.dpToPx(this, 20));
    }

    /**
     * isDestroyed() needs API 17, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showErrorDialog(final int code, String message) {
        if (errorDialog != null) {
            LogHelper.warn("AcsPlayerActivity", "Already pop exit dialog!");
            return;
        }
        // Creating a dialog on a finishing or destroyed activity fails, so such calls are dropped.
        if (isFinishing() || isDestroyed()) {
            LogHelper.warn("AcsPlayerActivity", "Activity is not active, no handle");
            return;
        }
        LogHelper.warn("AcsPlayerActivity", "Activity is not active, no handle");
        AcsDialog.Builder builder = new AcsDialog.Builder(this);
        builder.setConfirmText(getResources().getString(R.string.dialog_know));
        builder.setConfirmListener(new AcsDialog.ButtonCallback() {
            @Override
            public void onButtonClick(AlertDialog dialog) {
                // -1 marks a terminate event and asks the service to exit; any other code closes
                // the activity and passes the code and text to the dispatcher.
                if (-1 == code) {
                    exitActivity(0);
                } else {
                    finish();
                    CloudAppDispatcher.handleError(code, message);
                }
            }
        });
        builder.setMessage(message);
        // Not cancelable, so neither the back key nor a tap outside the button closes it; only the
        // confirm button does.
        builder.setCancelable2(false);
        errorDialog = builder.build();
        errorDialog.show();
    }

    private void showTerminateDialog(String info) {
        // Uses code -1 so that confirming also asks AcsPlayerService to exit.
        showErrorDialog(-1, info);
    }

    private boolean dispatchToFragment(KeyEvent event) {
        // The fragment's return value is ignored; the event always counts as handled.
        playerFragment.dispatchKeyEvent(event);
        return true;
    }

    private void handleBackPress() {
        // A second press within 1500 ms exits. The hint toast appears only when more than 2000 ms
        // have passed: presses at 0 s and 1.0 s exit, while a press 1.7 s after the last one
        // neither exits nor shows the toast but restarts the window.
        long now = System.currentTimeMillis();
        if (lastBackPressTime > 0 && now - lastBackPressTime < 1500) {
            exitActivity(0);
        } else {
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(AcsPlayerActivity.this, getResources().getString(R.string.double_click2exit), Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = now;
        }
    }

    private void exitActivity(int code) {
        // The service is told to exit before the activity closes, so the stream stops and the UI
        // does not just disappear.
        AcsPlayerService.getInstance().requestExit();
        finish();
    }

    private void showExitConfirm(String message) {

        // Dismisses the previous confirmation so repeated exit taps leave only one on screen.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        String title = getResources().getString(R.string.dialog_title);
        String content = getResources().getString(R.string.exit_tip);
        AcsDialog.Builder builder = new AcsDialog.Builder(this);
        // 带有提示配置信息的 dialog
        if(!TextUtils.isEmpty(message)){
            content=message;
        }
        builder.setIcon(R.drawable.ic_bell_white);
        builder.setTitle(title);
        builder.setMessage(content);
        // Both texts are set, so the two-button layout is used; no cancel listener is set, so
        // cancel only dismisses.
        builder.setCancelText(getResources().getString(R.string.dialog_cancel));
        builder.setConfirmText(getResources().getString(R.string.dialog_confirm));
        builder.setConfirmListener(new AcsDialog.ButtonCallback() {
            @Override
            public void onButtonClick(AlertDialog dialog) {
                exitActivity(0);
            }
        });
        builder.setOrientation(orientation);
        exitDialog = builder.build();
        exitDialog.show();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        CloudAppClient.Callback callback = CloudAppDispatcher.getCallback();
        // Share ids forward to the client callback only when one is registered; exit ids open the
        // exit confirmation.
        if (id == R.id.anchor_share || id == R.id.float_share) {
            // 分享
            if (null != callback) {
                callback.onMenuOnClick(this, CloudAppConst.CLOUD_APP_MENU_SHARE);
            }
        } else if (id == R.id.anchor_exit || id == R.id.audience_exit || id == R.id.float_quit) {
            showDefaultExitDialog();
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() for the fade animation to replace the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_acsplayer);
        ProfileHelper.Holder.getInstance().register(this);
        // Assumes extras are present, as start() always supplies them; a launch without extras
        // would throw here.
        Bundle data = getIntent().getExtras();
        // Read before initViews(), which passes fastLaunch to the loading view, as showProfile is
        // for the profile overlay.
        fastLaunch = data.getBoolean("fastLaunch", false);

        showMenu = data.getBoolean("show_menu", false);
        showProfile = data.getBoolean("show_profile", false);
        setRequestedOrientation(data.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        LogHelper.info("AcsPlayerActivity", "========mFastLaunch=====" + fastLaunch);

        BSLog.useDefaultLogger();
        // Must exist before initViews() and applyCurrentOrientation(), which hand it to the
        // loading view and the user list.
        handler = new Handler(this);

        LogHelper.info("AcsPlayerActivity", "AcsPlayerActivity onCreate ");
        initViews();
        applyCurrentOrientation();
        startLoadingAnimation();

        pkgName = data.getString("pkgName", "");
        mGamepadHandler = new GamepadHandler(AppContextHolder.getContext(), pkgName, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes pending messages and the delayed user-list retry so none run after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != loadingView) {
            loadingView.cancelProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window theWindow = getWindow();
        theWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        theWindow.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Posted so fullscreen is applied after the resume pass has finished with the window;
        // handler is non-null here because onCreate runs first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.setFullScreen(getWindow());
            }
        });
    }

    @Override
    public void onInputEvent(byte[] data, int size) {
        // Called by the GamepadHandler with encoded controller input, which goes straight to the
        // cloud session.
        AcsInputEx.sendInputBytes(data, size);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // handle joystick events
        if (null != mGamepadHandler && mGamepadHandler.dispatchGenericMotionEvent(event)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Back and volume keys go to the activity; other keys go to the gamepad handler,
     * then to the player fragment when nothing has focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            // Back and volume keys still reach the normal activity path, so onBackPressed and
            // volume control work, but false is returned to the caller.
            super.dispatchKeyEvent(event);
            return false;
        }
        // Read before the gamepad check; only when no view has focus does the key go to the player
        // fragment.
        View focus = getCurrentFocus();
        // handle joystick events
        if (null != mGamepadHandler && mGamepadHandler.dispatchKeyEvent(event)) {
            return true;
        }

        // just dispatcher to fragment
        return (null == focus) ? dispatchToFragment(event) : super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {

        if (CloudAppClient.isPlaying()) {
            // While a session is playing, back is sent to the remote app instead of closing the
            // player.
            AcsInputEx.injectKeyAll(KeyEvent.KEYCODE_BACK);
        } else {
            handleBackPress();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call resets the resources' configuration to defaults, so lookups ignore user
        // settings such as font scale, which setToDefaults sets to 1.0.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void showDefaultExitDialog() {
        this.showExitConfirm(null);
    }

    private void applyCurrentOrientation() {
        // Takes the orientation last reported by the service, then tries to set up the user list.
        this.applyOrientation(AcsPlayerService.getInstance().getOrientation());
        initUserList();

    }

    /**
     * The anchor buttons are looked up only once a slot exists.
     */
    private void bindButtons() {
        shareButton = (TextView) findViewById(R.id.anchor_share);
        exitButton = (TextView) findViewById(R.id.anchor_exit);
        shareButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void initUserList() {

        slot = FeatureAdapter.getInstance().getSlot();

        // With no slot or uid yet, it polls once a second through applyCurrentOrientation while a
        // session is playing; when not playing it stops and does not retry.
        if (null == slot || TextUtils.isEmpty(slot.uid)) {
             if(!CloudAppClient.isPlaying()) {
                 return;
             }
             handler.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     applyCurrentOrientation();
                 }
             }, 1000);

        }else {
            LogHelper.info("AcsPlayerActivity", "userinfo = " + slot.toString() + "," + slot.admin);

            // Gives the auth layout the handler so its events come back through handleMessage,
            // shows cached slot users, then wires the anchor buttons.
            authLayout.init(handler, userListView, slot);
            loadSlotsInfo();
            bindButtons();
        }


    }

    private void initViews() {

        controlLayout = (HorizontalControlLayout) findViewById(R.id.menu_control_container);
        findViewById(R.id.float_quit).setOnClickListener(this);
        findViewById(R.id.float_share).setOnClickListener(this);

        spaceView = findViewById(R.id.space_view);

        countdownText = findViewById(R.id.time_countdown);

        // While the control menu is expanded, a touch on the space view collapses it and consumes
        // the touch; otherwise the touch passes through.
        spaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (controlLayout.isExpanded()) {
                    controlLayout.clickMenu();
                    return true;
                }

                return false;
            }
        });

        // The fragment from the layout is bound to the shared player service and receives this
        // activity's callbacks before being shown.
        playerFragment = (PlayerFragment) getFragmentManager().findFragmentById(R.id.fragment_player);
        playerFragment.enableProgressBar(false);
        playerFragment.bindPlayer(AcsPlayerService.getInstance());
        playerFragment.setCallback(this);

        getFragmentManager().beginTransaction().show(playerFragment).commit();

        authLayout = (AuthLayout) findViewById(R.id.user_list_portrait);

        // Inflated without a parent; only its inner user_list view is handed to the auth layout.
        userListContainer = (FrameLayout) View.inflate(this, R.layout.view_user_list, null);
        userListView = (LinearLayout) userListContainer.findViewById(R.id.user_list);


        loadingView = (CloudAppLoadingView) findViewById(R.id.loading_container);
        loadingView.setFastLaunch(fastLaunch);
        // this.handler is already set because onCreate creates it before calling initViews().
        loadingView.setHandler(this.handler);

        loadingProgressContainer = (LinearLayout) findViewById(R.id.loading_progress_text_container);

        profileInfoText = (TextView) findViewById(R.id.profile_info);
        // Shown only when the show_profile extra was true; ProfileHelper then writes into it.
        profileInfoText.setVisibility(showProfile ? View.VISIBLE : View.GONE);
        ProfileHelper.Holder.getInstance().bindView(profileInfoText);
    }

    private void showControlLayout() {
        if (!showMenu) {
            return;
        }
        controlLayout.setVisibility(View.VISIBLE);
    }

    private void startLoadingAnimation() {
        // Marks the service as loading before the loading view appears after its delay.
        AcsPlayerService.getInstance().setLoading(true);
        loadingView.showWithDelay();
    }

    private void loadSlotsInfo() {
        // Cached slot JSON from preferences; an empty value means nothing to show yet.
        String slotsInfo = AppConfig.getPreferences().getString("slots_info", "");
        if(TextUtils.isEmpty(slotsInfo)){
            return;
        }
        LogHelper.info("AcsPlayerActivity", "slotsInfo == "+ slotsInfo);
        try {
            authLayout.addUsers(new JSONObject(slotsInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
