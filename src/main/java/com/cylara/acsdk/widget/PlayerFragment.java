/*
 * Hosts the video view for a bound PlayerDaemon and sizes it either to fill the root view or to a
 * centred box that keeps the stream's aspect ratio, pushing each chosen size to the video
 * transform and to AcsInput. Player events, remote key and touch samples, timers and lifecycle
 * steps all arrive as messages on one Handler. handleMessage turns them into view updates,
 * dialogs, pauses or stops, then passes every message on to an optional external callback. The
 * cached root size, stretch flag, last aspect and orientation are shared by the layout code and
 * the message handler. The handler exists only after onCreate, and bindPlayer registers whatever
 * handler exists at that moment, so bindPlayer has to run after onCreate and before
 * onActivityCreated, which calls player.bindView.
 */
package com.cylara.acsdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.thinkingdata.android.aop.FragmentTrackHelper;
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.FilterManager;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.LogHelper;

import app.player.AppConfig;
import app.player.ExtendHandler;
import app.perf.frame.PlayerDaemon;

import org.json.JSONObject;

/**
 * Acts as its own Handler callback, button listener, root-view layout listener and spinner
 * listener, so each of these paths runs in this class.
 */
public final class PlayerFragment extends Fragment implements
        Handler.Callback, View.OnClickListener, View.OnLayoutChangeListener,
        AdapterView.OnItemSelectedListener
{
    private static final String TAG = "PlayerFragment";
    /**
     * Every id below is this base plus an offset, so all of them share one number range on the
     * handler that the player and the external callback also see.
     */
    private static final int MSGID_UI_BASE = 1200;

    /**
     * handleMessage has no case for this id, so only the external callback reacts to it;
     * terminateListener sends it after stopping the player.
     */
    private static final int MSGID_PLAYER_EXIT = MSGID_UI_BASE;
    private static final int MSGID_UI_TERMINATE = MSGID_UI_BASE + 1;
    private static final int MSGID_UI_FIRST_FRAME = MSGID_UI_BASE + 2;
    private static final int MSGID_UI_FRAME_CHANGED = MSGID_UI_BASE + 3;
    private static final int MSGID_UI_PAUSE_TIMEOUT = MSGID_UI_BASE + 4;
    private static final int MSGID_UI_INFO_PRODUCER = MSGID_UI_BASE + 5;
    private static final int MSGID_UI_INFO_LATENCY = MSGID_UI_BASE + 6;
    private static final int MSGID_UI_DIALOG_DELAYED = MSGID_UI_BASE + 7;
    private static final int MSGID_UI_INFO_PROFILE = MSGID_UI_BASE + 8;

    private static final int MSGID_RESET_ORIENTATION = MSGID_UI_BASE + 10;
    private static final int MSGID_UI_DELAYED_PAUSE = MSGID_UI_BASE + 11;
    private static final int MSGID_UI_ENABLE_STRETCH = MSGID_UI_BASE + 14;
    private static final int MSGID_UI_KEYEVENT = MSGID_UI_BASE + 15;
    private static final int MSGID_UI_TOUCHEVENT = MSGID_UI_BASE + 16;
    private static final int MSGID_UI_SHOW_IP_KEYBOARD = MSGID_UI_BASE + 17;
    private static final int MSGID_UI_SHOW_SOFT_INPUT = MSGID_UI_BASE + 18;

    /**
     * An onResume within this many milliseconds of onPause removes the pending pause message, so a
     * short trip to the background never pauses the player.
     */
    private static final int DELAY_PAUSE_MSECS = 1000;

    private TextView titleView;
    private View playerView;
    private TextView profileView;
    private TextView networkView;
    private TextView detailView;
    private View progressBar;
    private AlertDialog primaryDialog;
    private AlertDialog secondaryDialog;
    private Toast toast;
    private SoftInputView softInputView;
    private SettingsFragment settingsFragment;
    private Handler.Callback callback;
    private Handler handler;
    private PlayerDaemon player;

    /**
     * Cleared by onStart when the app config disables the progress bar; within this class only
     * enableProgressBar(true) sets it back to true.
     */
    private boolean progressBarEnabled = true;
    /**
     * Last root view size reported by onLayoutChange. onViewCreated resets both to 0, so the first
     * layout pass always counts as a change and sizes the video.
     */
    private int viewWidth, viewHeight;
    /**
     * -1 means no aspect is known yet, and the first profile message only records its aspect
     * without refreshing the layout.
     */
    private int lastAspect;
    /**
     * Written by centerInParent2 from the stream profile and compared against msg.arg1 in the
     * orientation-reset message.
     */
    private int orientation;
    private boolean alertEnabled;
    private boolean stretchEnabled;
    private boolean softInputEnabled;
    private String detailText;

    /**
     * When alerts are disabled, decides whether a dialog's OK action runs at once without asking
     * or the message is dropped.
     */
    public static boolean autoConfirm;

    /**
     * Reads the flag that initialize writes, defaulting to false when it has never been set.
     */
    public static boolean activityAutoRotate() {
        return AppConfig.getPreferences().getBoolean("activityAutoRotate", false);
    }

    /**
     * Stops the player first and then tells the external callback through MSGID_PLAYER_EXIT.
     * showOrRunAlert may call it with a null dialog and a which of 0.
     */
    private final DialogInterface.OnClickListener terminateListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
            player.stop();
            handler.sendEmptyMessage(MSGID_PLAYER_EXIT);
            ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }
    };

    /**
     * Does nothing before onViewCreated or after onDestroyView, when the dialog is null, and drops
     * a new message while the primary dialog is already open. A null listener gives an OK button
     * that only dismisses.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener)
    {
        if (primaryDialog != null && !primaryDialog.isShowing()) {
            primaryDialog.setMessage(message);
            primaryDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok), listener);
            primaryDialog.show();
        }
    }

    /**
     * With alerts on, the message is shown. With alerts off and autoConfirm set, the listener runs
     * at once with a null dialog. Otherwise the message is silently dropped.
     */
    private void showOrRunAlert(String message, DialogInterface.OnClickListener listener)
    {
        if (alertEnabled) {
            showDialog(message, listener);
        } else if (autoConfirm && listener != null) {
            listener.onClick(null, 0);
        }
    }

    /**
     * Requests the reboot before stopping the player; the dialog reference may be null when
     * autoConfirm runs it.
     */
    private final DialogInterface.OnClickListener rebootListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
            ExtendHandler.reboot();
            player.stop();
            ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }
    };

    /**
     * When inBackground is true, the showing check is skipped, so an open secondary dialog has its
     * message and OK action replaced.
     */
    private void showAltDialog(String message, DialogInterface.OnClickListener listener, boolean inBackground)
    {
        if (secondaryDialog != null && (inBackground || !secondaryDialog.isShowing())) {
            secondaryDialog.setMessage(message);
            secondaryDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok), listener);
            secondaryDialog.show();
        }
    }

    /**
     * Same choice as showOrRunAlert, applied to the secondary dialog, which also has a Cancel
     * button.
     */
    private void showOrRunAltAlert(String message, DialogInterface.OnClickListener listener, boolean inBackground)
    {
        if (alertEnabled) {
            showAltDialog(message, listener, inBackground);
        } else if (autoConfirm && listener != null) {
            listener.onClick(null, 0);
        }
    }

    /**
     * Fits the stream into a userWidth x userHeight box while keeping its ratio. Example with a
     * 1920x1080 stream and no auto rotate: width=1080 and height=1920, so scale≈1.778. In a
     * 1440x2000 box, scaledHeight=2560 exceeds 2000, so the width becomes 2000/1.778=1125 and the
     * result is 1125x2000. In a 1080x2400 box, scaledHeight=1920, so the result is 1080x1920.
     */
    private void centerInParent2(int userWidth, int userHeight)
    {
        LogHelper.debug(TAG, "-- centerInParent(%d, %d) --", userWidth, userHeight);

        MediaInfo mi = AcsConfigEx.nativeReadProfile(2);
        // Saved before the size checks, so the orientation is updated even when the method returns
        // early.
        orientation = mi.orientation;

        int width, height;
        // With auto rotate, orientation value 1 puts the shorter side in width and any other value
        // puts the longer side there. Without auto rotate, the shorter side always goes in width.
        if (activityAutoRotate()) {
            if (mi.orientation == 1) {
                width = (mi.width > mi.height) ? mi.height : mi.width;
                height = (mi.width > mi.height) ? mi.width : mi.height;
            } else {
                height = (mi.width > mi.height) ? mi.height : mi.width;
                width = (mi.width > mi.height) ? mi.width : mi.height;
            }
        } else {
            width = (mi.width > mi.height) ? mi.height : mi.width;
            height = (mi.width > mi.height) ? mi.width : mi.height;
        }

        // A zero or negative view or stream size, as before the first layout, leaves the current
        // layout params untouched.
        if (userWidth  <= 0 || userHeight <= 0 ||
                width <= 0 || height <= 0)
            return;

        float scale = (float)height/width;
        float scaledHeight = scale*userWidth;
        // Checks whether fitting by width would overflow the box height; if it would, the box
        // height becomes the limit instead.
        if ((int) scaledHeight > userHeight) {
            // Scale up by height
            float scaledWidth = userHeight/scale;
            // Rounds half up only when the fraction is above 0.5, so 1124.5 becomes 1124 and
            // 1124.6 becomes 1125.
            userWidth = (int) scaledWidth + ((scaledWidth - (int)scaledWidth) > 0.5 ? 1 : 0);
        } else {
            // Scale up by width
            userHeight = (int) scaledHeight + ((scaledHeight - (int)scaledHeight) > 0.5 ? 1 : 0);
        }

        // The cast requires the video view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = userWidth;
        params.height = userHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        LogHelper.debug(TAG, "setLayoutParams(%d, %d)", params.width, params.height);
        playerView.setLayoutParams(params);
        // The transform and the input view size both use the final fitted size, so scaled touch
        // coordinates match the area actually drawn.
        applyVideoTransform(params.width, params.height);
        AcsInput.setViewSize(params.width, params.height);
    }

    /**
     * The view params use MATCH_PARENT, but the transform and input size need real pixels, so the
     * cached root size from onLayoutChange is passed instead.
     */
    private void fillParent()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        LogHelper.debug(TAG, "setLayoutParams(%d, %d)", params.width, params.height);
        playerView.setLayoutParams(params);
        applyVideoTransform(viewWidth, viewHeight);
        AcsInput.setViewSize(viewWidth, viewHeight);
    }

    private void applySize(int width, int height)
    {
        if (stretchEnabled)
            fillParent();
        else
            centerInParent2(width, height);
    }

    /**
     * Reads the live root view size instead of the cache, so it needs the view to exist, that is,
     * between onCreateView and onDestroyView.
     */
    private void refreshLayout()
    {
        applySize(getView().getWidth(), getView().getHeight());
    }

    /**
     * A SurfaceView, or a disabled transform option, gets no matrix. The stream profile is read
     * again here, so the matrix reflects the current stream.
     */
    private void applyVideoTransform(int width, int height)
    {
        if (playerView instanceof TextureView &&
                AppConfig.getInstance().getVideoOptions().transformEnabled)
        {
            Matrix transform = MediaHelper.createTransformMatrix(AcsConfigEx.nativeReadProfile(2),
                    activityAutoRotate(), width, height);
            ((TextureView)playerView).setTransform(transform);
        }

    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Only a change in the root's own size triggers resizing, so layout passes that leave it
        // at the same size do no work.
        int width = right - left;
        int height = bottom - top;
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            applySize(viewWidth, viewHeight);
        }
    }

    /**
     * Shown on a long press of the profile text, in the primary dialog with a plain OK button.
     */
    private void showConsumerInfo()
    {
        showDialog(AcsConfigEx.nativeMakeConsumer(), null);
    }

    private void showPushProducerInfo()
    {
        showDialog(AcsConfigEx.nativeGetPushProducer(), null);
    }

    /**
     * setRetainInstance keeps this fragment and its bound player across activity re-creation. The
     * settings fragment starts hidden and unlinked until the detail text is long-pressed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        LogHelper.info(TAG, "-- onActivityCreated --");
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        settingsFragment = (SettingsFragment)getFragmentManager().findFragmentById(R.id.fragment_settings);
        if (settingsFragment != null) {
            settingsFragment.setPlayerFragment((null));
            getFragmentManager().beginTransaction().hide(settingsFragment).commit();
        }
        /*
         * Rebind player once created
         * */
        player.bindView(playerView);
    }

    @Override
    public void onAttach(Context activity)
    {
        LogHelper.info(TAG, "-- onAttach --");
        super.onAttach(activity);
        if (activity instanceof View.OnClickListener) {
        }
    }

    /**
     * Creates the handler with this fragment as its callback; bindPlayer called before this point
     * would register a null handler with the player.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogHelper.info(TAG, "-- onCreate --");
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogHelper.info(TAG, "-- onCreateView --");
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    /**
     * The external and control callbacks are cleared first, so nothing is forwarded while the
     * player stops. Removing all handler messages drops any pending pause, timeout or ticker
     * messages, and the null handler makes ctrlCallback and enableStretch skip their posts from
     * then on.
     */
    @Override
    public void onDestroy()
    {
        LogHelper.info(TAG, "-- onDestroy --");
        super.onDestroy();

        callback = null;
        FeatureAdapter.getInstance().setCtrlCallback(null);
        /*
         * Unbind player and callback once destroyed
         * */
        player.stop();
        player.bindView(null);
        player.setCallbackHandler(null);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        LogHelper.info(TAG, "-- onDestroyView --");

        super.onDestroyView();
        // Nulling the dialogs makes later showDialog and showAltDialog calls no-ops once the view
        // is gone.
        if (primaryDialog != null) {
            primaryDialog.cancel();
            primaryDialog = null;
        }
        if (secondaryDialog != null) {
            secondaryDialog.cancel();
            secondaryDialog = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        getView().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onDetach()
    {
        LogHelper.info(TAG, "-- onDetach --");
        super.onDetach();
    }

    /**
     * The spinner position is passed to FeatureAdapter as the mode number without mapping.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        FeatureAdapter.getInstance().setMode(position);
        ThinkingDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    /**
     * Detaching the control callback stops remote key and touch samples while in the background.
     * While playing, the pause fires after 1 s and the terminate timeout after the appIdleTimeout
     * preference, 60*3*1000 = 180000 ms when it is unset.
     */
    @Override
    public void onPause()
    {
        LogHelper.info(TAG, "-- onPause --");

        super.onPause();
        FeatureAdapter.getInstance().setCtrlCallback(null);
        if (player.isPlaying()) {
            handler.sendEmptyMessageDelayed(MSGID_UI_DELAYED_PAUSE, DELAY_PAUSE_MSECS);
            handler.sendEmptyMessageDelayed(MSGID_UI_PAUSE_TIMEOUT, AppConfig.getPreferences().getInt("appIdleTimeout", 60*3*1000));
        }

        // Suppress showing progressbar after Activity finishing
        Activity activity = getActivity();
        // A finishing activity does not get the progress bar, so it does not flash on exit.
        if (progressBarEnabled && (activity != null && !activity.isFinishing())) {
            progressBar.setVisibility(View.VISIBLE);
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Cancels both pending background messages, so returning within the timeout neither pauses nor
     * terminates. The control callback is re-attached only if the player is still playing. A
     * TextureView gets its size and transform applied again from the cached size.
     */
    @Override
    public void onResume()
    {
        LogHelper.info(TAG, "-- onResume --");

        super.onResume();
        handler.removeMessages(MSGID_UI_DELAYED_PAUSE);
        handler.removeMessages(MSGID_UI_PAUSE_TIMEOUT);

        if (player.isPlaying()) {
            player.pauseAll(false);
            FeatureAdapter.getInstance().resume();
            FeatureAdapter.getInstance().setCtrlCallback(ctrlCallback);
        }
        if (playerView instanceof  TextureView) {
            applySize(viewWidth, viewHeight);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Clearing detailText makes the debug ticker read the push version again on its next tick.
     */
    @Override
    public void onStart()
    {
        LogHelper.info(TAG, "-- onStart --");

        super.onStart();
        if (AppConfig.getInstance().isProgressBarDisabled()) {
            progressBarEnabled = false;
        }
        detailText = null;
    }

    @Override
    public void onStop()
    {
        LogHelper.info(TAG, "-- onStop --");

        super.onStop();
    }

    /**
     * Picks the surface or texture view once per view creation. Reads the alert, stretch and
     * soft-input preferences, then posts the producer and profile messages, which run after this
     * method returns and the view fields are set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        LogHelper.info(TAG, "-- onViewCreated --");
        View surfaceView = view.findViewById(R.id.surfaceView);
        View textureView = view.findViewById(R.id.textureView);

        // Feature values 101 and 106 select the SurfaceView, and any other value selects the
        // TextureView, whose alpha is 0 when FilterManager reports its option enabled.
        if (FilterManager.getVideoPlayFeature() == 101 ||
                FilterManager.getVideoPlayFeature() == 106) {
            playerView = surfaceView;
            playerView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
        } else {
            playerView = textureView;
            surfaceView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playerView.setAlpha(FilterManager.isOptionEnabled() ? 0.0f : 1.0f);
        }

        playerView.setKeepScreenOn(true);
        titleView = (TextView)view.findViewById(R.id.tvTitle);
        profileView = (TextView)view.findViewById(R.id.tvProfile);
        networkView = (TextView)view.findViewById(R.id.tvNetwork);
        detailView = (TextView)view.findViewById(R.id.tvDetail);
        softInputView = (SoftInputView)view.findViewById(R.id.softInputView);
        progressBar = view.findViewById(R.id.layout_progbar);

        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPushProducerInfo();
                return true;
            }
        });

        profileView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showConsumerInfo();
                return true;
            }
        });

        // Showing settings also links this fragment into it; onActivityCreated unlinks it again
        // with null.
        detailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (settingsFragment != null) {
                    getFragmentManager().beginTransaction().show(settingsFragment).commit();
                    settingsFragment.setPlayerFragment(PlayerFragment.this);
                }

                return true;
            }
        });

        view.findViewById(R.id.btnReboot).setOnClickListener(this);
        view.findViewById(R.id.btnHome).setOnClickListener(this);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerProfiles);
        spinner.setOnItemSelectedListener(this);

        // The secondary dialog is built from the same builder after a Cancel button is added, so
        // the primary dialog has only OK and the secondary has OK and Cancel. Neither can be
        // dismissed by back or an outside tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.info);
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(false);
        primaryDialog = builder.create();

        builder.setNegativeButton(R.string.cancel, null);
        secondaryDialog = builder.create();

        toast = Toast.makeText(view.getContext(), "", Toast.LENGTH_SHORT);

        // Root size and aspect state are reset on each new view, so stale values from a previous
        // view never suppress the first resize.
        view.addOnLayoutChangeListener(this);
        viewHeight = 0;
        viewWidth = 0;
        lastAspect = -1;
        orientation = -1;

        SharedPreferences preferences = AppConfig.getPreferences();
        alertEnabled = preferences.getBoolean("fragmentEnableAlert", true);
        stretchEnabled = preferences.getBoolean("fragmentEnableStretch", false);
        softInputEnabled = preferences.getBoolean("fragmentEnableSoftInput", false);

        // The title is filled from the current network config when this message is handled.
        handler.sendEmptyMessage(MSGID_UI_INFO_PRODUCER);

        // With no stored profile, the empty string fails JSON parsing, and the profile handler
        // ignores it.
        String profile = preferences.getString("playerProfile", "");
        handler.sendMessage(Message.obtain(null, MSGID_UI_INFO_PROFILE, profile));
        FragmentTrackHelper.onFragmentViewCreated(profile, view, savedInstanceState);
    }

    /**
     * Accepts an Object but throws for anything that is not a PlayerDaemon. The handler passed on
     * is the one current now, so the call must follow onCreate.
     */
    public final void bindPlayer(Object player)
    {
        if (player instanceof PlayerDaemon) {
            this.player = (PlayerDaemon)player;
            this.player.setCallbackHandler(handler);
        } else {
            throw new RuntimeException("Invalid argument");
        }
    }

    /**
     * isShown is also false when an ancestor is hidden, so in that case the key layout is made
     * visible rather than hidden.
     */
    public void triggerVirkeyLayout()
    {
        View layout = getView().findViewById(R.id.layout_virkey);
        layout.setVisibility(layout.isShown() ? View.GONE : View.VISIBLE);
    }

    public void triggerSoftInput()
    {
        softInputView.toggle();
    }

    /**
     * Removing the pending tick before sending a new one keeps only one one-second refresh chain
     * running.
     */
    public void triggerDebugPanel()
    {
        View panel = getView().findViewById(R.id.layout_debug_panel);
        panel.setVisibility(panel.isShown() ? View.GONE : View.VISIBLE);
        if (panel.getVisibility() == View.VISIBLE) {
            handler.removeMessages(MSGID_UI_DIALOG_DELAYED);
            handler.sendEmptyMessage(MSGID_UI_DIALOG_DELAYED);
        }
    }

    /**
     * The flag is stored even without a handler, but the layout is reapplied only through the
     * handler, on its thread.
     */
    public void enableStretch(boolean enabled)
    {
        stretchEnabled = enabled;
        if (handler != null)
            handler.sendEmptyMessage(MSGID_UI_ENABLE_STRETCH);
    }

    /**
     * Disabling hides the bar at once; enabling shows nothing until the next frame-changed or
     * pause event.
     */
    public void enableProgressBar(boolean enable)
    {
        progressBarEnabled = enable;
        if (!progressBarEnabled && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes asynchronously with apply. The alert, stretch and soft-input values are read only in
     * onViewCreated, so they take effect for the next view; auto rotate is read on every layout.
     */
    public static void initialize(boolean autoRotate, boolean enableAlert, boolean enableStretch,
                                  boolean softInput) {
        SharedPreferences.Editor editor = AppConfig.getPreferences().edit();
        editor.putBoolean("activityAutoRotate", autoRotate);
        editor.putBoolean("fragmentEnableAlert", enableAlert);
        editor.putBoolean("fragmentEnableStretch", enableStretch);
        editor.putBoolean("fragmentEnableSoftInput", softInput);
        editor.apply();
    }

    /**
     * Each message is handled locally first, then the external callback sees it too, and its
     * result is returned; without a callback the result is true.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        boolean result = true;

        switch (msg.what) {
            case MSGID_UI_TERMINATE:
                LogHelper.info(TAG, "MSGID_UI_TERMINATE " + msg.obj);
                showOrRunAlert((String)msg.obj, terminateListener);
                break;
            case MSGID_UI_FIRST_FRAME:
                LogHelper.info(TAG, "MSGID_UI_FIRST_FRAME");
                player.bindView(playerView);
                break;
            case MSGID_UI_FRAME_CHANGED:
                LogHelper.info(TAG, "MSGID_UI_FRAME_CHANGED " + msg.arg1);
                if (progressBarEnabled) {
                    progressBar.setVisibility(msg.arg1 > 0 ? View.GONE : View.VISIBLE);
                }
                break;
            // Posts a terminate message carrying the timeout reason, with arg1 set to this id, and
            // stops the player straight away, so the dialog or auto-confirm follows the stop.
            case MSGID_UI_PAUSE_TIMEOUT:
                LogHelper.info(TAG, "MSGID_UI_PAUSE_TIMEOUT");
                String reason = getString(R.string.background_timeout);
                handler.sendMessage(Message.obtain(null, MSGID_UI_TERMINATE, msg.what, 0, reason));
                player.stop();
                break;
            case MSGID_UI_INFO_PRODUCER:
                AcsConfigEx.AcsCfgNetwork cfg = AcsConfigEx.getNetwork();
                titleView.setText(String.format("%s,%d(%s),%d(%s),%d", cfg.address,
                        cfg.audioPort, cfg.aSockType, cfg.videoPort, cfg.vSockType, cfg.mtu));
                break;
            // Drops everything from the last ", raw" onward; an index of 0 or -1 leaves the text
            // whole.
            case MSGID_UI_INFO_LATENCY:
                String statics = (String) msg.obj;
                int index = statics.lastIndexOf(", raw");
                networkView.setText(index > 0 ? statics.substring(0, index) : statics);
                break;
            // Reschedules itself every second only while the detail text is visible, so hiding it
            // ends the chain. The push version is fetched once and cached in detailText.
            case MSGID_UI_DIALOG_DELAYED:
                if (detailView.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(detailText)) {
                        detailText = AcsConfigEx.getPushVersion();
                    }
                    detailView.setText(player.getElapsedTime() + " " + detailText);
                    handler.sendEmptyMessageDelayed(MSGID_UI_DIALOG_DELAYED, 1000L);
                }
                break;
            // Reads player.profile.video, a comma-separated string. For "x,1280,720", fields 1 and
            // 2 give 1280 and 720 for the aspect type. The layout refreshes only when an earlier
            // positive aspect differs from the new one.
            case MSGID_UI_INFO_PROFILE: {
                try {
                    String jsonString = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject jsonPlayer = jsonObject.getJSONObject("player");
                    JSONObject jsonProfile = jsonPlayer.getJSONObject("profile");
                    String videoProfile = jsonProfile.getString("video");
                    String []infos = videoProfile.split(",");
                    profileView.setText(videoProfile);
                    if (infos.length >= 3) {
                        int curAspect = MediaHelper.getAspectRatioType(Integer.valueOf(infos[1]), Integer.valueOf(infos[2]));
                        if ((lastAspect > 0) && (lastAspect != curAspect)) {
                            refreshLayout();
                        }
                        lastAspect = curAspect;
                    }
                } catch (Exception e) {
                    // Malformed profiles are ignored
                }
            }
            break;
            // Relayouts only when the reported orientation differs from the one centerInParent2
            // last read from the profile.
            case MSGID_RESET_ORIENTATION:
                if (msg.arg1 != orientation)
                    refreshLayout();
                break;
            case MSGID_UI_DELAYED_PAUSE:
                player.pauseAll(true);
                break;
            case MSGID_UI_ENABLE_STRETCH:
                refreshLayout();
                break;
            // Remote key samples are replayed on the video view on the handler thread; a bad
            // sample or a failed conversion is swallowed.
            case MSGID_UI_KEYEVENT:
                try {
                    AcsInput.KeySample sample = (AcsInput.KeySample)msg.obj;
                    playerView.dispatchKeyEvent(sample.toKeyEvent());
                } catch (Exception e) {
                    // Invalid samples are ignored
                }
                break;
            // The converted MotionEvent is recycled after dispatch because it is not needed after
            // dispatch.
            case MSGID_UI_TOUCHEVENT:
                try {
                    AcsInput.TouchSample sample = (AcsInput.TouchSample)msg.obj;
                    MotionEvent event = sample.toMotionEvent();
                    playerView.dispatchTouchEvent(event);
                    event.recycle();
                } catch (Exception e) {
                    // Invalid samples are ignored
                }
                break;
            // Shown in the secondary dialog with inBackground true, so it replaces any message
            // already open there; OK runs the terminate path.
            case MSGID_UI_SHOW_IP_KEYBOARD: {
                try {
                    String jsonString = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String message= jsonObject.optString("message");
                    showOrRunAltAlert(message, terminateListener, true);
                } catch (Exception e) {
                    // Malformed messages are ignored
                }
            }
            break;
            // Shows the soft input only when the fragmentEnableSoftInput preference was set at
            // view creation.
            case MSGID_UI_SHOW_SOFT_INPUT: {
                if (softInputEnabled)
                    softInputView.setVisible(true);
            }
            break;
            default:
                break;
        }

        if (callback != null)
            result = callback.handleMessage(msg);

        return result;
    }

    /**
     * Receives every message after local handling and decides handleMessage's return value;
     * onDestroy clears it.
     */
    public void setCallback(Handler.Callback callback)
    {
        this.callback = callback;
    }

    public final PlayerDaemon getPlayer()
    {
        return player;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Forwards every key except volume up and down to the video view, so volume keys are not
     * passed on.
     */
    public void dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are not forwarded to the player
                break;
            default:
                playerView.dispatchKeyEvent(event);
                break;
        }
    }

    /**
     * Posts samples to the handler so they are dispatched on its thread. Once onDestroy nulls the
     * handler, samples are dropped. Touch samples are scaled by AcsInput before posting.
     */
    private final AcsPlayer.CtrlCallback ctrlCallback = new AcsPlayer.CtrlCallback() {

        @Override
        public void onKeySample(AcsInput.KeySample sample) {
            if (handler != null) {
                handler.sendMessage(Message.obtain(null, MSGID_UI_KEYEVENT, sample));
            }
        }

        @Override
        public void onTouchSample(AcsInput.TouchSample sample) {
            if (handler != null) {
                AcsInput.scaleTouch(sample);
                handler.sendMessage(Message.obtain(null, MSGID_UI_TOUCHEVENT, sample));
            }
        }
    };

    /**
     * Reboot asks first through the secondary dialog, while Home and Back are injected at once
     * through AcsInputEx.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReboot:
                showAltDialog(getString(R.string.reboot_or_not), rebootListener, true);
                break;

            case R.id.btnHome:
                AcsInputEx.injectKeyAll(KeyEvent.KEYCODE_HOME);
                break;

            case R.id.btnBack:
                AcsInputEx.injectKeyAll(KeyEvent.KEYCODE_BACK);
                break;
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Zeroes the debug panel's left and top margins and keeps its right and bottom margins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View debugLayout = getView().findViewById(R.id.layout_debug_panel);
        ViewGroup.MarginLayoutParams mlp =(ViewGroup.MarginLayoutParams) debugLayout.getLayoutParams();
        mlp.setMargins(0,0,mlp.rightMargin, mlp.bottomMargin);
        debugLayout.setLayoutParams(mlp);
    }
}
