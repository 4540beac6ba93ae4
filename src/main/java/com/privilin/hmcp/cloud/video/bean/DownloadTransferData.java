package com.privilin.hmcp.cloud.video.bean;

/**
 * Data of a file transfer that goes on after the stream switches; a Provider hands it over when
 * it is ready.
 */
public class DownloadTransferData {
    public interface Receiver {
        void onTransferData(DownloadTransferData data);
    }

    public interface Provider {
        /**
         * The Provider calls the Receiver back, possibly later, once the data is ready.
         */
        void getTransferData(Receiver receiver);
    }
}
