/*
 * Hosts the cloud-game video and its touch layer in one container, and keeps their size and the
 * activity's orientation matched to the stream. On creation it reads the fit type, resolution and
 * initial orientation from the SDK config, and derives the stream's size from the device display.
 * It then requests an orientation, sizes both child views and passes the stream size to the
 * allocation controller. Later orientation requests from the helper arrive through applyRotation,
 * and configuration changes re-run the sizing. The host activity drives the lifecycle methods:
 * onStart and onStop toggle remote video and the light sensor, onPause and onResume toggle audio,
 * and play, reconnect and stop manage the cloud session.
 */
package com.mivevia.nenlysdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.coordinator.CloudGamingController;
import com.mivevia.nenlysdk.coordinator.StreamManager;
import com.mivevia.nenlysdk.util.LogUtils2;
import com.mivevia.nenlysdk.entity.CloudGamingConfig.FitScreenType;
import com.mivevia.nenlysdk.listener.AllocateResultListener;
import com.mivevia.nenlysdk.listener.StopResultListener;

public class MiveviaCloudGamingView extends FrameLayout {

    private static final String TAG = "MiveviaCloudGamingView";

    /**
     * landscape screen
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    /**
     * portrait screen
     */
    public static final int ORIENTATION_PORTRAIT = 0;

    /**
     * Stream resolution set by initCloudScreenSize: cloudScreenHeight holds the long edge and
     * cloudScreenWidth the short edge, whatever the orientation.
     */
    private int cloudScreenHeight;
    private int cloudScreenWidth;

    /**
     * Read once from the SDK config in init. The two ONLY values pin the activity orientation, so
     * applyRotation then only resizes the surface.
     */
    private FitScreenType fitScreenType;

    /**
     * Must be an Activity: it is cast to Activity to read the display size and to request
     * orientation, so another context type throws ClassCastException.
     */
    private Context mContext;

    private MiveviaSurfaceViewRender miveviaSurfaceViewRender;
    private MiveviaSurfaceTouchView miveviaSurfaceTouchView;

    /**
     * Latest cloud orientation, ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT, kept so
     * onConfigurationChanged can refit with it.
     */
    private int cloudRotation;

    /**
     * Owns the cloud session: it receives the stream size in init and is driven by play,
     * reconnect, start, onStart and stop.
     */
    private final CloudGamingController allocateCloudResourceController = new CloudGamingController();

    private SensorManager sensorManager;

    /**
     * Null when the device has no light sensor; onStart then skips registration.
     */
    private Sensor lightSensor;

    public MiveviaCloudGamingView(Context context) {
        super(context);
        init(context);
    }

    public MiveviaCloudGamingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Receives orientation requests from the helper as a numeric string, and a non-numeric value
     * makes parseInt throw NumberFormatException. In the fixed-fit modes the activity keeps its
     * orientation, so the surface is refitted here at once. Otherwise only the requested
     * orientation changes, and the refit is left to onConfigurationChanged.
     */
    private void applyRotation(String rotation) {
        int cloudRotation = Integer.parseInt(rotation);
        this.cloudRotation = cloudRotation;


        if (fitScreenType == FitScreenType.FIT_LANDSCAPE_ONLY || fitScreenType == FitScreenType.FIT_PORTRAIT_ONLY) {
            configSurfaceSize(cloudRotation, fitScreenType);
            return;
        }
        if (cloudRotation == ORIENTATION_LANDSCAPE) {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

    }

    /**
     * Fits the stream into the display and centres it. The stream's long edge (cloudScreenHeight)
     * runs along local y in portrait and along local x in landscape, which is why the landscape
     * branch swaps the ratio arguments. Example: a 864x1920 stream on a 2400x1080 display in
     * landscape gives width 1920/864*1080 = 2400, height 1080, and both ratios 0.8.
     */
    @SuppressLint("DefaultLocale")
    private void configSurfaceSize(int cloudRotation, FitScreenType fitScreenType) {
        int[] displaySize = getDisplaySize((Activity)mContext);
        int screenWidth = displaySize[0];
        int screenHeight = displaySize[1];
        // Despite the names, these hold the display's long and short edges in pixels.
        int isLandscapeScreen = Math.max(screenWidth, screenHeight);
        int isPortraitScreen = Math.min(screenWidth, screenHeight);
        int gameViewWidth;
        int gameViewHeight;
        if (cloudRotation == ORIENTATION_PORTRAIT) {
            // A portrait stream under landscape-only fit: the height fills the short edge and the
            // width follows the aspect, e.g. 864/1920*1080 = 486, which leaves side bars.
            if (fitScreenType == FitScreenType.FIT_LANDSCAPE_ONLY) {
                gameViewHeight = isPortraitScreen;
                gameViewWidth = (int) ((float) cloudScreenWidth / cloudScreenHeight * isPortraitScreen + 0.5);
            } else {
                gameViewHeight = (int) ((float) cloudScreenHeight / cloudScreenWidth * isPortraitScreen + 0.5);
                // Scaling to the short edge can overshoot the long edge. In that case the long
                // edge becomes the limit and the width is rescaled from it.
                if (gameViewHeight > isLandscapeScreen) {
                    gameViewHeight = isLandscapeScreen;
                    gameViewWidth = (int) ((float) cloudScreenWidth / cloudScreenHeight * isLandscapeScreen + 0.5);
                } else {
                    gameViewWidth = isPortraitScreen;
                }
            }
            // The ratios convert local touch pixels to stream pixels, e.g. 864/1080 = 0.8 across
            // and 1920/2400 = 0.8 down.
            miveviaSurfaceTouchView.setRatio((float) cloudScreenWidth / gameViewWidth, (float) cloudScreenHeight / gameViewHeight);
        } else {
            // A landscape stream under portrait-only fit: the width fills the short edge and the
            // height is that edge scaled by the stream's short-to-long ratio.
            if (fitScreenType == FitScreenType.FIT_PORTRAIT_ONLY) {
                gameViewWidth = isPortraitScreen;
                gameViewHeight = (int) ((float) cloudScreenWidth / cloudScreenHeight * isPortraitScreen + 0.5);
            } else {
                gameViewWidth = (int) ((float) cloudScreenHeight / cloudScreenWidth * isPortraitScreen + 0.5);
                if (gameViewWidth > isLandscapeScreen) {
                    gameViewWidth = isLandscapeScreen;
                    gameViewHeight = (int) ((float) cloudScreenWidth / cloudScreenHeight * isLandscapeScreen + 0.5);
                } else {
                    gameViewHeight = isPortraitScreen;
                }
            }
            // Here local x spans the stream's long edge, hence cloudScreenHeight over width and
            // cloudScreenWidth over height.
            miveviaSurfaceTouchView.setRatio((float) cloudScreenHeight / gameViewWidth, (float) cloudScreenWidth / gameViewHeight);
        }
        // The margins centre the view in the current display. getRealSize follows the current
        // rotation, so after a rotation the sizes swap and onConfigurationChanged recomputes the
        // margins.
        int margin = (screenHeight - gameViewHeight) / 2;
        UpdateGameViewSize(gameViewWidth, gameViewHeight, (screenWidth - gameViewWidth) / 2, margin);
        LogUtils2.logDebug(TAG, String.format("CloudScreen: %dx%d, LocalScreen: %dx%d, LocalGame: %dx%d",
                cloudScreenWidth, cloudScreenHeight, screenWidth, screenHeight,
                gameViewWidth, gameViewHeight));
    }

    /**
     * Full physical display size including the system bars, in the current rotation: index 0 is
     * width and index 1 is height.
     */
    private int[] getDisplaySize(Activity activity) {
        int[] size = new int[2];
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }

    /**
     * Derives the stream resolution from the configured long edge, clamped to the display's long
     * edge, and keeps the display's aspect ratio. Example: a 2400x1080 display with long edge 1920
     * gives scale 0.8 and a 1920 by 864 stream. A configured 3000 is clamped to 2400, giving 2400
     * by 1080.
     */
    private void initCloudScreenSize() {
        int[] displaySize = getDisplaySize((Activity) mContext);
        int screenWidth = displaySize[0];
        int screenHeight = displaySize[1];
        int cloudScreenMaxSize = MiveviaSDKManager.getManager().obtainCloudGamingConfig().getResolutionLongEdge();
        int isLandscapeScreen = Math.max(screenWidth, screenHeight);
        int isPortraitScreen = Math.min(screenWidth, screenHeight);

        if (cloudScreenMaxSize > isLandscapeScreen) {
            cloudScreenMaxSize = isLandscapeScreen;
        }
        float scale = (float) cloudScreenMaxSize / isLandscapeScreen;
        this.cloudScreenHeight = cloudScreenMaxSize;
        // Rounds to the nearest pixel: 1080 * 0.8 + 0.5 = 864.5, truncated to 864.
        this.cloudScreenWidth = (int) (isPortraitScreen * scale + 0.5);
    }


    /**
     * Sends a text message over the stream connection. The message is dropped without error while
     * there is no controller or no connection.
     */
    private void sendDCMsg(String msg) {
        if (MiveviaCloudGamingHelper.getHelper().getPeerConnectionController() == null) {
            return;
        }
        if (MiveviaCloudGamingHelper.getHelper().getPeerConnectionController().getConnection() == null) {
            return;
        }
        MiveviaCloudGamingHelper.getHelper().getPeerConnectionController().getConnection().sendData(msg);
    }

    /**
     * Both the video and the touch layer get one and the same LayoutParams instance, so the touch
     * area always covers exactly the video area. The margins are applied equally on opposite
     * sides.
     */
    public void UpdateGameViewSize(int targetWidth, int targetHeight, int marginHorizontal, int marginVertical) {
        LayoutParams surfaceParams = (LayoutParams) miveviaSurfaceViewRender.getLayoutParams();
        if (surfaceParams == null) {
            surfaceParams = new LayoutParams(targetWidth, targetHeight);
        } else {
            surfaceParams.width = targetWidth;
            surfaceParams.height = targetHeight;
        }
        surfaceParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        miveviaSurfaceViewRender.setLayoutParams(surfaceParams);
        miveviaSurfaceTouchView.setLayoutParams(surfaceParams);
    }

    /**
     * Wall-clock milliseconds of the latest touch on the touch layer, or 0 if there has been none.
     */
    public long getGamingViewLastTouchTimeStamp() {
        return miveviaSurfaceTouchView.getLastTouchTimeStamp();
    }

    /**
     * The order of steps matters. initCloudScreenSize must set the stream size before
     * configSurfaceSize divides by it, and before the controller is told the allocation size.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        miveviaSurfaceViewRender = new MiveviaSurfaceViewRender(this.mContext);
        miveviaSurfaceTouchView = new MiveviaSurfaceTouchView(this.mContext);
        // The touch view is added last, so it lies on top of the video and receives the touches.
        addView(miveviaSurfaceViewRender);
        addView(miveviaSurfaceTouchView);

        fitScreenType = MiveviaSDKManager.getManager().obtainCloudGamingConfig().getFitScreenType();
        initCloudScreenSize();
        // Other fit types follow this initial cloud orientation. The check below groups as
        // LANDSCAPE_ONLY || (not PORTRAIT_ONLY && landscape), because && binds tighter than ||.
        cloudRotation = MiveviaSDKManager.getManager().obtainCloudGamingConfig().getInitScreenOrientation();
        // In the fixed-fit modes the activity takes the fit's orientation, whatever the cloud's.
        if (fitScreenType == FitScreenType.FIT_LANDSCAPE_ONLY
                || fitScreenType != FitScreenType.FIT_PORTRAIT_ONLY && cloudRotation == ORIENTATION_LANDSCAPE) {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        configSurfaceSize(cloudRotation, fitScreenType);
        allocateCloudResourceController.setAllocation(cloudScreenWidth, cloudScreenHeight);
        // From here on, the helper's orientation requests go to applyRotation.
        MiveviaCloudGamingHelper.getHelper().setRequestOrientationListener(this::applyRotation);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the display size, so the surface is refitted with the last known cloud
        // rotation.
        configSurfaceSize(cloudRotation, fitScreenType);
    }

    // 回收资源
    public void onDestroy() {
        // 回收各种关系
        MiveviaCloudGamingHelper.getHelper().onDestroy();
        miveviaSurfaceViewRender.release();
    }

    public void onPause() {
        // Only audio is muted here; video is toggled in onStop.
        MiveviaCloudGamingHelper.getHelper().setAudioEnable(false);
    }

    public void onResume() {
        MiveviaCloudGamingHelper.getHelper().setAudioEnable(true);
    }

    // 回归 APP 状态，恢复资源使用
    public void onStart() {
        // The controller is started before toggleVideo>on is sent, and that message is dropped if
        // no connection exists yet.
        allocateCloudResourceController.start();
        sendDCMsg("toggleVideo>on");
        // 开启光感
        if (lightSensor == null) {
            return;
        }
        // Each reading delivered at SENSOR_DELAY_GAME is forwarded to the stream by
        // lightSensorListener.
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // 退到后台，暂停资源使用
    public void onStop() {
        // The cloud session is not stopped here; only remote video and the light sensor are
        // paused.
        sendDCMsg("toggleVideo>off");
        // 及时关闭光感
        sensorManager.unregisterListener(lightSensorListener, lightSensor);
    }

    /**
     * 申请资源 + 建连 + 建DC
     *
     * @param listener 接口结果回调
     */
    public void play(AllocateResultListener listener) {
        // Allocates a cloud session using the stream size passed to the controller in init, and
        // reports the outcome to listener.
        allocateCloudResourceController.allocate(listener);
    }

    /**
     * 申请资源 + 建连 + 建DC
     *
     * @param listener 接口结果回调
     */
    public void reconnect(AllocateResultListener listener) {
        // The old session is stopped with no listener. The renderer then hands its EGL context and
        // sink to the helper again, and only after that is a new allocation requested.
        allocateCloudResourceController.stop(null);
        miveviaSurfaceViewRender.reinitialize();
        allocateCloudResourceController.requestAllocate(listener);
    }

    /**
     * Does the same steps as onDestroy.
     */
    @Deprecated
    public void release() {
        MiveviaCloudGamingHelper.getHelper().onDestroy();
        miveviaSurfaceViewRender.release();
    }

    @Deprecated
    // 回归 APP 状态，恢复资源使用
    public void start() {
        // Starts the controller only, without the video toggle and light sensor that onStart adds.
        allocateCloudResourceController.start();
    }

    // 关闭资源 + 弃连
    public void stop(StopResultListener listener) {
        allocateCloudResourceController.stop(listener);
    }

    /**
     * Forwards each raw light reading to the stream manager, and drops readings while no stream
     * manager exists.
     */
    private final SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            StreamManager streamManager = MiveviaCloudGamingHelper.getHelper().getPeerConnectionController();
            if (streamManager == null) {
                return;
            }
            streamManager.reportLightSensor(event.values);
        }
    };


}
