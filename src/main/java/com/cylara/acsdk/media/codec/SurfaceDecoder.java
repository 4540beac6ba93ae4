/*
 * Decodes video (stage type 2) onto a Surface and lets other code steer it by name through the
 * handlers map. The setOrientation and changeCodecId handlers rewrite the stored params, then ask
 * for a reset. handleReset tears the codec down, builds a new one, and runs setup again.
 * setupCodec hands over the subclass's Surface only when it is valid, and configures with null
 * otherwise. A failed setup schedules another reset, and resetCount counts the consecutive
 * attempts.
 */
package com.cylara.acsdk.media.codec;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.Filter2;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.LogHelper;

import app.perf.frame.PlayerCallback;

public abstract class SurfaceDecoder extends MediaCodecDecoder
{
	/**
	 * -1 until onThreadPrepared reads the value from params.
	 */
	protected int				orientation = -1;
	protected int				frameOrientation = -1;
	protected int				resetCount = 0;

	public SurfaceDecoder(String name, Filter2 listener)
	{
		super(name, 2, listener);

		initCallbacks();
	}

	protected abstract Surface getSurface2();

	protected abstract void bindView(View view);

	private void initCallbacks()
	{
		handlers.put("setPlayCallback", new Consumer()
		{
			@Override
			public void accept(Object param)
			{
				if ((param instanceof PlayerCallback))
					renderListener = (PlayerCallback)param;
				else
					renderListener = null;
			}
		});

		handlers.put("setOrientation", new Consumer()
		{
			@Override
			public void accept(Object param)
			{
				if (param instanceof Integer)
				{
					// low byte: orientation, second byte: non-zero skips the codec reset
					int param1 = (Integer)param;
					// For example, 0x0102 gives orientation 2 with a non-zero second byte, so
					// params are updated but no reset is requested.
					int orientation = param1 & 0xFF;
					int remainder = param1 >> 8 & 0xFF;

					// Zero, an unchanged orientation, and calls made before params exist are all
					// ignored.
					if (orientation > 0 && SurfaceDecoder.this.orientation != orientation && SurfaceDecoder.this.params != null)
					{
						SurfaceDecoder.this.orientation = orientation;
						SurfaceDecoder.this.params.putInt("orientation", orientation);

						int w = SurfaceDecoder.this.params.getInt("width");
						int h = SurfaceDecoder.this.params.getInt("height");

						// Landscape puts the larger side in width: 720x1280 becomes 1280x720.
						// Portrait does the reverse, and any other value leaves the size
						// unchanged.
						if (SurfaceDecoder.this.orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							SurfaceDecoder.this.params.putInt("width",  Math.max(w, h));
							SurfaceDecoder.this.params.putInt("height", Math.min(w, h));
						}
						else
						if (SurfaceDecoder.this.orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							SurfaceDecoder.this.params.putInt("width",  Math.min(w, h));
							SurfaceDecoder.this.params.putInt("height", Math.max(w, h));
						}

						if (remainder == 0)
						{
							// The codec is rebuilt only when the activity does not rotate on its
							// own.
							if (!PlayerFragment.activityAutoRotate())
								requestReset();
						}
					}
				}
			}
		});

		handlers.put("bindVideoView", new Consumer()
		{
			@Override
			public void accept(Object param)
			{
				if ((param instanceof View))
					bindView((View)param);
				else
					bindView(null);
			}
		});

		handlers.put("changeCodecId", new Consumer()
		{
			@Override
			public void accept(Object param)
			{
				if (params != null && (param instanceof Integer))
				{
					int oldId = params.getInt("codec");
					int newId = (Integer)param;

					// Resetting only on a real change avoids rebuilding the codec for a repeated
					// id.
					if (oldId != newId)
					{
						params.putInt("codec", newId);
						params.putString("mime", mimeFromCodecId(newId));

						requestReset();
					}
				}
			}
		});
	}

	@Override
	protected void logInputError(String msg, StreamSample sample)
	{
		LogHelper.warn(name, msg + sample);
		// Only the first error after a key frame calls resume(); later errors just log until
		// awaitingKeyFrame is cleared.
		if (!awaitingKeyFrame)
		{
			awaitingKeyFrame = true;

			FeatureAdapter.getInstance().resume();
		}
	}

	@Override
	protected boolean setupCodec(Bundle params)
	{
		Surface surface		= getSurface2();
		boolean valid		= surface != null && surface.isValid();

		if (surface == null)
			LogHelper.info(name, "Surface=" + surface);
		else
			LogHelper.info(name, "Surface=" + surface + ", isValid()=" + valid);

		return configureSurface(!valid ? null : surface, params);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		if (!enabled)
		{
			firstFrameSent = false;

			// In sync mode, disabling also posts message 104 to the stage thread.
			if (syncMode)
				sendEmpty(104);
		}
	}

	@Override
	protected void onThreadPrepared()
	{
		super.onThreadPrepared();

		orientation 		= params.getInt("orientation");
		frameOrientation 	= params.getInt("frameOrientation");
	}

	@Override
	protected void handleReset()
	{
		LogHelper.info(name, "[handleResetCodec] enter. times=" + (++resetCount));

		// Marked pending for the whole rebuild and cleared at the end, on success or failure.
		resetPending = true;

		if (renderListener != null)
		{
			firstFrameSent = false;
			renderListener.onAudioStateChanged(false);
		}

		handleRelease();

		LogHelper.info(name, "re-create MediaCodec");

		releaseCodec(name, codec);
		codec = createDecoder(getMimeType());

		if (handleSetup())
		{
			// A successful setup resets the counter, so the count logged on entry is the number of
			// consecutive attempts.
			resetCount = 0;
		}
		else
			scheduleReset(true);

		resetPending = false;

		LogHelper.info(name, "[handleResetCodec] leave.");
	}
}
