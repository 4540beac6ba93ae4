/*
 * A type 1 decoder whose setup configures the codec without a surface through configure2.
 * Disabling it in sync mode posts one more output drain.
 */
package com.cylara.acsdk.media.codec;

import android.os.Bundle;

import com.cylara.acsdk.media.Filter2;

public final class MCAudioDecoder extends MediaCodecDecoder {

    public MCAudioDecoder(Filter2 listener) {
        super("MCAudioDecoder", 1, listener);
    }

    @Override
    protected boolean setupCodec(Bundle params) {
        return configure2(params);
    }

    @Override
    public void setEnabled(boolean val) {
        super.setEnabled(val);
        if (val == false) {
            if (syncMode) {
                sendEmpty(104);
            }
        }
    }

}
