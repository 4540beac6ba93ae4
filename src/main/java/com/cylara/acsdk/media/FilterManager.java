/*
 * Builds and drives two ordered chains of Filter2 stages: one for pin 1, held in audioFilters, and
 * one for every other pin. setupChain picks a layout from an integer label. It builds the
 * downstream stage first and passes it into the upstream stage's constructor. Because addFilter
 * prepends, the stage that should receive frames ends up at the head, which is where tryProcess
 * delivers them. dispatchConfig, startFilters, stopFilters, releaseFilters and invokeFilters each
 * walk a list from head to tail under the manager's lock. Feature labels are stored in the app
 * preferences and read back by the static getters.
 */
package com.cylara.acsdk.media;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cylara.acsdk.media.codec.JniDecoder;
import com.cylara.acsdk.media.codec.MCAudioDecoder;
import com.cylara.acsdk.media.codec.SurfaceDecoder;
import com.cylara.acsdk.media.codec.VideoEncoder;
import com.cylara.acsdk.media.capture.CameraRecorder;
import com.cylara.acsdk.media.capture.CameraViewInput;
import com.cylara.acsdk.media.capture.MicrophoneRecorder;
import com.cylara.acsdk.media.player.AmlogicAudioPlayer;
import com.cylara.acsdk.media.player.AmlogicVideoPlayer;
import com.cylara.acsdk.media.player.AudioTrackPlayer;
import com.cylara.acsdk.media.player.GLSurfaceViewPlayer;
import com.cylara.acsdk.media.player.GLTextureViewPlayer;
import com.cylara.acsdk.media.player.SurfaceViewInput;
import com.cylara.acsdk.media.player.SurfaceViewPlayer;
import com.cylara.acsdk.media.player.TextureViewInput;
import com.cylara.acsdk.media.player.TextureViewPlayer;
import com.cylara.acsdk.media.sender.SenderFilter;
import com.cylara.acsdk.media.stream.StreamFilter;

import app.player.AppConfig;
import app.perf.frame.CameraCallback;
import app.perf.frame.PlayerCallback;
import app.perf.frame.ViewEventListener;

import com.cylara.utils.LogHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FilterManager {

    /**
     * The head is the entry stage. addFirst puts the most recently added stage in front, and
     * tryProcess hands frames only to the head.
     */
    private final LinkedList<Filter2> audioFilters = new LinkedList<>();
    private final LinkedList<Filter2> videoFilters = new LinkedList<>();

    /**
     * Shared by every FilterManager. setupChain looks a label up here only when no built-in branch
     * matches, and the builder adds its stages through the manager passed to it.
     */
    private static final Map<Integer, Consumer<FilterManager>> customFilterFactories = new ConcurrentHashMap<>();


    /**
     * Any pin other than 1, including 0 or negative values, selects the video list.
     */
    private LinkedList<Filter2> getFilters(int pin) {
        return pin == 1 ? audioFilters: videoFilters;
    }

    public static void setAudioPlayFeature(int featureLabel)     {
        LogHelper.info("FilterManager", "audioPlayFeature=" + featureLabel);
        // commit() writes synchronously, so a getAudioPlayFeature call right after returns the new
        // label.
        AppConfig.getPreferences().edit().putInt("audioPlayFeature", featureLabel).commit();
    }

    public static boolean isOptionEnabled()
    {
        // True only when the device flag is set and the stored video label is 104, the label for
        // which setupChain adds AmlogicVideoPlayer.
        return AppConfig.getPlayerState().getDevice().enabled && getVideoPlayFeature() == 104;
    }

    public static int getAudioPlayFeature()
    {
        // When nothing is stored, the getters fall back to 100 (audio play), 200 (audio record),
        // 201 (camera record) and 101 (video play), and setupChain has a branch for each of these
        // labels.
        return AppConfig.getPreferences().getInt("audioPlayFeature", 100);
    }

    public static int getAudioRecordFeature()
    {
        return AppConfig.getPreferences().getInt("audioRecordFeature", 200);
    }

    public static int getCameraRecordFeature()
    {
        return AppConfig.getPreferences().getInt("cameraRecordFeature", 201);
    }

    public static int getVideoPlayFeature()
    {
        return AppConfig.getPreferences().getInt("videoPlayFeature", 101);
    }

    public synchronized void stopFilters(int pin) {

        for(Filter2 filter : getFilters(pin))
        {
            filter.stop();
        }

    }

    /**
     * StreamController calls dispatchConfig before this, so stages are configured by the time they
     * are started.
     */
    public synchronized void startFilters(int pin) {

        for(Filter2 filter : getFilters(pin))
        {
            filter.start();
        }

    }

    /**
     * Each clear method reuses its setter with a null listener, so the matching stages receive
     * setParameter(name, null).
     */
    public void clearPlayCallback(int pin) {
        setPlayCallback(pin, null);
    }

    public void clearRecordCallback(int pin) {
        setRecordCallback(pin, null);
    }

    public void clearUICallback(int pin) {
        setUICallback(pin, null);
    }

    public void setCodecId(int pin, int codecId)
    {
        // Only pin 1 (MCAudioDecoder stages) and pin 2 (SurfaceDecoder stages) are handled; any
        // other pin does nothing. The id is boxed because setParameter takes an Object.
        if(pin == 1)
            invokeFilters(pin, MCAudioDecoder.class, "changeCodecId", new Integer(codecId));
        else if(pin == 2)
            invokeFilters(pin, SurfaceDecoder.class, "changeCodecId", new Integer(codecId));
    }

    public synchronized void dispatchConfig(int pin,  Bundle config) {
        // The same Bundle instance is passed to every stage in turn, so a stage that modifies it
        // affects the stages after it.
        LogHelper.info("FilterManager", describeChain(pin) + "\t" + config);
        for(Filter2 filter : getFilters(pin))
        {
            filter.configure(config);
        }
    }

    public void setPlayCallback(int pin, PlayerCallback listener) {
        // Only the video pin forwards play callbacks; calls for other pins are ignored.
        if(pin == 2)
        {
            invokeFilters(pin, SurfaceDecoder.class, "setPlayCallback", listener);
        }
    }

    public void setRecordCallback(int pin, CameraCallback listener) {
        if(pin == 1)
        {
            invokeFilters(pin, MicrophoneRecorder.class, "setRecordCallback", listener);
        } else if(pin == 2)
        {
            invokeFilters(pin, CameraRecorder.class, "setRecordCallback", listener);
        }
    }

    public void setUICallback(int pin, ViewEventListener listener) {
        if(pin == 2)
        {
            // The listener goes to all three view-input types; invokeFilters skips any type that
            // is not in the chain.
            invokeFilters(pin, SurfaceViewInput.class, "setUICallback", listener);
            invokeFilters(pin, TextureViewInput.class, "setUICallback", listener);
            invokeFilters(pin, CameraViewInput.class, "setUICallback", listener);
        }
    }

    public synchronized void addFilter(int pin, Filter2 filter) {

        // Prepending means stages must be added from the tail of the chain backwards. Duplicates
        // are not checked.
        if(pin == 1) audioFilters.addFirst(filter);
        else videoFilters.addFirst(filter);
    }

    /**
     * Dispatches by parameter name rather than by method. A null target reaches every stage;
     * otherwise only instances of target or its subclasses are reached. What a stage does with a
     * given name is decided by its own setParameter.
     */
    public synchronized void invokeFilters(int pin, Class<?> target, String name, Object value)
    {
        Iterator<Filter2> it = getFilters(pin).iterator();
        if(target == null) while(it.hasNext()) {
            it.next().setParameter(name, value);
        } else while(it.hasNext()) {
            Filter2 f = it.next();
            if(target.isInstance(f)) f.setParameter(name, value);
        }
    }

    public synchronized void setEnabled(int pin, boolean enable) {

        for(Filter2 filter : getFilters(pin))
        {
            filter.setEnabled(enable);
        }

    }

    public void bindCameraView(View view) {
        invokeFilters(2, null, "bindCameraView", view);
    }
    public void onKey(View view, KeyEvent event) {
        // The view argument is not forwarded; only CameraRecorder stages on the video pin get the
        // key event.
        invokeFilters(2, CameraRecorder.class, "onKey", event);
    }

    public void onTouch(View view, MotionEvent event) {
        // Unlike onKey, the view is wrapped together with the event in a ViewTouchEvent.
        invokeFilters(2, CameraRecorder.class, "onTouch", new ViewTouchEvent(view, event));
    }

    public void setMute(boolean mute) {
        // Only AudioTrackPlayer stages on pin 1 are reached, so chains built with other players
        // ignore this call.
        invokeFilters(1, AudioTrackPlayer.class, "setMute", new Boolean(mute));
    }


    public boolean tryProcess(int pin, Object frame) {
        // Passing a frame beyond the head is that stage's job. On an empty list, peek() returns
        // null and the result is false.
        Filter2 filter = getFilters(pin).peek();
        return filter != null ? filter.process(frame): false;
    }

    public synchronized void clearFilters(int pin) {
        // Drops the stage references without stopping or releasing them; StreamController.stop
        // releases and stops first.
        getFilters(pin).clear();
    }

    public void setOrientation(int w, int h) {
        // Packs both values into one Integer: w in the low 8 bits and h above it. For example, w=2
        // and h=1 give 2 | 256 = 258. A w above 255 would overlap the bits of h.
        invokeFilters(2, null, "setOrientation", new Integer(w |(h << 8)));
    }

    public void bindVideoView(View view) {
        invokeFilters(2, null,  "bindVideoView", view);
    }

    public String describeChain(int pin) {
        StringBuilder filterChainName = new StringBuilder();
        // The raw-type cast lets the loop read BaseStage.name; a stage that is not a BaseStage
        // would throw ClassCastException here. Stages are listed head first, each prefixed with
        // "->".
        for(BaseStage filter : (LinkedList<BaseStage>) (LinkedList) getFilters(pin)){
            filterChainName.append("->").append(filter.name);
        }
        return filterChainName.toString();
    }

    /**
     * Adds stages without clearing, so any chain already on the pin stays behind the new one. For
     * label 100, the audio list becomes MCAudioDecoder followed by AudioTrackPlayer.
     */
    public void setupChain(int label) {

        FilterManager fm = this;
        if(label == 100) {
            AudioTrackPlayer atp = new AudioTrackPlayer();
            fm.addFilter(1, atp);
            // 音频解码
            fm.addFilter(1, new MCAudioDecoder(atp));

        } else if(label == 101) {
            // SurfaceView显示
            SurfaceViewInput svi = new SurfaceViewInput();
            // The input is the tail and is also handed to the player, which sits at the head.
            // Labels 102, 106 and 107 repeat this shape with other view and player classes.
            fm.addFilter(2, svi);
            // 视频显示
            SurfaceViewPlayer vp = new SurfaceViewPlayer(svi);
            fm.addFilter(2, vp);
        } else if(label == 102) {

            TextureViewInput svi = new TextureViewInput();
            fm.addFilter(2, svi);
            // 视频显示
            TextureViewPlayer vp = new TextureViewPlayer(svi);
            fm.addFilter(2, vp);
        } else if(label == 103) {

            // Amlogic音频本地播放
            fm.addFilter(1, new AmlogicAudioPlayer());
        }  else if(label == 104) {

            // Amlogic视频本地播放

            fm.addFilter(2, new TextureViewInput());
            // 视频显示
            fm.addFilter(2, new AmlogicVideoPlayer());

        } else if(label == 105) {
            // Same shape as label 100, but JniDecoder also receives pin 1.
            AudioTrackPlayer atp = new AudioTrackPlayer();
            fm.addFilter(1, atp);
            // 音频解码
            fm.addFilter(1, new JniDecoder(1, atp));

        } else if(label == 106) {
            // SurfaceView显示
            SurfaceViewInput svi = new SurfaceViewInput();
            fm.addFilter(2, svi);
            // 视频显示
            GLSurfaceViewPlayer vp = new GLSurfaceViewPlayer(svi);
            fm.addFilter(2, vp);
        } else if(label == 107) {

            TextureViewInput svi = new TextureViewInput();
            fm.addFilter(2, svi);
            // 视频显示
            GLTextureViewPlayer vp = new GLTextureViewPlayer(svi);
            fm.addFilter(2, vp);
        } else if(label == 200) {

            // MicrophoneRecorder ends up at the head and is given the SenderFilter behind it.
            SenderFilter sender = new SenderFilter();
            fm.addFilter(1, sender);
            // 音频采集
            fm.addFilter(1, new MicrophoneRecorder(sender));
        } else if(label == 201) {

            // 视频预览
            fm.addFilter(2, new CameraViewInput());
            // CameraViewInput was added first and so sits last. The order is CameraRecorder,
            // SenderFilter, CameraViewInput, with the recorder holding the sender directly.
            SenderFilter sender = new SenderFilter();
            fm.addFilter(2, sender);
            fm.addFilter(2, new CameraRecorder(sender));

        } else if(label == 300) {
            // VideoEncoder at the head is given the SenderFilter. Label 301 differs only in using
            // a StreamFilter on pin 2.
            SenderFilter sender = new SenderFilter();
            fm.addFilter(2, sender);
            // 视频编码
            fm.addFilter(2, new VideoEncoder(sender));

        } else if(label == 301) {
            StreamFilter sf = new StreamFilter(2, null);
            fm.addFilter(2, sf);
            // 视频编码
            fm.addFilter(2, new VideoEncoder(sf));

        } else if (label == 901) {
            AudioTrackPlayer atp = new AudioTrackPlayer();
            fm.addFilter(1, atp);
            // 音频解码
            fm.addFilter(1, new MCAudioDecoder(atp));

            // Audio gets a decoder and player, while the video player is given a FakeFilter that
            // ignores what it receives.
            FakeFilter sf = new FakeFilter(2);
            fm.addFilter(2, sf);
            // 视频播放
            SurfaceViewPlayer svp = new SurfaceViewPlayer(sf);
            fm.addFilter(2, svp);

        } else if(label == 902) {
            // Both pins end in FakeFilter stages.
            FakeFilter af = new FakeFilter(1);
            fm.addFilter(1, af);
            // 音频解码
            fm.addFilter(1, new MCAudioDecoder(af));

            FakeFilter sf = new FakeFilter(2);
            fm.addFilter(2, sf);
            // 视频播放
            SurfaceViewPlayer svp = new SurfaceViewPlayer(sf);
            fm.addFilter(2, svp);

        } else if(label == 900)
        {
            StreamFilter sf1 = new StreamFilter(1, null);
            fm.addFilter(1, sf1);
            // 音频采集
            MicrophoneRecorder ra = new MicrophoneRecorder(sf1);
            fm.addFilter(1, ra);

            // 视频采集
            CameraRecorder rc = new CameraRecorder(ra);
            fm.addFilter(2, rc);

        } else {
            try {
                // An unknown label with no registered builder adds nothing. Any exception from a
                // builder is caught and ignored, and stages it added before throwing remain in
                // place.
                Consumer<FilterManager> consumer = customFilterFactories.get(label);
                if(consumer != null) consumer.accept(fm);
            } catch (Exception e) { }
        }
    }

    public void requestIFrame() {
        // Passes a plain Object as the value under the name "reqIframe".
        invokeFilters(2, CameraRecorder.class, "reqIframe", new Object());
    }

    public synchronized void releaseFilters(int pin) {
        // Stages stay in the list after release; clearFilters is what removes them.
        for(Filter2 filter : getFilters(pin))
        {
            filter.release();
        }
    }
}
