/*
 * Runs a MediaCodec encoder on the stage's message thread and forwards its output to the listener
 * as StreamSample objects. configure() reads whether to use synchronous mode and posts message 100
 * so the subclass's reset4() configures the codec. Message 102 then starts the codec. In async
 * mode, the codec callback hands input indexes to onInputAvailable and output buffers to
 * sendFrame. In sync mode, message 110 drains output in a loop that re-posts itself. sendFrame
 * copies codec-config output into the shared buffer and makes sure a config frame reaches the
 * listener before any other frame is forwarded.
 */
package com.cylara.acsdk.media.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Message;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.CodecCameraHelper;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.media.MediaStage;
import com.cylara.utils.DumpFileWriter;
import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(21)
public abstract class BaseEncoder extends MediaStage
{
	/**
	 * Reused for every outgoing frame; each send calls reset() first so fields from the previous
	 * frame don't leak through.
	 */
	protected final StreamSample	sample = new StreamSample();
	protected final DumpFileWriter	dumper = new DumpFileWriter();

	/**
	 * Free input-buffer indexes reported by the async callback, consumed one per frame by
	 * queueInput.
	 */
	protected final BlockingQueue<Integer> inputIndexQueue = new LinkedBlockingQueue<>();

	private final MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();

	protected boolean		syncMode;
	protected boolean		running;
	/**
	 * True once the listener has accepted a config frame; until then each non-config output
	 * triggers a config resend instead of being forwarded.
	 */
	protected boolean		frameSent;

	protected Clock			clock;

	protected ByteBuffer[]	inputBuffers;
	protected ByteBuffer[]	outputBuffers;

	public BaseEncoder(String name, int type, Filter2 listener)
	{
		super(name, type, listener);

		sample.trackId = this.type;
	}

	// Picks a YUV420 semi-planar or planar input format, semi-planar by default
	protected int findColorFormat(String mime)
	{
		// Returns the first YUV420 semi-planar or planar format in the codec's own listed order,
		// and falls back to semi-planar when the codec lists neither or no capabilities are found.
		MediaCodecInfo.CodecCapabilities caps = findCodecCapabilities(mime, true);
		if (caps != null)
		{
			StringBuilder str = new StringBuilder("colorFormats = ");
			for (int i = 0; i < caps.colorFormats.length; i++)
				str.append(caps.colorFormats[i]).append(", ");
			LogHelper.info(name, str.substring(0, str.length() - 2));

			for (int i = 0; i < caps.colorFormats.length; i++)
				if (caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
					caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
					return caps.colorFormats[i];

			return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
		}

		return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	}

	protected abstract void onInputAvailable(MediaCodec codec, int index);
	protected abstract void fillInputBuffer(int index, ByteBuffer buffer, byte[] data, int size);
	protected abstract void flush();

	protected final void sendConfigFrame(MediaCodec.BufferInfo info)
	{
		sample.reset();
		// buffer holds the config bytes that sendFrame copied in; sendConfigFrame reuses them, so
		// a resend always carries the last config seen.
		sample.data		= buffer;
		sample.subtype	= 3; // config frame
		if (info.presentationTimeUs > 0)
			updateTimestamps(sample.perf, info);
		else
		{
			sample.perf.ticks[0] = Clock.getWallClockMillis();
			FeatureAdapter.getInstance().markPerf(sample.perf, 1);
			FeatureAdapter.getInstance().markPerf(sample.perf, 2);
		}
		// A false result leaves frameSent false, so the next non-config output calls this again
		// rather than being forwarded.
		frameSent = listener.process(sample);
		if (!frameSent)
			LogHelper.error(name, "AcsPlayer.send(CONFIG_FRAME) failed");
	}

	protected final void sendFrame(MediaCodec.BufferInfo info, ByteBuffer data)
	{
		// Limits the view to the valid payload; for example offset 0 and size 1200 give position 0
		// and limit 1200.
		data.position(info.offset).limit(info.offset + info.size);

		if (dumper.isOpen())
			dumper.write(data);

		int capabilities = toCapabilityFlags(info.flags);
		// A flag value of 3 is taken as a config frame; key frames are recognised by equality with
		// BUFFER_FLAG_KEY_FRAME.
		if (capabilities == 3) // config frame
		{
			LogHelper.info(name, "CONFIG_FRAME=" + data.remaining());

			// clear, put and flip leave buffer readable from 0 to the config size, and mark/reset
			// restore data's position afterwards; buffer must have room for the whole config, or
			// put throws.
			buffer.clear();
			data.mark();
			buffer.put(data).flip();
			data.reset();

			sendConfigFrame(info);
		}
		else
		{
			if (capabilities == MediaCodec.BUFFER_FLAG_KEY_FRAME)
				LogHelper.info(name, "KEY_FRAME=" + data.remaining());

			// While no config frame has been accepted, this output is not forwarded on this call;
			// a config send is attempted in its place.
			if (!frameSent)
				sendConfigFrame(info);
			else
			if (!active)
			{
				sample.reset();
				sample.data		= data;
				sample.subtype	= capabilities;
				updateTimestamps(sample.perf, info);
				// Only non-config samples update the track's render and sample statistics.
				if (!sample.isSubtypeThree())
				{
					track.onRendered();
					track.onSample(sample);
				}
				listener.process(sample);
			}
		}
	}

	protected final void drainOutput(MediaCodec codec)
	{
		// Waits up to 100000 microseconds, which is 100 ms; INFO_TRY_AGAIN_LATER matches no
		// branch, and only the re-post at the end happens.
		int index = codec.dequeueOutputBuffer(outputBufferInfo, 100000);
		if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
		{
			MediaFormat format = this.codec.getOutputFormat();

			LogHelper.info(name, tag + "INFO_OUTPUT_FORMAT_CHANGED: " + format);

			listener.setParameter("onOutputFormatChanged", format);
		}
		else
		if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			outputBuffers = codec.getOutputBuffers();
		else
		if (index >= 0)
		{
			sendFrame(outputBufferInfo, outputBuffers[index]);
			// Passing false returns the buffer to the codec without rendering it.
			codec.releaseOutputBuffer(index, false);
		}

		// keep polling the output while the encoder is running
		if (!active && !ended)
			sendEmpty(110);
	}

	protected final void updateTimestamps(AcsStatistic.AcsPerf perf, MediaCodec.BufferInfo info)
	{
		if (info.presentationTimeUs > 0)
		{
			// Converts microseconds to milliseconds: 33366000 us becomes 33366 ms, which the
			// calibrated clock then shifts by its offset.
			long timestamp = info.presentationTimeUs / 1000;

			perf.ticks[0] = Clock.getWallClockMillis();
			perf.ticks[1] = clock.removeOffset(timestamp);
			FeatureAdapter.getInstance().markPerf(perf, 2);
		}
		else
		{
			// With no presentation time, both perf marks fall back to the current wall-clock
			// moment.
			perf.ticks[0] = Clock.getWallClockMillis();
			FeatureAdapter.getInstance().markPerf(perf, 1);
			FeatureAdapter.getInstance().markPerf(perf, 2);
		}
	}

	protected final void queueInput(byte[] data, int size)
	{
		// Input arriving when no codec buffer is free, or with size 0, is dropped rather than
		// queued.
		if (!inputIndexQueue.isEmpty() && size > 0)
		{
			int index = inputIndexQueue.poll();
			fillInputBuffer(index, codec.getInputBuffer(index), data, size);
		}
	}

	protected final boolean applyConfig(MediaInfo mi, Bundle param)
	{
		// In async mode, the callback is attached before configuration, because MediaCodec needs
		// setCallback before configure for async operation.
		if (!syncMode)
			setCodecCallback(name, codec, codecCallback());

		return CodecCameraHelper.configAacEncoder(codec, mi, param);
	}

	protected final void feedInput(byte[] data, int size)
	{
		if (inputBuffers != null && data.length > 0)
		{
			// Blocks up to 2000000 microseconds (2 s) for a buffer; on timeout the index is
			// negative and the data is dropped.
			int inputIndex = codec.dequeueInputBuffer(2000000);
			if (inputIndex >= 0 && inputIndex < inputBuffers.length)
				fillInputBuffer(inputIndex, inputBuffers[inputIndex], data, size);
		}
	}

	protected final boolean configure3(Bundle param)
	{
		MediaInfo mi = new MediaInfo();
		mi.readFromBundle(type, param);
		return configureCodec(mi, param);
	}

	protected final boolean configureCodec(MediaInfo mi, Bundle params)
	{
		if (!syncMode)
			setCodecCallback(name, codec, codecCallback());

		return CodecCameraHelper.configAvcEncoder(codec, mi, params);
	}

	protected final MediaCodec.Callback codecCallback()
	{
		return new MediaCodec.Callback()
		{
			@Override
			public void onError(MediaCodec codec, MediaCodec.CodecException e)
			{
				LogHelper.error(name, e.toString());
			}

			@Override
			public void onInputBufferAvailable(MediaCodec codec, int index)
			{
				try
				{
					// After ended is set, callbacks do nothing, so buffers arriving during
					// shutdown are ignored; exceptions are logged so they don't escape on the
					// codec's callback thread.
					if (!ended)
						onInputAvailable(codec, index);
				}
				catch (Exception e)
				{
					LogHelper.error(name, e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info)
			{
				try
				{
					if (!ended)
					{
						ByteBuffer output = codec.getOutputBuffer(index);
						sendFrame(info, output);
						codec.releaseOutputBuffer(index, false);
					}
				}
				catch (Exception e)
				{
					LogHelper.error(name, e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onOutputFormatChanged(MediaCodec codec, MediaFormat format)
			{
				LogHelper.info(name, "onOutputFormatChanged() " + format);
				listener.setParameter("onOutputFormatChanged", format);
			}
		};
	}

	protected void handleStop()
	{
		// Flags are set first so the drain loop and the callbacks stop touching the codec before
		// it is flushed and stopped.
		running = false;
		active	= true;
		ended	= true;

		buffer.position(0).limit(0);
		inputIndexQueue.clear();

		flushCodec(name, codec);
		stopCodec(name, codec);

		outputBuffers	= null;
		// Null arrays make feedInput skip until handleStart fetches them again.
		inputBuffers	= null;
	}

	protected void requestSync()
	{
		Bundle parameters = new Bundle();
		// Asks the running encoder to emit a key frame as soon as possible.
		parameters.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		setCodecParameters(name, codec, parameters);
	}

	protected boolean reset4()
	{
		// Indexes from before a reset belong to the old codec session and must not be reused.
		inputIndexQueue.clear();

		active = false;
		ended = false;
		// Forces a config frame to be sent ahead of the first output after a reset.
		frameSent = false;

		return true;
	}

	@Override
	public void configure(Bundle params)
	{
		super.configure(params);

		// Reads this.params, not the params argument, so it sees the value stored by
		// super.configure.
		syncMode = this.params.getBoolean("mediaCodecForceSyncMode");

		// Posting 100 runs reset4() on the stage thread, where the codec was created in
		// onThreadPrepared.
		sendEmpty(100);

		AcsConfigEx.nativeSetEncodeType(type, MediaCodec.class.getSimpleName() + (syncMode ? "-sync" : "-async"));
	}

	@Override
	protected void onThreadPrepared()
	{
		codec = createEncoder(getMimeType());
	}

	@Override
	protected void onThreadFinished()
	{
		handleStop();
		// Stops and flushes before releasing; the codec reference is nulled last so nothing reuses
		// a released codec.
		releaseCodec(name, codec);
		dumper.close();
		codec = null;
	}

	protected void handleStart()
	{
		running = true;

		track.reset();
		clock = Clock.createCalibrated();
		startCodec(name, codec);

		if (syncMode)
		{
			// The legacy buffer arrays are fetched only after startCodec, for use by feedInput and
			// drainOutput.
			inputBuffers	= codec.getInputBuffers();
			outputBuffers 	= codec.getOutputBuffers();

			sendEmpty(109);
			sendEmpty(110);
		}
	}

	@Override
	public boolean process(Object obj){ return false;}

	@Override
	public final void start(){ sendEmpty(102); }

	@Override
	public final void stop()
	{
		// Set on the caller's thread before super.stop() so callbacks and the drain loop stop
		// right away, without waiting for the message queue.
		active = true;
		ended  = true;
		super.stop();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100: // reset
			// Each case logs its own exception so a failure does not end the stage thread; unknown
			// codes return false so they can be handled elsewhere.
			try
			{
				reset4();
			} catch (Exception e)
			{
				LogHelper.error(name, e.toString());
				e.printStackTrace();
			}
			break;

		case 102: // start
			try
			{
				handleStart();
			} catch (Exception e)
			{
				LogHelper.error(name, e.toString());
				e.printStackTrace();
			}
			break;

		case 101: // stop
			try
			{
				handleStop();
			} catch (Exception e)
			{
				LogHelper.error(name, e.toString());
				e.printStackTrace();
			}
			break;

		case 103: // flush
			try
			{
				flush();
			} catch (Exception e)
			{
				LogHelper.error(name, e.toString());
				e.printStackTrace();
			}
			break;

		case 110: // drain output
			try
			{
				drainOutput(codec);
			} catch (Exception e)
			{
				LogHelper.error(name, e.toString());
				e.printStackTrace();
			}
			break;

		default:
			return false;
		}
		return true;
	}
}
