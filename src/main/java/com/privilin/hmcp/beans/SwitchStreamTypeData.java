package com.privilin.hmcp.beans;

import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;

/**
 * What a view hands on when the stream switches type: the cloud id, the new type ("RTMP"), the
 * pooling (1 pooled with restart, 2 pooled without restart, 3 not pooled), the play address, the
 * client input-method type and any transfer data.
 */
public class SwitchStreamTypeData {
    public String mCloudId;
    public String type;
    /**
     * The same pooling as GetSwitchStreamTypeResult.apkType, as a number: 1, 2 or 3.
     */
    public int apkType;
    public String playData;
    public int clientImeType;
    public DownloadTransferData downloadTransferData;
}
