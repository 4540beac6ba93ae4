/*
 * Turns a switch-stream-type result into a SwitchStreamTypeData update for the view. It maps the
 * textual apkType to a number and fills the data with the cloud id, the fixed type RTMP, the
 * address info and the client IME type. It then hands the data to the onChange receiver, first
 * fetching transfer data asynchronously when access$7400 returns non-null. Apart from that
 * receiver, any non-null addressInfo is also passed to access$7600.
 */
package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;

class BaseRtcVideoView$13 implements OnGetSwitchStreamTypeResultListener {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$13(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    private void onTransferData(SwitchStreamTypeData data, DownloadTransferData transferData) {
        data.downloadTransferData = transferData;
        BaseRtcVideoView.access$7100(this$0).onChange(data);
    }

    @Override
    public void getSwitchStremTypeResult(GetSwitchStreamTypeResult result) {
        final SwitchStreamTypeData data;
        // Defaults to 3; for example "PooledWithoutRestart" gives 2, while a null or unmatched
        // string stays at 3.
        int apkType = 3;
        if (result.apkType != null) {
            if (result.apkType.equals("PooledWithRestart")) {
                apkType = 1;
            } else if (result.apkType.equals("PooledWithoutRestart")) {
                apkType = 2;
            } else if (result.apkType.equals("NotPooled")) {
                apkType = 3;
            }
        }
        if (BaseRtcVideoView.access$7100(this$0) != null) {
            data = new SwitchStreamTypeData();
            data.mCloudId = BaseRtcVideoView.access$7200(this$0).getCloudId();
            data.type = "RTMP";
            data.apkType = apkType;
            data.playData = result.addressInfo;
            data.clientImeType = BaseRtcVideoView.access$7300(this$0);
            if (BaseRtcVideoView.access$7400(this$0) != null) {
                // In this branch onChange runs later, from the transfer-data callback, after
                // onTransferData attaches the data.
                BaseRtcVideoView.access$7500(this$0).getTransferData(transferData -> onTransferData(data, transferData));
            } else {
                BaseRtcVideoView.access$7100(this$0).onChange(data);
            }
        }
        if (result.addressInfo != null) {
            BaseRtcVideoView.access$7600(this$0, result.addressInfo);
        }
    }
}
