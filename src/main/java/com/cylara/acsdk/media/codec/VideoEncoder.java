/*
 * Encodes raw frames to AVC. reset4 chooses the codec's YUV input format, configures the codec and
 * sets up a converter from the source format and size to that format and size. The async callback
 * queues free input indexes. process() takes each frame as an array-backed ByteBuffer, converts
 * and rotates it into a free codec buffer, and stamps it with uptime in microseconds.
 */
package com.cylara.acsdk.media.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.libyuv.FrameConverter;
import com.cylara.acsdk.libyuv.LibYUV;
import com.cylara.acsdk.media.Filter2;
import com.cylara.utils.LogHelper;

import java.nio.ByteBuffer;

@TargetApi(21)
public final class VideoEncoder extends BaseEncoder
{
	private final FrameConverter	yuvConverter = new FrameConverter();
	private int						rotation = 0;

	public VideoEncoder(Filter2 listener)
	{
		super("MCVideoEncoder", 2, listener);

		sample.id = 1;
	}

	@Override
	protected void fillInputBuffer(int index, ByteBuffer buffer, byte[] data, int size)
	{
		buffer.clear();
		// The converter writes the converted and rotated frame into the cleared codec buffer; the
		// length then queued is that buffer's limit.
		yuvConverter.convert(ByteBuffer.wrap(data, 0, size), buffer, rotation);

		track.onDecoded();
		// Uptime in milliseconds times 1000 gives microseconds: 5000 ms becomes 5000000 us.
		codec.queueInputBuffer(index, 0, buffer.limit(), Clock.getUptimeMillis() * 1000, 0);
	}

	@Override
	protected void onInputAvailable(MediaCodec codec, int index)
	{
		inputIndexQueue.add(index);
	}

	@Override
	protected void flush(){}

	@Override
	protected boolean reset4()
	{
		int srcFmt = params.getInt("src_format");
		int srcW = params.getInt("src_width");
		int srcH = params.getInt("src_height");
		int dstW = params.getInt("width");
		int dstH = params.getInt("height");

		int colorformat = findColorFormat(MediaFormat.MIMETYPE_VIDEO_AVC);
		params.putInt("colorFormat", colorformat);
		// The chosen colour format is stored in params before configure3, so the codec is
		// configured with the same format the converter targets. If configuration fails, false is
		// returned before the base flags are reset.
		if (!configure3(params))
			return false;
		rotation = params.getInt("rotation");

		int dstFmt = FrameConverter.fourccFromMediaFormat(colorformat);

		yuvConverter.setSource(srcFmt, srcW, srcH);
		yuvConverter.setTarget(dstFmt, dstW, dstH);

		LogHelper.printf(name, "YUVHelper: %s(%dx%d) -> %s(%dx%d)",
					   LibYUV.formatName(srcFmt), srcW, srcH,
					   LibYUV.formatName(dstFmt), dstW, dstH);

		return super.reset4();
	}

	@Override
	protected void handleStart()
	{
		// The running guard makes repeated starts no-ops; unlike the base class, no legacy buffers
		// are fetched and no drain is posted.
		if (!running)
		{
			running = true;

			track.reset();

			clock = Clock.createCalibrated();

			startCodec(name, codec);
		}
	}

	@Override
	public boolean process(Object obj)
	{
		try
		{
			if (!ended && !inputIndexQueue.isEmpty())
			{
				ByteBuffer frame = (ByteBuffer)obj;
				// Needs an array-backed buffer; any other kind throws in array(), which is logged,
				// and the frame is skipped.
				queueInput(frame.array(), frame.remaining());
			}
		}
		catch (Exception e)
		{
			LogHelper.error(name, e.toString());
			e.printStackTrace();
		}

		return false;
	}
}
