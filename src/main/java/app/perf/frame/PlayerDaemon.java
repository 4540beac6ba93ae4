package app.perf.frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.FilterManager;
import com.cylara.acsdk.media.MediaStage;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;

import java.util.Iterator;

import org.json.JSONObject;

import app.player.PlayerHelper;

/**
 * Runs one cloud-app player session: starts the native player through the FeatureAdapter, builds
 * the decode chains when it opens a track, feeds them its samples and reports the session to the
 * subclass and to the UI handler (messages 1200..1218). Capture chains (microphone, camera) are
 * built when the native player asks to record. Work runs on its own thread (workHandler).
 */
public abstract class PlayerDaemon {
    protected static final int STATE_IDLE = 0;
    /** The first frame is shown; the only state that counts as connected. */
    protected static final int STATE_PLAYING = 1;
    protected static final int STATE_STARTING = 2;

    private static final String TAG = "PlayerDaemon";

    /**
     * Read outside the work thread (isPlaying, isActive), so it is volatile.
     */
    protected volatile int state = STATE_IDLE;
    protected final Handler workHandler;
    protected volatile Handler callbackHandler;

    private final FilterManager filterManager = new FilterManager();
    private final FilterManager recordFilters = new FilterManager();
    private volatile PlayerCallback playerCallback;
    private volatile boolean initialized;
    private volatile boolean audioOn;
    private volatile boolean loading;
    private volatile int orientation;
    private long startTime;
    private View videoView;

    protected PlayerDaemon() {
        HandlerThread thread = new HandlerThread(TAG);
        // HandlerThread.getLooper returns null before the thread is started, so start must come
        // first.
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * Sets the callback of the session and, the first time, initialises the native player and
     * registers for its events.
     */
    protected void initPlayer(PlayerCallback callback, Handler handler) {
        // The callback and handler are replaced on every call; a null handler keeps the one
        // already set.
        playerCallback = callback;
        if (handler != null) {
            setCallbackHandler(handler);
        }
        FeatureAdapter adapter = FeatureAdapter.getInstance();
        // The native player is initialised and the callbacks registered only once per daemon.
        // Without an adapter the flag stays false, so a later call tries again.
        if (!initialized && adapter != null) {
            adapter.init();
            adapter.setPlayCallback(playCallback);
            adapter.setRecordCallback(recordCallback);
            initialized = true;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    protected void sendCallbackMessage(Message msg) {
        // The handler is read once, so another thread swapping it cannot change it between the
        // check and the send. With no handler the message is dropped.
        Handler handler = callbackHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    protected void sendCallbackMessageDelayed(Message msg, long delay) {
        Handler handler = callbackHandler;
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Starts a session with these parameters on the work thread.
     */
    public void launch(final Bundle params) {
        // All session work runs on the work thread, so launches and stops are handled one after
        // another, in the order they were posted.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                launchPlayer(params);
            }
        });
    }

    /**
     * A running session is ended first. On failure the daemon is idle again.
     */
    protected void launchPlayer(Bundle params) {
        // The earlier session ends without onTerminated, since a new one follows at once.
        if (state != STATE_IDLE) {
            terminatePlayer(false);
        }
        // STARTING must be set before the player starts, because the first frame promotes only
        // STARTING to PLAYING and onPlayerReady.
        state = STATE_STARTING;
        startTime = SystemClock.uptimeMillis();
        setupPlayer();
        if (!startPlayer(params)) {
            LogHelper.warn(TAG, "startPlayer failed");
            // Tears down the chains built by setupPlayer.
            releasePlayer();
            state = STATE_IDLE;
        }
    }

    /**
     * Builds the decode chains chosen in the preferences and binds the current view to them.
     */
    protected void setupPlayer() {
        // Tag 1 is audio and tag 2 is video, as in onInit and onRecordInit. Only the video chain
        // reports to frameCallback.
        filterManager.setupChain(FilterManager.getAudioPlayFeature());
        filterManager.setupChain(FilterManager.getVideoPlayFeature());
        filterManager.setPlayCallback(2, frameCallback);
        // The view may still be null here; bindView binds it later.
        filterManager.bindVideoView(videoView);
    }

    /**
     * Applies the network settings and launches the native player with the parameters.
     */
    protected boolean startPlayer(Bundle params) {
        PlayerHelper.applyNetworkSettings();
        FeatureAdapter adapter = FeatureAdapter.getInstance();
        return adapter != null && adapter.start(params, workHandler);
    }

    protected void releasePlayer() {
        // Covers both tracks, in the same release, stop, clear order as onRecordDeinit.
        for (int pin = 1; pin <= 2; pin++) {
            filterManager.releaseFilters(pin);
            filterManager.stopFilters(pin);
            filterManager.clearFilters(pin);
        }
    }

    protected void resetPlayback() {
        state = STATE_IDLE;
        audioOn = false;
    }

    protected void resetSession() {
        resetPlayback();
        // With startTime 0, getElapsedTime reports 0.
        startTime = 0;
    }

    /**
     * Stops the native player and tears the chains down; with notify the callback hears
     * onTerminated.
     */
    protected void terminatePlayer(boolean notify) {
        FeatureAdapter adapter = FeatureAdapter.getInstance();
        // This is checked before resetPlayback sets the state to idle; an idle daemon has no
        // native session to stop.
        if (adapter != null && state != STATE_IDLE) {
            adapter.stop();
        }
        // startTime is left as it is, so getElapsedTime keeps counting until resetSession or the
        // next launch.
        resetPlayback();
        releasePlayer();
        PlayerCallback callback = playerCallback;
        if (notify && callback != null) {
            callback.onTerminated();
        }
    }

    public void stop() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // A second stop finds the daemon idle and reports nothing again.
                if (state != STATE_IDLE) {
                    terminatePlayer(true);
                    // A session ended on request (退出, the player screen's end, the host's stop): the player's code 17, the client's onUserExit.
                    showError(17, null);
                }
            }
        });
    }

    public void requestExit() {
        stop();
    }

    /**
     * Shows the error on the player screen (message 1201, code in arg1).
     */
    protected void showError(int code, String msg) {
        // The message has no target yet; sendMessage sets it to the callback handler. msg may be
        // null.
        sendCallbackMessage(Message.obtain(null, 1201, code, 0, msg));
    }

    protected void showErrorRes(int code, int resId) {
        // Needs the context kept by AppContextHolder, which AppConfig.init sets.
        showError(code, AppContextHolder.getContext().getString(resId));
    }

    /**
     * Status reported by the native player for a track; the subclass acts on the codes.
     */
    protected void handlePlayerError(int trackId, int errorId, AcsPlayer.AcsArgs errInfo) {
        LogHelper.info(TAG, "status track=" + trackId + " id=" + errorId + " " + errInfo);
    }

    public void bindView(View view) {
        videoView = view;
        filterManager.bindVideoView(view);
    }

    /**
     * Pauses or resumes the native player, e.g. while the screen is in the background.
     */
    public void pauseAll(boolean pause) {
        FeatureAdapter adapter = FeatureAdapter.getInstance();
        if (adapter != null) {
            adapter.setMuted(pause);
        }
    }

    public boolean isPlaying() {
        // Also true while starting; only isActive waits for the first frame.
        return state != STATE_IDLE;
    }

    public boolean isActive() {
        return state == STATE_PLAYING;
    }

    /**
     * Whether the video shows frames: set by the decoder at its first frame, cleared on a reset.
     */
    protected boolean isAudioOn() {
        return audioOn;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Orientation of the stream (Configuration.ORIENTATION_*), 0 while unknown.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Seconds since the session started.
     */
    public long getElapsedTime() {
        // Integer division truncates: started at uptime 10000 ms, now 75500 ms, gives 65. Uptime
        // stops during deep sleep, so sleep is not counted.
        return startTime == 0 ? 0 : (SystemClock.uptimeMillis() - startTime) / 1000;
    }

    /**
     * Between the decoders and the session callback: the first frame of a session makes the
     * daemon playing and the callback hears onPlayerReady.
     */
    private final PlayerCallback frameCallback = new PlayerCallback() {
        @Override
        public void onAudioStateChanged(boolean isAudioOn) {
            // audioOn follows the decoder even when no session callback is set; the state then
            // stays as it is.
            audioOn = isAudioOn;
            PlayerCallback callback = playerCallback;
            if (callback == null) {
                return;
            }
            // Only a starting session is promoted, so frames that are lost and later regained do
            // not repeat onPlayerReady.
            if (isAudioOn && state == STATE_STARTING) {
                state = STATE_PLAYING;
                callback.onPlayerReady();
            }
            callback.onAudioStateChanged(isAudioOn);
        }

        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPlaybackTick() {
        }

        @Override
        public void onChatMessage(ChatMessage chatMessage) {
        }

        @Override
        public void onStreamSample(int streamID, StreamSample sample) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
        }

        @Override
        public void onTerminated() {
        }
    };

    private final AcsPlayer.PlayCallback playCallback = new AcsPlayer.PlayCallback() {
        @Override
        public void onStatus(int tag, int trackId, AcsPlayer.AcsArgs args) {
            // The native status code (tag) is passed on as errorId.
            handlePlayerError(trackId, tag, args);
        }

        /**
         * A track opens: its chain gets the stream's parameters and starts. A new video
         * orientation is reported through onDisplayChanged.
         */
        @Override
        public void onInit(int tag, MediaInfo mi) {
            Bundle config = mi.writeToBundle(tag, new Bundle());
            // The chain's config gets the codec id turned into a MIME type.
            config.putString("mime", MediaStage.mimeFromCodecId(mi.codec));
            filterManager.dispatchConfig(tag, config);
            filterManager.startFilters(tag);
            // The video chain was just configured and started, so it is given the current view
            // again.
            if (tag == 2 && videoView != null) {
                filterManager.bindVideoView(videoView);
            }
            PlayerCallback callback = playerCallback;
            // Only a known (positive) orientation that differs from the last one is applied and
            // reported; 0 is ignored.
            if (tag == 2 && mi.orientation > 0 && mi.orientation != orientation) {
                orientation = mi.orientation;
                filterManager.setOrientation(orientation, 0);
                if (callback != null) {
                    callback.onDisplayChanged(orientation);
                }
            }
        }

        @Override
        public void onDeinit(int tag) {
            filterManager.stopFilters(tag);
        }

        @Override
        public void onProcess(int tag, StreamSample sample) {
            // The chain gets the sample before the session callback sees it.
            filterManager.tryProcess(tag, sample);
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                callback.onStreamSample(tag, sample);
            }
        }
    };

    /**
     * Native requests to record: a track's capture chain is built from its JSON config, started
     * and torn down on request.
     */
    private final AcsPlayer.RecordCallback recordCallback = new AcsPlayer.RecordCallback() {
        @Override
        public void onRecordInit(int tag, JSONObject config) {
            // Tag 1 builds the microphone chain; any other tag builds the camera chain.
            recordFilters.setupChain(tag == 1 ? FilterManager.getAudioRecordFeature() : FilterManager.getCameraRecordFeature());
            recordFilters.setRecordCallback(tag, cameraCallback);
            // Only the camera track takes touches.
            if (tag == 2) {
                recordFilters.setUICallback(2, cameraTouchListener);
            }
            recordFilters.dispatchConfig(tag, toBundle(config));
        }

        @Override
        public void onRecordStart(int tag) {
            recordFilters.startFilters(tag);
        }

        @Override
        public void onRecordDeinit(int tag) {
            recordFilters.releaseFilters(tag);
            recordFilters.stopFilters(tag);
            recordFilters.clearFilters(tag);
        }
    };

    private final CameraCallback cameraCallback = new CameraCallback() {
        @Override
        public void onRecordStarted(int type, boolean success) {
            if (success) {
                LogHelper.info(TAG, "recording track " + type);
            } else {
                LogHelper.error(TAG, "recording track " + type + " failed");
            }
        }
    };

    /**
     * A tap on the camera view focuses the camera there.
     */
    private final ViewEventListener cameraTouchListener = new ViewEventListener() {
        @Override
        public void onTouch(View view, MotionEvent event) {
            recordFilters.onTouch(view, event);
        }
    };

    /**
     * Only Integer and Boolean values keep their type; everything else that is not null becomes
     * its string form.
     */
    private static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // org.json parses whole numbers that fit an int as Integer. Larger ones such as
            // 5000000000 arrive as Long and, like doubles, nested objects and arrays, are stored
            // as strings.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
