/*
 * Singleton facade for a cloud gaming stream that keeps the application context and the caller's
 * listeners, then builds and wires the streaming objects in init. initApplicationContext must run
 * before init, because init hands contextApp to StreamManager.start and to CameraPeerListener.
 * Most listener setters store the listener in a field and also forward it if the StreamManager or
 * CoordinatorConnector already exists, so listeners can be registered before or after init. Until
 * init runs, the control methods do nothing and the getters return 0 or an empty string. onDestroy
 * tears the objects down in a fixed order.
 */
package com.mivevia.nenlysdk;

import android.content.Context;

import com.mivevia.nenlysdk.coordinator.CameraPeerListener;
import com.mivevia.nenlysdk.coordinator.CoordinatorConnector;
import com.mivevia.nenlysdk.coordinator.QueueServiceConnector;
import com.mivevia.nenlysdk.coordinator.StreamManager;
import com.mivevia.nenlysdk.coordinator.ThreadExecutors;
import com.mivevia.nenlysdk.entity.HelloUserRequest;
import com.mivevia.nenlysdk.listener.ConnectResultListener;
import com.mivevia.nenlysdk.listener.ConnectStatsListener;
import com.mivevia.nenlysdk.listener.DataTransferListener;
import com.mivevia.nenlysdk.listener.DelayReportListener;
import com.mivevia.nenlysdk.listener.DisconnectListener;
import com.mivevia.nenlysdk.listener.ErrorDisconnectListener;
import com.mivevia.nenlysdk.listener.ICurrentVideoQualityListener;
import com.mivevia.nenlysdk.listener.IDeviceConfigListener;
import com.mivevia.nenlysdk.listener.ISessionChangeListener;
import com.mivevia.nenlysdk.listener.RequestOrientationListener;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.streaming.PeerConnectionClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.webrtc.EglBase;
import org.webrtc.VideoSink;

public class MiveviaCloudGamingHelper {
    public static final  String    TAG      = "MiveviaCloudGamingHelper";
    /**
     * Static pool of three threads shared by every postJob caller; it is separate from the
     * ThreadExecutors executor used for device config callbacks.
     */
    private static final Executor  executor = Executors.newFixedThreadPool(3);
    /**
     * Application context supplied by initApplicationContext; it is null until that call, and init
     * reads it.
     */
    private              Context   contextApp;
    private CameraPeerListener           miveviaStreamingClientController;
    private StreamManager                peerConnectionController;
    private CoordinatorConnector          coordinatorClientController;
    /**
     * Listener fields outlive the controllers: init reads them to configure the objects it
     * creates, so a listener set before init still takes effect.
     */
    private ConnectResultListener        connectResultListener;
    private DelayReportListener          delayReportListener;
    private ErrorDisconnectListener      errorDisconnectListener;
    private DisconnectListener           disconnectListener;
    private RequestOrientationListener   requestOrientationListener;
    private IDeviceConfigListener        deviceConfigListener;
    private ConnectStatsListener connectStatsListener;
    private DataTransferListener         dataTransferListener;
    private ISessionChangeListener       mSessionChangeListener;
    private ICurrentVideoQualityListener mCurrentVideoQualityListener;

    /**
     * Private constructor: getHelper is the only way to obtain an instance.
     */
    private MiveviaCloudGamingHelper() {}

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, and the JVM's class
     * initialization makes that creation happen once and thread-safely.
     */
    public static MiveviaCloudGamingHelper getHelper() {
        return InstanceHolder.INSTANCE;
    }

    private void notifyDeviceConfigResult() {
        if (null != deviceConfigListener) {
            deviceConfigListener.onResult();
        }
    }

    /**
     * Does nothing before init, because coordinatorClientController is created there.
     */
    public void connect(String userId, HelloUserRequest helloUserRequest) {
        if (null != coordinatorClientController) {
            coordinatorClientController.connect(userId, helloUserRequest);
        }
    }

    public Context getApplicationContext() {
        return contextApp;
    }

    /**
     * Returns 0 as a "not connected" value until init has created the coordinator.
     */
    public long getEndConnectTimeStamp() {
        if (null == coordinatorClientController) {
            return 0;
        }
        return coordinatorClientController.getConnectTime();
    }

    public String getFirstFrameDelay() {
        if (null == coordinatorClientController) {
            return "";
        }
        return coordinatorClientController.getLatencyText();
    }

    public StreamManager getPeerConnectionController() {
        return peerConnectionController;
    }

    public String getReportDelay() {
        if (null == peerConnectionController) {
            return "";
        }
        return peerConnectionController.getLatency();
    }

    /**
     * Order matters here: the StreamManager is started, and the stored listeners are applied. Then
     * a CameraPeerListener built around that manager gets the remote sinks and is passed to
     * startStreamClient. Only then is the coordinator created with the manager as its session
     * callback. A second call replaces the field references with new objects.
     */
    public void init(EglBase rootEglBase, List<VideoSink> remoteSinks) {
        peerConnectionController = new StreamManager();
        peerConnectionController.start(contextApp, rootEglBase);
        peerConnectionController.setDelayReportListener(delayReportListener);
        peerConnectionController.setErrorDisconnectListener(errorDisconnectListener);
        peerConnectionController.setDisconnectListener(disconnectListener);
        peerConnectionController.setRequestOrientationListener(requestOrientationListener);
        peerConnectionController.setConnectStatsListener(connectStatsListener);
        peerConnectionController.setDataTransferListener(dataTransferListener);
        peerConnectionController.setSessionChangeListener(mSessionChangeListener);
        peerConnectionController.setVideoQualityListener(mCurrentVideoQualityListener);
        miveviaStreamingClientController = new CameraPeerListener(contextApp, peerConnectionController);
        miveviaStreamingClientController.setRemoteSinks(remoteSinks);
        peerConnectionController.startStreamClient(miveviaStreamingClientController);
        peerConnectionController.setConnectResultListener(connectResultListener);

        coordinatorClientController = new CoordinatorConnector();
        // The coordinator reports session events to the same StreamManager that owns the peer
        // connection, which links the signalling and streaming halves.
        coordinatorClientController.setSessionCallback(peerConnectionController);
        // The connect result listener is given to both the manager and the coordinator, matching
        // setConnectResultListener.
        coordinatorClientController.setConnectListener(connectResultListener);
    }

    public void initApplicationContext(Context context) {
        this.contextApp = context;
    }

    /**
     * Teardown order: unbind the queue service, stop the session, disconnect the coordinator,
     * release the stream manager through onDisconnected, and finally dispose of the connection
     * factory asynchronously. The fields are not cleared, so the helper still points at the
     * released objects afterwards.
     */
    public void onDestroy() {
        QueueServiceConnector.getInstance().unbindService2();
        if (null != peerConnectionController) {
            peerConnectionController.stopSession();
        }
        if (null != coordinatorClientController) {
            coordinatorClientController.disconnect();
        }
        onDisconnected();
        PeerConnectionClient.disposeFactoryAsync();
    }

    public void onDeviceConfigRequested() {
        // notifyDeviceConfigResult runs on the ThreadExecutors executor, so the listener's
        // onResult is invoked off the calling thread.
        ThreadExecutors.getExecutor().execute(() -> notifyDeviceConfigResult());
    }

    public void onDisconnected() {
        if (null != peerConnectionController) {
            peerConnectionController.release();
        }
    }

    public void onKeyCode(int input) {
        if (null != peerConnectionController) {
            peerConnectionController.sendKeyCode(input);
        }
    }

    public void onStart() {
        if (null != peerConnectionController) {
            peerConnectionController.onStop();
        }
    }

    /**
     * Jobs beyond three running at once wait in the pool's queue.
     */
    public void postJob(Runnable job) {
        executor.execute(job);
    }

    /**
     * Leaves the queue by unbinding the same service that onDestroy unbinds, without touching the
     * stream or the coordinator.
     */
    public void quitQueueManual() {
        QueueServiceConnector.getInstance().unbindService2();
    }

    /**
     * Stores the listener for a later init and forwards it now if the stream manager already
     * exists; the other register and set methods below follow the same pattern.
     */
    public void registerDataTransferListener(DataTransferListener dataTransferListener) {
        this.dataTransferListener = dataTransferListener;
        if (peerConnectionController != null) {
            peerConnectionController.setDataTransferListener(dataTransferListener);
        }
    }

    public void registerSessionChangeListener(ISessionChangeListener listener) {
        this.mSessionChangeListener = listener;
        if (peerConnectionController != null) {
            peerConnectionController.setSessionChangeListener(listener);
        }
    }

    public void registerVideoQualityListener(ICurrentVideoQualityListener mCurrentVideoQualityListener) {
        this.mCurrentVideoQualityListener = mCurrentVideoQualityListener;
        if (peerConnectionController != null) {
            peerConnectionController.setVideoQualityListener(mCurrentVideoQualityListener);
        }
    }

    /**
     * The map is serialized to JSON before the null check, and without a stream manager the result
     * is dropped.
     */
    public void sendCustomDataToCloud(Map<String, String> data) {
        String json = JsonUtils.toJson(data);
        if (null != peerConnectionController) {
            peerConnectionController.sendClientData(json);
        }
    }

    public void setAudioEnable(boolean enable) {
        if (null != peerConnectionController) {
            peerConnectionController.setLocalAudioEnabled(enable);
        }
    }

    /**
     * This listener goes to two places, the coordinator and the stream manager, and each is
     * updated only if it already exists.
     */
    public void setConnectResultListener(ConnectResultListener connectResultListener) {
        this.connectResultListener = connectResultListener;
        if (coordinatorClientController != null) {
            coordinatorClientController.setConnectListener(connectResultListener);
        }
        if (peerConnectionController != null) {
            peerConnectionController.setConnectResultListener(connectResultListener);
        }
    }

    public void setDelayReportListener(DelayReportListener delayReportListener) {
        this.delayReportListener = delayReportListener;
        if (null != peerConnectionController) {
            peerConnectionController.setDelayReportListener(delayReportListener);
        }
    }

    /**
     * This one is only stored; it is read when onDeviceConfigRequested schedules
     * notifyDeviceConfigResult.
     */
    public void setDeviceConfigListener(IDeviceConfigListener deviceConfigListener) {
        this.deviceConfigListener = deviceConfigListener;
    }

    public void setDisconnectListener(DisconnectListener disconnectListener) {
        this.disconnectListener = disconnectListener;
        if (null != peerConnectionController) {
            peerConnectionController.setDisconnectListener(disconnectListener);
        }
    }

    public void setErrorDisconnectListener(ErrorDisconnectListener errorDisconnectListener) {
        this.errorDisconnectListener = errorDisconnectListener;
        if (null != peerConnectionController) {
            peerConnectionController.setErrorDisconnectListener(errorDisconnectListener);
        }
    }

    public void setOnStatsReadyListener(ConnectStatsListener listener) {
        this.connectStatsListener = listener;
        if (null != peerConnectionController) {
            peerConnectionController.setConnectStatsListener(listener);
        }
    }

    public void setRequestOrientationListener(RequestOrientationListener requestOrientationListener) {
        this.requestOrientationListener = requestOrientationListener;
        if (null != peerConnectionController) {
            peerConnectionController.setRequestOrientationListener(requestOrientationListener);
        }
    }

    /**
     * Lazy holder for the singleton; see getHelper.
     */
    private static class InstanceHolder {
        private static final MiveviaCloudGamingHelper INSTANCE = new MiveviaCloudGamingHelper();
    }
}
