/*
 * Asks a bound queue service for an allocation. allocate stores the result listener, registers
 * readyCallback and binds the service. Once the service is ready, the callback sends the id and
 * port stored by setAllocation, then requests the allocation. setAllocation therefore has to run
 * before the service becomes ready. stop tells the helper, unbinds, and reports success right
 * away.
 */
package com.mivevia.nenlysdk.coordinator;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.listener.AllocateResultListener;
import com.mivevia.nenlysdk.listener.StopResultListener;

public class CloudGamingController {

    private AllocateResultListener allocateListener;
    private int allocatedId;
    private int allocatedPort;
    /**
     * Reads allocatedId, allocatedPort and allocateListener when the service is ready, not when
     * allocate is called, so the latest values win.
     */
    private final QueueServiceConnector.ServiceListener readyCallback =
            () -> {
                QueueServiceConnector.getInstance()
                        .getQueueService().setScreenSize(allocatedId, allocatedPort);
                QueueServiceConnector.getInstance().getQueueService().allocate(allocateListener);
            };

    public CloudGamingController() {

    }


    public void start() {
        MiveviaCloudGamingHelper.getHelper().onStart();
    }

    public void setAllocation(int id, int port) {
        this.allocatedId = id;
        this.allocatedPort = port;
    }

    public void allocate(AllocateResultListener callback) {
        this.allocateListener = callback;
        QueueServiceConnector.getInstance().setListener(readyCallback);
        QueueServiceConnector.getInstance().bindService();
    }

    /**
     * The listener is optional. Success is reported as soon as unbind is called, without waiting
     * for any result from the service.
     */
    public void stop(StopResultListener listener) {
        MiveviaCloudGamingHelper.getHelper().onDisconnected();
        QueueServiceConnector.getInstance().unbindService2();

        if (listener != null) {
            listener.stopSuccess();
        }
    }

    /**
     * Has the same effect as allocate.
     */
    public void requestAllocate(AllocateResultListener callback) {
        allocate(callback);
    }
}
