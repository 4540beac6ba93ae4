/*
 * Renders the stream's video with WebRTC. On creation it hides the system bars, creates its own
 * EGL context, and initialises with aspect-fit scaling and the hardware scaler. It also registers
 * itself as the helper's device-config listener. Its EGL base, together with a sink list holding
 * only itself, is handed to the helper on onResult and on reinitialize.
 */
package com.mivevia.nenlysdk.widget;

import android.content.Context;
import android.view.View;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.listener.IDeviceConfigListener;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSink;

public class MiveviaSurfaceViewRender extends SurfaceViewRenderer implements IDeviceConfigListener {


    private MiveviaCloudGamingHelper helper;
    private EglBase eglBase;
    /**
     * Holds only this renderer, added once in initRenderer.
     */
    private final List<VideoSink> sinks = new ArrayList<>();

    public MiveviaSurfaceViewRender(Context context) {
        super(context);
        hideSystemUi();
        initRenderer();
        MiveviaCloudGamingHelper.getHelper().setDeviceConfigListener(this);
    }

    private void hideSystemUi() {
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private boolean isHardwareScalerEnabled() {
        return true;
    }

    public void initRenderer() {
        helper = MiveviaCloudGamingHelper.getHelper();
        eglBase = EglBase.create();
        init(eglBase.getEglBaseContext(), null);
        setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        setEnableHardwareScaler(isHardwareScalerEnabled());
        sinks.add(this);
    }

    public void reinitialize() {
        helper.init(eglBase, sinks);
    }

    /**
     * Called by the helper through the device-config listener, and hands over the same EGL base
     * and sinks as reinitialize.
     */
    @Override
    public void onResult() {
        helper.init(eglBase, sinks);
    }
}
