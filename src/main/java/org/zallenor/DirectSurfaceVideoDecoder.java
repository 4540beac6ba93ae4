/*
 * Decodes WebRTC encoded frames with an Android MediaCodec that renders straight onto the surface
 * supplied by a DirectSurfaceHelper. decode() runs on the decoder thread: it validates the frame,
 * restarts the codec when the surface, resolution or rotation changes, copies the bytes into an
 * input buffer and queues a FrameInfo. A separate output thread repeatedly calls
 * deliverDecodedFrame while running is true, pairs each output buffer with a FrameInfo, hands the
 * callback a size-only texture frame and then releases the buffer to the surface. The two threads
 * share the frameInfos deque, the dimension fields guarded by dimensionLock, the volatile running
 * flag and shutdownException. initDecode must come before decode, and release joins the output
 * thread, which stops and releases the codec itself.
 */
package org.zallenor;

import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import org.webrtc.DirectSurfaceHelper;
import org.webrtc.EncodedImage;
import org.webrtc.HmAndroidCallbackDirectly;
import org.webrtc.HmDataReportToSaasSdk;
import org.webrtc.Logging;
import org.webrtc.MediaCodecUtils;
import org.webrtc.MediaCodecWrapper;
import org.webrtc.MediaCodecWrapperFactory;
import org.webrtc.SeiData;
import org.webrtc.TextureBufferImpl;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCodecMimeType;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoFrame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Decoded pixels never reach Java memory: the codec draws into the helper's surface, and the
 * callback only receives a texture buffer with texture id -1 that carries size and timestamp.
 */
@SuppressWarnings("deprecation")
public class DirectSurfaceVideoDecoder implements VideoDecoder {
  private static final String TAG = "SurfaceVideoDecoder";

  /**
   * Keys read from the codec's output format in reformat; the crop values are inclusive pixel
   * coordinates, which is why reformat adds 1 to their difference.
   */
  private static final String MEDIA_FORMAT_KEY_STRIDE = "stride";
  private static final String MEDIA_FORMAT_KEY_SLICE_HEIGHT = "slice-height";
  private static final String MEDIA_FORMAT_KEY_CROP_LEFT = "crop-left";
  private static final String MEDIA_FORMAT_KEY_CROP_RIGHT = "crop-right";
  private static final String MEDIA_FORMAT_KEY_CROP_BOTTOM = "crop-bottom";
  private static final String MEDIA_FORMAT_KEY_CROP_TOP = "crop-top";

  /**
   * Static, so it applies to every instance; while true, the output thread drains all ready output
   * buffers and renders only the newest. Changed through setLossFrameFlag.
   */
  private static boolean lossFlag = true;
  /**
   * Static; when true, no vendor low-latency keys are set at configure time and the 18-byte Hisi
   * trailer is not appended to input.
   */
  public static boolean isCloseDecoderLowLatency;

  /**
   * Event code used by reportErrorToPrivilinCountly for the single error report allowed per
   * initDecode.
   */
  public static final int COUNTLY_RTC_ANDROID_VIDEO_DECODER_ERROR = 13482;

  // Maximum amount of time to wait for the output thread to release the MediaCodec.
  private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;

  /**
   * Both timeouts are in microseconds: 500 ms to wait for a free input buffer, 100 ms per output
   * poll.
   */
  private static final int DEQUEUE_INPUT_TIMEOUT_US = 500000;
  private static final int DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US = 100000;

  /**
   * Event code recorded after each successful initDecodeInternal.
   */
  public static final int COUNTLY_RTC_DIRECT_SURFACE_VIDEO_DECODER_CREATE = 13485;

  // Location of the SEI payload inside delta frames.
  private static final int H264_SEI_CONTENT_START_OFFSET = 23;
  /**
   * The SEI window is bytes 23 to 43, 21 bytes, of which decode reads one int and two longs (20
   * bytes); delta frames shorter than 44 bytes are not parsed.
   */
  private static final int H264_SEI_DATA_TOTAL_SIZE = 44;

  private final String codecName;
  private final VideoCodecMimeType codecType;
  /**
   * In seconds; the scheduler multiplies the interval by 1000 to get milliseconds.
   */
  private final int defaultSeiReportInterval = 1;

  /**
   * Filled by the output thread with decoded SEI records and emptied by the scheduled report task.
   */
  private List<SeiData> frameSeiReportList;
  private boolean enableSeiDataReport;
  @Nullable
  private MediaCodecWrapper codec;

  @Nullable
  private Thread outputThread;

  /**
   * Taken from the helper, so the decoder and helper synchronize on the same object while a codec
   * is being bound to the surface.
   */
  public Object surfaceLock;
  private boolean codecIsInit;
  private DirectSurfaceHelper mRenderView;
  /**
   * renderFps counts output buffers seen in the current window and renderLps those dropped;
   * lossRate is recomputed about once per second and renderLossCount never resets. Example: 30
   * seen and 3 dropped gives 0.1.
   */
  private int renderFps =0;
  private int renderLps =0;
  private long lastSecond=0;
  private Double lossRate= 0.0;
  private long renderLossCount;
  // Set to false to make the output thread stop and release the codec.
  private volatile boolean running;

  @Nullable
  private VideoDecoder.Callback callback;
  /**
   * Only created when SEI reporting is enabled; releaseSchedule tolerates both being null.
   */
  private ScheduledExecutorService scheduler;
  private ScheduledFuture future;
  @Nullable
  private VideoFrame.TextureBuffer constBuffer;

  private boolean needToDropInput;

  /**
   * Rotation the codec was configured with; compared with the render view's rotation in decode
   * (restart) and in deliverSurfaceFrame (skip rendering).
   */
  private int rotationDegree;
  /**
   * Guards width, height, stride and sliceHeight, which reformat writes on the output thread and
   * decode reads on the decoder thread.
   */
  private final Object dimensionLock = new Object();
  private int width;
  private int height;
  private int stride;
  private int sliceHeight;

  private int colorFormat;

  /**
   * Each checker binds to the thread that constructs it: initDecode's caller and the output thread
   * respectively.
   */
  @Nullable
  private ThreadUtils.ThreadChecker decoderThreadChecker;
  @Nullable
  private ThreadUtils.ThreadChecker outputThreadChecker;

  /**
   * False for codec names starting with OMX.google. or OMX.SEC.; passed to the helper's
   * create-flag methods to select the flag for this decoder kind.
   */
  private boolean isHwDecoder = true;

  /**
   * Recomputed on each init; selects configure flag 2 and the extra input trailer.
   */
  private boolean isHisiDecoder;
  private int seiReportInterval;
  /**
   * Reset in initDecode so at most one error report is recorded per initialization.
   */
  private boolean isReportedError=false;

  @Nullable
  private DecodedTextureMetadata renderedTextureMetadata;

  @Nullable
  private volatile Exception shutdownException;

  /**
   * SEI records parsed in decode, polled one per delivered frame that has a FrameInfo.
   */
  private BlockingDeque<SeiData> seiDataInfos;
  private HmDataReportToSaasSdk seiDataReport;
  // Whether the next frame is expected to be a key frame. Set to true when the decoder is
  // (re)initialized, set to false when the first key frame is submitted for decoding.
  private boolean keyFrameRequired;
  /**
   * Once true, reformat treats any further size change as fatal for the output loop.
   */
  private boolean hasDecodedFirstFrame;
  /**
   * FIFO of per-input metadata: decode offers before queueing input, the output thread polls when
   * output appears, and pollLast undoes an offer whose queueing failed.
   */
  private final BlockingDeque<FrameInfo> frameInfos;
  private long mFrameId;


  /**
   * The thread loops until running is false and then stops and releases the codec itself, so
   * releaseInternal only has to clear running and join this thread.
   */
  private Thread createOutputThread() {
    return new Thread("AndroidVideoDecoder.outputThread") {
      @Override
      public void run() {
        // Created here so it binds to the output thread; reformat, releaseCodecOnOutputThread and
        // stopOnOutputThread assert against it.
        outputThreadChecker = new ThreadUtils.ThreadChecker();
        while (running) {
          deliverDecodedFrame();
        }
        releaseCodecOnOutputThread();
      }
    };
  }



  /**
   * Per-input record; decodeStartTimeMs uses elapsedRealtime so the output thread can subtract it
   * from a later elapsedRealtime to get decode time.
   */
  private static class FrameInfo {
    final long decodeStartTimeMs;
    final int rotation;
    final long presentationTimeUs;

    public FrameInfo(long decodeStartTimeMs, int rotation, long presentationTimeUs) {
      this.decodeStartTimeMs = decodeStartTimeMs;
      this.rotation = rotation;
      this.presentationTimeUs = presentationTimeUs;
    }
  }

  /**
   * The callback is notified through onFrame before the buffer is released; rendering is skipped
   * (render flag false) when the view's rotation no longer matches the configured one, since
   * decode will restart the codec for it.
   */
  private void deliverSurfaceFrame(int outputBufferIndex, MediaCodec.BufferInfo info, int rotation, Integer decodeTimeMs) {
    synchronized(dimensionLock) {}
    renderedTextureMetadata = new DecodedTextureMetadata(info.presentationTimeUs, decodeTimeMs);
    onFrame(null);
    // Render the buffer to the surface only if the rotation is still the configured one.
      if(mRenderView.getRotateDegree()!=rotationDegree){
          codec.releaseOutputBuffer(outputBufferIndex, false);
      }else{
          codec.releaseOutputBuffer(outputBufferIndex,true);
      }
  }

  /**
   * Must run on the decoder thread with no output thread alive; on success it leaves a started
   * codec, running set, a live output thread and optional SEI reporting.
   */
  private VideoCodecStatus initDecodeInternal(int width, int height) {

    decoderThreadChecker.checkIsOnValidThread();
    Logging.d(TAG,
        "initDecodeInternal name: " + codecName + " type: " + codecType + " width: " + width + " height: " + height);


    // Only one codec per instance: callers such as reinitDecode and decode call releaseInternal
    // first, which nulls outputThread.
    if (outputThread != null) {
      Logging.e(TAG, "initDecodeInternal called while the codec is already running");
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    this.width = width;
    this.height = height;
    // Until reformat reports codec values, stride and slice height equal the picture size.
    stride = width;
    sliceHeight = height;

    hasDecodedFirstFrame = false;
    // Forces decode to reject input until a complete key frame has been queued on this new codec.
    keyFrameRequired = true;
    enableSeiDataReport = false;
    mFrameId = 0;

    try {
      codec = mediaCodecWrapperFactory.createByCodecName(codecName);
    } catch (IOException | IllegalArgumentException e) {
      reportErrorToPrivilinCountly("Cannot create media decoder " + codecName + e.toString() );

      Logging.e(TAG, "Cannot create media decoder " + codecName);
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }
    try {

      MediaFormat format = MediaFormat.createVideoFormat(codecType.mimeType(), width, height);
      // Upper-casing the name makes the vendor prefix match case-insensitive.
      if(codecName.toUpperCase(Locale.getDefault()).indexOf("OMX.HISI.VIDEO.") !=-1 ){
          isHisiDecoder = true;
      }else {
          isHisiDecoder = false;
      }

        //Set Decoder Lowlatency based on device type.
        if (!isCloseDecoderLowLatency){
            // Only the first matching vendor gets a low-latency key; the Hisi key also needs API
            // 29 or later.
            if(codecName.toUpperCase(Locale.getDefault()).indexOf("OMX.MTK.VIDEO.") !=-1 ){
                Logging.e(TAG, codecName + " set mtk lowlatency.");
                format.setInteger("vdec-lowlatency", 1);
            } else if(codecName.toUpperCase(Locale.getDefault()).indexOf("OMX.QCOM.VIDEO.")!=-1){
                Logging.e(TAG, codecName + " set qcom lowlatency.");
                format.setInteger("vendor.qti-ext-low-latency.enable", 1);
            } else if (android.os.Build.VERSION.SDK_INT >= 29 && codecName.toUpperCase(Locale.getDefault()).indexOf("OMX.HISI.VIDEO.")!=-1 ) {
                Logging.e(TAG, codecName + " set hisi lowlatency.");
                format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req",1);
                format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy",-1);
            }
        }

      // Applied only for a nonzero rotation, so the codec rotates the picture when rendering to
      // the surface.
      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&rotationDegree != 0){
          Logging.d(TAG, " set mediaCodec rotation-degrees:"+rotationDegree);
          format.setInteger("rotation-degrees",rotationDegree);
      }

        Logging.d(TAG, "configure with:"+mRenderView.getSurface());
        codec.configure(format, // format
            mRenderView.getSurface(), // output surface
            null, // no DrmCrypto
            isHisiDecoder ? 2 : 0); // decode, not encode

      codec.start();
    } catch (IllegalStateException | IllegalArgumentException e) {
      reportErrorToPrivilinCountly("initDecode failed" + e.toString());

      Logging.e(TAG, "initDecode failed", e);
      // IllegalStateException and IllegalArgumentException are handled here. Other exceptions
      // reach the caller. On this path running stays false and no output thread is started.
      try {
        codec.release();
      } catch (Exception ex) {
        Logging.e(TAG, "Media decoder release failed in initDecodeInternal", ex);
      }
      codec = null;
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    // Must be set before start(), otherwise the new thread would see false, exit its loop at once
    // and release the codec.
    running = true;

    outputThread = createOutputThread();
    outputThread.start();

    // Reporting is enabled only when the singleton exists, the codec is H264 and the singleton
    // asks for SEI data.
    if((seiDataReport = HmDataReportToSaasSdk.getInstance())!= null ) {
      enableSeiDataReport = isH264codec() && seiDataReport.needToReportSeiData;
      seiReportInterval = seiDataReport.sampleInterval;
    }

    if(enableSeiDataReport) {
      frameSeiReportList = new ArrayList<>();
      seiDataInfos = new LinkedBlockingDeque<>();

      // A zero or negative interval would make scheduleWithFixedDelay throw, so for example 0
      // becomes 1 second.
      if(seiReportInterval <= 0){
        seiReportInterval = defaultSeiReportInterval;
      }
      CreateSeiDataReportThread();
    }

    codecIsInit = true;
    // Clears the helper's flag for this decoder kind, so the check at the top of decode, which
    // rebuilds the codec whenever that flag is set, does not fire again on the next frame.
    mRenderView.setCanCreateDecoderFlag(isHwDecoder,false);

    HmAndroidCallbackDirectly.hmRecordCountlyEvent(
            COUNTLY_RTC_DIRECT_SURFACE_VIDEO_DECODER_CREATE, "init direct surface decoder successfully");

    Logging.d(TAG, "initDecodeInternal done");
    return VideoCodecStatus.OK;
  }

  /**
   * The surface argument must be a DirectSurfaceHelper; the cast throws ClassCastException
   * otherwise, and an unsupported color format throws IllegalArgumentException.
   */
  DirectSurfaceVideoDecoder(MediaCodecWrapperFactory mediaCodecWrapperFactory, String codecName,
      VideoCodecMimeType codecType, int colorFormat, Object surface,int rotation) {
    if (!isSupportedColorFormat(colorFormat)) {
      throw new IllegalArgumentException("Unsupported color format: " + colorFormat);
    }
    Logging.d(TAG, "ctor name: " + codecName + " type: " + codecType + " color format: " + colorFormat);
    this.mediaCodecWrapperFactory = mediaCodecWrapperFactory;
    this.codecName = codecName;
    this.codecType = codecType;
    this.colorFormat = colorFormat;
    this.mRenderView = (DirectSurfaceHelper) surface;
    this.rotationDegree=rotation;
    this.frameInfos = new LinkedBlockingDeque<>();
    if(this.codecName.startsWith("OMX.google.") || this.codecName.startsWith("OMX.SEC.")){
      this.isHwDecoder = false;
    }

    this.surfaceLock = mRenderView.getSurfaceLock();
  }

  private boolean isSupportedColorFormat(int colorFormat) {
    for (int supported : MediaCodecUtils.DECODER_COLOR_FORMATS) {
      if (supported == colorFormat) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs on the output thread when the codec reports a new output format; it updates the stored
   * size, rebuilds constBuffer and records stride and slice height.
   */
  private void reformat(MediaFormat format) {
    outputThreadChecker.checkIsOnValidThread();
    Logging.d(TAG, "Decoder format changed: " + format.toString());
    final int newWidth;
    final int newHeight;
    if (format.containsKey(MEDIA_FORMAT_KEY_CROP_LEFT)
        && format.containsKey(MEDIA_FORMAT_KEY_CROP_RIGHT)
        && format.containsKey(MEDIA_FORMAT_KEY_CROP_BOTTOM)
        && format.containsKey(MEDIA_FORMAT_KEY_CROP_TOP)) {
      // Crop values are inclusive: crop-left 0 and crop-right 1919 give a width of 1920.
      newWidth = 1 + format.getInteger(MEDIA_FORMAT_KEY_CROP_RIGHT)
          - format.getInteger(MEDIA_FORMAT_KEY_CROP_LEFT);
      newHeight = 1 + format.getInteger(MEDIA_FORMAT_KEY_CROP_BOTTOM)
          - format.getInteger(MEDIA_FORMAT_KEY_CROP_TOP);
    } else {
      newWidth = format.getInteger(MediaFormat.KEY_WIDTH);
      newHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
    }
    // Compare to existing width, height, and save values under the dimension lock.
    synchronized (dimensionLock) {
      // After the first frame, a size change ends the output loop and records the exception
      // instead of updating the size.
      if (hasDecodedFirstFrame && (width != newWidth || height != newHeight)) {
        stopOnOutputThread(new RuntimeException(
            "Unexpected size change. Configured " + width + "*" + height + ". New " + newWidth
                + "*" + newHeight));
        return;
      }
      width = newWidth;
      height = newHeight;

      // Texture id -1 and no-op ref-count callbacks: the buffer only carries the dimensions to the
      // callback, since the pixels go to the surface.
      constBuffer = new TextureBufferImpl(newWidth, newHeight, VideoFrame.TextureBuffer.Type.OES, -1,  new Matrix(), null ,null,
              new TextureBufferImpl.RefCountMonitor() {
                @Override
                public void onRetain(TextureBufferImpl textureBuffer) {
                }

                @Override
                public void onRelease(TextureBufferImpl textureBuffer) {
                }

                @Override
                public void onDestroy(TextureBufferImpl textureBuffer) {
                }
              });
    }

    // Save stride and sliceHeight under the dimension lock.
      synchronized (dimensionLock) {
        if (format.containsKey(MEDIA_FORMAT_KEY_STRIDE)) {
          stride = format.getInteger(MEDIA_FORMAT_KEY_STRIDE);
        }
        if (format.containsKey(MEDIA_FORMAT_KEY_SLICE_HEIGHT)) {
          sliceHeight = format.getInteger(MEDIA_FORMAT_KEY_SLICE_HEIGHT);
        }
        Logging.d(TAG, "Frame stride and slice height: " + stride + " x " + sliceHeight);
        // Stride and slice height are never smaller than the picture: a reported stride of 0 with
        // width 1280 becomes 1280.
        stride = Math.max(width, stride);
        sliceHeight = Math.max(height, sliceHeight);
      }
    }

  /**
   * Releases and re-creates the codec with the new size; a non-OK release status is returned
   * without re-initializing.
   */
  private VideoCodecStatus reinitDecode(int newWidth, int newHeight) {

    decoderThreadChecker.checkIsOnValidThread();
    Logging.d(TAG, "reinitDecode:"+Thread.currentThread().getName());
    VideoCodecStatus status = releaseInternal();
    if (status != VideoCodecStatus.OK) {
      return status;
    }
    return initDecodeInternal(newWidth, newHeight);
  }

  /**
   * A failed stop is only logged; a failed release is stored in shutdownException so
   * releaseInternal can return ERROR after the join.
   */
  private void releaseCodecOnOutputThread() {
    outputThreadChecker.checkIsOnValidThread();
    Logging.d(TAG, "Releasing MediaCodec on output thread");
    try {
      codec.stop();
    } catch (Exception e) {
      Logging.e(TAG, "Media decoder stop failed", e);
    }
    try {
      codec.release();
    } catch (Exception e) {
      Logging.e(TAG, "Media decoder release failed", e);
      // Propagate exceptions caught during release back to the main thread.
      shutdownException = e;
    }
    if(enableSeiDataReport) {
      releaseSchedule();
    }
    Logging.d(TAG, "Release on output thread done");
  }

  private final MediaCodecWrapperFactory mediaCodecWrapperFactory;


  /**
   * The calling thread becomes the decoder thread that decode must also run on. Without a usable
   * surface, only the size is stored and OK is returned; decode creates the codec once the
   * helper's flag allows it. Any exception yields FALLBACK_SOFTWARE.
   */
  @Override
  public VideoCodecStatus initDecode(Settings settings, Callback callback) {

    {
      try{
        decoderThreadChecker = new ThreadUtils.ThreadChecker();
        this.isReportedError=false;
        this.callback = callback;

        synchronized (surfaceLock) {
          // init decoder when surface is available
          if (mRenderView.getCanCreateDecoderFlag(isHwDecoder)) {
            Logging.d(TAG, "initDecode with Direct Surface mode");
            return initDecodeInternal(settings.width, settings.height);
          }

          Logging.d(TAG, "initDecode failed because of no surface");
          width = settings.width;
          height = settings.height;
          return VideoCodecStatus.OK;
        }
      }catch (Exception e){
        HmAndroidCallbackDirectly.hmCallbackDirectly( "throwExceptionMsg", "initDecode Exception: " + e.toString());
        return VideoCodecStatus.FALLBACK_SOFTWARE;
      }



    }
  }

  /**
   * releaseInternal runs first, so the output thread has stopped (unless the join timed out)
   * before the callback is cleared and pending FrameInfos are dropped.
   */
  @Override
  public VideoCodecStatus release() {


    Logging.d(TAG, "release:"+Thread.currentThread().getName());
    final VideoCodecStatus status = releaseInternal();
    callback = null;
    frameInfos.clear();

    if (enableSeiDataReport) {
      releaseSchedule();
      if (seiDataInfos != null) {
        seiDataInfos.clear();
      }
    }
    return status;
  }

  @Override
  public boolean getPrefersLateDecoding() {
    return true;
  }

  @Override
  public String getImplementationName() {
    return codecName;
  }

  /**
   * Returns OK at once when not running. The finally block clears codec and outputThread even on
   * timeout or error, so a later initDecodeInternal passes its already-running check.
   */
  private VideoCodecStatus releaseInternal() {
    if (!running) {
      Logging.d(TAG, "release: Decoder is not running.");
      return VideoCodecStatus.OK;
    }
    try {
      // The outputThread actually stops and releases the codec once running is false.
      running = false;
      if (!ThreadUtils.joinUninterruptibly(outputThread, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
        // Log an exception to capture the stack trace and turn it into a TIMEOUT error.
        Logging.e(TAG, "Media decoder release timeout", new RuntimeException());
        return VideoCodecStatus.TIMEOUT;
      }
      if (shutdownException != null) {
        // Log the exception and turn it into an error.
        Logging.e(TAG, "Media decoder release error", new RuntimeException(shutdownException));
        shutdownException = null;
        return VideoCodecStatus.ERROR;
      }
    } finally {
      codec = null;
      outputThread = null;
      codecIsInit = false;
    }
    return VideoCodecStatus.OK;
  }

  /**
   * cancel(false) lets a report already in progress finish; the guard covers the second call,
   * since both the output thread and release can run this.
   */
  private void releaseSchedule(){
    if (future != null){
      this.future.cancel(false);
    }
    // scheduler may be null or already shut down
    if (scheduler == null || scheduler.isShutdown() ){
      return;
    }
    scheduler.shutdownNow();
  }


  /**
   * Checks run in order: destroyed surface, codec recreation, missing codec or data, SEI
   * extraction, size and rotation restarts, key-frame gate, and then input queueing.
   */
  @Override
  public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {


    decoderThreadChecker.checkIsOnValidThread();

    // if surface is destroyed, must immediately return
    if (mRenderView.getSurfaceDestroyedFlag()) {
      Logging.w(TAG, "decode() the surface has destroyed,must return immediately");
      return VideoCodecStatus.OK;
    }

    // recreate the decoder when the surface allows it
    if (mRenderView.getCanCreateDecoderFlag(isHwDecoder)) {
      VideoCodecStatus status = releaseInternal();
        if (status != VideoCodecStatus.OK) {
          return status;
        }
        // hold the surface lock so the surface is not destroyed while initializing
        synchronized (surfaceLock) {
          if (mRenderView.getSurface() !=  null) {
            Logging.d(TAG, "decode() initDecodeInternal with Direct Surface mode");
            status = initDecodeInternal(width, height);
            if (status != VideoCodecStatus.OK) {
              return status;
            }
          }
        }

    }

    if (codec == null || callback == null) {
        reportErrorToPrivilinCountly("decode uninitalized, codec: " + (codec != null) + ", callback: " + callback);
      return VideoCodecStatus.UNINITIALIZED;
    }

    ByteBuffer buffer = frame.buffer;
    if (buffer == null) {
        reportErrorToPrivilinCountly("decode() - no input data");
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    // Read the SEI payload of delta frames, then skip past it.
    if(enableSeiDataReport && frame.frameType == EncodedImage.FrameType.VideoFrameDelta &&
        (buffer.capacity() >= H264_SEI_DATA_TOTAL_SIZE)){
      buffer.position(H264_SEI_CONTENT_START_OFFSET);
      buffer.limit(H264_SEI_DATA_TOTAL_SIZE);

      ByteBuffer seiData = frame.buffer.slice();
      int seiPayloadType = (seiData.getInt() >> 1) - 0xFF;
      long  sendTimeMs = seiData.getLong() >> 1;
      long  ts = seiData.getLong() >> 1;
      long  receiveTimeMs = System.currentTimeMillis();

      long  decodedTimeMs = 0; //set when decoded
      SeiData sei = new SeiData(seiPayloadType, sendTimeMs,ts, receiveTimeMs, decodedTimeMs);

      if(seiDataInfos != null){
        seiDataInfos.offer(sei);
      }

      buffer.position(H264_SEI_DATA_TOTAL_SIZE);
      buffer.limit(frame.buffer.capacity());
    }

    // Counts only what remains after any SEI bytes were skipped.
    int size = frame.buffer.remaining();
    if (size == 0) {
        reportErrorToPrivilinCountly("decode() - input buffer empty");
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    int width;
    int height;
    synchronized (dimensionLock) {
      width = this.width;
      height = this.height;
    }

    int newWidth = frame.encodedWidth;
    int newHeight = frame.encodedHeight;
    // A restart happens only when the encoded width times height is positive and differs from the
    // stored size; frames reporting a zero dimension keep the current codec.
    if ((newWidth * newHeight > 0) && (newWidth != width || newHeight != height)) {
      // Resolution changed, restart decoder
      VideoCodecStatus status = reinitDecode(newWidth, newHeight);
      if (status != VideoCodecStatus.OK) {
        return status;
      }
    }

    // rotation of the render view changed, restart decoder
    if(mRenderView.getRotateDegree()!=rotationDegree){
        rotationDegree = mRenderView.getRotateDegree();
        Logging.d(TAG, " reinitDecode caused by rotation-degrees:"+rotationDegree);

        VideoCodecStatus status = reinitDecode(width, height);
        if (status != VideoCodecStatus.OK) {
          return status;
        }
    }

    // Before the first key frame on a fresh codec, delta or incomplete frames are returned as
    // NO_OUTPUT without being queued.
    if (keyFrameRequired) {
      // Need to process frame to get the required key frame
      if (frame.frameType != EncodedImage.FrameType.VideoFrameKey) {
        Logging.e(TAG, "decode() - key frame required first");
        return VideoCodecStatus.NO_OUTPUT;
      }
      if (!frame.completeFrame) {
        Logging.e(TAG, "decode() - complete frame required first");
        return VideoCodecStatus.NO_OUTPUT;
      }

    }

    int index;
    try {
      // Waits up to 500 ms; a negative index means no input buffer freed up, which releases the
      // decoder and falls back to software.
      index = codec.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_US);
    } catch (IllegalStateException e) {
        reportErrorToPrivilinCountly("dequeueInputBuffer failed" + e);
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    if (index < 0) {
        reportErrorToPrivilinCountly("decode() - no HW buffers available; decoder falling behind");
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }


    ByteBuffer  buf;
    try {
      buf = codec.getInputBuffers()[index];
    } catch (IllegalStateException e) {
        reportErrorToPrivilinCountly("getInputBuffers failed" + e);
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    // The buffer must fit the payload plus the 18-byte trailer when Hisi low latency is active:
    // 5000 bytes of data need a capacity of 5018.
    if (buf.capacity() < size + ((isHisiDecoder && !isCloseDecoderLowLatency) ? 18 : 0)) {
        reportErrorToPrivilinCountly("decode() - HW buffer too small");
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }
    buf.put(frame.buffer);
    // Append the vendor trailer used in Hisi low-latency mode.
    if (isHisiDecoder && !isCloseDecoderLowLatency){
        // The trailer follows the frame data, and size grows by 18 so the queued length covers it.
        buf.put(new byte[]{0, 0, 0, 1, 0x1e, 0x48, 0x53, 0x50, 0x49, 0x43, 0x45, 0x4e, 0x44, 0, 0, 0, 1, 0});
        size += 18;
    }

    // Save input time stamp, we will set it on decoded frame
    final long presentTimestampUs = TimeUnit.NANOSECONDS.toMicros(frame.captureTimeNs);
    long nowTime = SystemClock.elapsedRealtime();

    // Offered before queueing so the output thread can find it as soon as output appears; pollLast
    // removes it if queueing fails.
    frameInfos.offer(new FrameInfo(nowTime, frame.rotation, presentTimestampUs));



    try {
      codec.queueInputBuffer(index, 0, size, presentTimestampUs, 0);
    } catch (IllegalStateException e) {
        reportErrorToPrivilinCountly("queueInputBuffer failed" + e);
        frameInfos.pollLast();
        release();
        return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    // Cleared only after the key frame was actually queued.
    if (keyFrameRequired) {
      keyFrameRequired = false;
    }

    return VideoCodecStatus.OK;
  }

  /**
   * One iteration of the output loop: wait for a buffer, handle format changes, optionally drop
   * older buffers, match metadata and hand the newest buffer to deliverSurfaceFrame.
   */
  protected void deliverDecodedFrame() {

    outputThreadChecker.checkIsOnValidThread();

    // While the surface is destroyed, the codec is not touched; the 1 ms sleep keeps the running
    // loop from spinning.
    if(mRenderView.getSurfaceDestroyedFlag()){
      try {
        Thread.sleep(1);
      } catch (Exception e){
        e.printStackTrace();
      }
      return;
    }

    try {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      // Block until an output buffer is available (up to 100 milliseconds).
      int index = codec.dequeueOutputBuffer(info, DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US);

      if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          reformat(codec.getOutputFormat());
          Logging.d(TAG, "MediaCodec INFO_OUTPUT_FORMAT_CHANGED frame pts: " +info.presentationTimeUs);
          return;
      }
      // Other negative results, such as try-again-later, carry no buffer and are skipped.
      if (index < 0) {
          Logging.v(TAG, "dequeueOutputBuffer returned " + index);
          return;
      }

        // Drop all but the newest available output buffer and track the loss rate.
        if (lossFlag) {
            int nextIndex;
            renderFps += 1;

            for(nextIndex = codec.dequeueOutputBuffer(info, 1000); nextIndex >= 0; nextIndex = codec.dequeueOutputBuffer(info, 1000)) {
                Logging.w(TAG, "dropping Frame ===: " + index);
                frameInfos.poll();
                codec.releaseOutputBuffer(index, false);
                renderFps += 1;
                renderLps += 1;
                renderLossCount += 1;
                index = nextIndex;
            }
            // Wall-clock window of about one second; since lastSecond starts at 0, the first
            // window closes on the first frame.
            long currentTime = System.currentTimeMillis();
            if(currentTime-lastSecond>1000){
                lastSecond=currentTime;
                lossRate =((double) renderLps / renderFps);
                renderLps=0;
                renderFps=0;
            }
        }

      FrameInfo frameInfo;
      // In pts-matching mode, older entries are discarded and the loop stops at an equal pts; an
      // entry with a larger pts is logged and also discarded. An empty deque gives null. Otherwise
      // the oldest entry is taken.
      if(VideoFrame.getFrameInfoMatchByPts()){
        while (true) {
          if (frameInfos.size() <= 0) {
            frameInfo = null;
            break;
          }
          frameInfo = frameInfos.poll();
          if (frameInfo == null) {
            continue;
          }
          if (frameInfo.presentationTimeUs < info.presentationTimeUs) {
            continue;
          }
          if (frameInfo.presentationTimeUs == info.presentationTimeUs) {
            break;
          }
          Logging.w(TAG, "New decoded frame pts less than queue item, cur pts: " + info.presentationTimeUs);
        }
      } else {
        frameInfo = frameInfos.poll();
      }

      Integer decodeTimeMs = null;
      int rotation = 0;
      if (frameInfo != null) {
        // Measured from when the input was queued, so it includes time spent waiting inside the
        // codec.
        decodeTimeMs = (int) (SystemClock.elapsedRealtime() - frameInfo.decodeStartTimeMs);
        rotation = frameInfo.rotation;

        // One SEI record is paired with each delivered frame that has a FrameInfo, stamped with
        // the wall-clock decode time.
        if(enableSeiDataReport){
          long now = System.currentTimeMillis();
          SeiData seiData = seiDataInfos.poll();
          if(frameSeiReportList != null && seiData != null) {
            seiData.decodedTimestamp = now;
            frameSeiReportList.add(seiData);
          }

        }

      } else {
        Logging.e(TAG, "frameInfo is null.");
      }

      // From here on, reformat rejects size changes.
      hasDecodedFirstFrame = true;
      if (seiDataReport != null  && seiDataReport.getIFrameCallback() != null) {
        long currentTimeMs = System.currentTimeMillis();
        seiDataReport.getIFrameCallback().onFrameDecode(this.mFrameId,    currentTimeMs);
      }

      deliverSurfaceFrame(index, info, rotation, decodeTimeMs);
    } catch (IllegalStateException e) {
      Logging.e(TAG, "deliverDecodedFrame failed", e);
    }
  }

  /**
   * The argument is replaced. The frame reuses constBuffer with rotation 0, the timestamp is pts
   * microseconds times 1000, and the loss rate is sent as an integer percent (0.1 gives 10). It
   * relies on renderedTextureMetadata having been set just before.
   */
  public void onFrame(VideoFrame frame) {
    final DecodedTextureMetadata metadata = renderedTextureMetadata;

    final Integer decodeTimeMs = metadata.decodeTimeMs;
    final long timestampNs = metadata.presentationTimestampUs * 1000L;

    frame = new VideoFrame(constBuffer, 0 /* rotation */, timestampNs);

    frame.setRenderLossInfo((int)(lossRate*100),renderLossCount);

    callback.onDecodedFrame(frame, decodeTimeMs, null /* qp */);
  }

  /**
   * The first run is after 100 ms, then every interval seconds. Each run hands a copy of the
   * pending SEI list to the report and clears it; exceptions are caught because a
   * scheduleWithFixedDelay task that throws gets no further runs.
   */
  void CreateSeiDataReportThread(){

    scheduler = Executors.newSingleThreadScheduledExecutor();
    future = scheduler.scheduleWithFixedDelay(new Runnable() {
              @Override
              public void run() {
                try{
                  if((HmDataReportToSaasSdk) seiDataReport != null){
                    List<SeiData> saveSeiDataList = new ArrayList<>();
                    saveSeiDataList.addAll(frameSeiReportList);
                    frameSeiReportList.clear();
                    seiDataReport.onFrameSeiDataReportCallback(saveSeiDataList);
                  }
                }catch (Exception e){
                  Logging.e(TAG, "run sei data report scheduleAtFixedRate Exception");
                }
              }
            },
            100, seiReportInterval * 1000,TimeUnit.MILLISECONDS);
  }

  /**
   * decodeTimeMs is null when no FrameInfo was matched for the buffer.
   */
  private static class DecodedTextureMetadata {
    final long presentationTimestampUs;
    final Integer decodeTimeMs;


    DecodedTextureMetadata(long presentationTimestampUs,Integer decodeTimeMs) {
      this.presentationTimestampUs = presentationTimestampUs;
      this.decodeTimeMs = decodeTimeMs;
    }
  }

  /**
   * Only the first error after initDecode is recorded as an event; later ones only go to the log.
   */
  private void reportErrorToPrivilinCountly(String error) {
    if(isReportedError){
        Log.e(TAG,"Already reported error, so ignore this report. error="+error);
    } else {
      isReportedError=true;
      HmAndroidCallbackDirectly.hmRecordCountlyEvent(COUNTLY_RTC_ANDROID_VIDEO_DECODER_ERROR,
              error);
    }
  }

  /**
   * Static, so the change reaches the output thread of every instance on its next iteration.
   */
  public static void setLossFrameFlag(final boolean inc) {
    Logging.d(TAG, "Set setLossFrameFlag is: "+inc);
    lossFlag = inc;
  }

  /**
   * Ends the output loop after the current iteration, which then releases the codec, and keeps the
   * cause in shutdownException.
   */
  private void stopOnOutputThread(Exception e) {

    outputThreadChecker.checkIsOnValidThread();
    running = false;
    shutdownException = e;
  }

  /**
   * Compares mime types against H264; a null mime type counts as not H264.
   */
  boolean isH264codec() {
    return codecType.mimeType() != null ? codecType.mimeType().equals(VideoCodecMimeType.H264.mimeType()) : false;
  }
}
