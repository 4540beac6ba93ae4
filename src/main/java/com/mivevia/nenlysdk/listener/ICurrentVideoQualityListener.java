/*
 * Receives a VideoQuality value through its one onChange callback.
 */
package com.mivevia.nenlysdk.listener;

import com.mivevia.nenlysdk.entity.VideoQuality;

public interface ICurrentVideoQualityListener {
    public void onChange(VideoQuality videoQuality);
}
