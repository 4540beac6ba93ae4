// Stand-in for ExoPlayer's extension-rtmp (native librtmp; not served in any 2.x version), used by DKPlayer's
// player-exo for rtmp:// urls. Opening a stream fails with an IOException, which the player reports as an error.
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class RtmpDataSource extends BaseDataSource {

    public static final class Factory implements DataSource.Factory {
        @Override
        public RtmpDataSource createDataSource() {
            return new RtmpDataSource();
        }
    }

    private RtmpDataSource() {
        super(true);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new IOException("RTMP is not available: " + dataSpec.uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        throw new IOException("RTMP is not available");
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void close() {
    }
}
