/*
 * Keeps one process-wide binding to the local queue service. bindService starts an auto-creating
 * bind through the application context that MiveviaCloudGamingHelper supplies. The connection
 * callback casts the returned binder to the service's LocalBinder, stores the service, tells the
 * registered listener and then marks the connection bound. getQueueService returns null until that
 * callback has run, so callers wait for onServiceConnected2 before using it.
 */
package com.mivevia.nenlysdk.coordinator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.service.MiveviaGamingQueueService;

public class QueueServiceConnector {
    /**
     * Eagerly created singleton; with the private constructor, every caller shares this instance,
     * its listener and its bound state.
     */
    private static final QueueServiceConnector INSTANCE = new QueueServiceConnector();
    private MiveviaGamingQueueService queueService;
    private QueueServiceConnector.ServiceListener listener;
    private boolean bound = false;

    private QueueServiceConnector() {
    }

    public static QueueServiceConnector getInstance() {
        return INSTANCE;
    }

    public void setListener(QueueServiceConnector.ServiceListener listener) {
        this.listener = listener;
    }

    public MiveviaGamingQueueService getQueueService() {
        return this.queueService;
    }

    public void bindService() {
        Context context = MiveviaCloudGamingHelper.getHelper().getApplicationContext();
        Intent serviceIntent = new Intent(context, MiveviaGamingQueueService.class);
        context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService2() {
        // Skips the unbind when the callback never ran or the service has disconnected;
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // registered.
        if (this.bound) {
            Context context = MiveviaCloudGamingHelper.getHelper().getApplicationContext();
            context.unbindService(this.serviceConnection);
            this.bound = false;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MiveviaGamingQueueService.LocalBinder localBinder = (MiveviaGamingQueueService.LocalBinder) binder;
            queueService = localBinder.getService();
            if (listener != null) {
                listener.onServiceConnected2();
            }
            // Set after the listener runs, so during onServiceConnected2 the flag is still false.
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the flag; queueService keeps its last reference.
            bound = false;
        }
    };

    public interface ServiceListener {
        void onServiceConnected2();
    }
}
