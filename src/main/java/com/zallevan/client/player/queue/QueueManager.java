package com.zallevan.client.player.queue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.api.CloudAppQueueListener;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.PlayerNetClient;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.ExecutorHelper;
import com.cylara.utils.LogHelper;

/**
 * The queue in front of a cloud app: joins it, polls the position until it is this client's
 * turn, and starts the stream and the player once the turn is taken. Listener calls run on the
 * main thread, requests on the SDK executor.
 */
public final class QueueManager {
    private static final String TAG = "QueueManager";
    /**
     * Delay between a reported position and the next queue info request.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlayerNetClient netClient = new PlayerNetClient();
    private CloudAppQueueListener queueListener;
    private Bundle params = new Bundle();
    private String queueToken = "";
    private int queueIndex;
    private boolean refusedTurn;
    /**
     * Gates polling: pollQueue and pollTask both stop once this is false.
     */
    private boolean queuing;
    /**
     * The fragment that plays the app; read by name through reflection in
     * CloudAppDefaultQueueUiListener.onQueueTurn.
     */
    private PlayerFragment d;

    private QueueManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance, and class initialization
     * creates it only once even with concurrent callers.
     */
    private static final class Holder {
        static final QueueManager INSTANCE = new QueueManager();
    }

    public static QueueManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setQueueListener(CloudAppQueueListener listener) {
        queueListener = listener;
    }

    public CloudAppQueueListener getQueueListener() {
        return queueListener;
    }

    public void setQueueToken(String token) {
        // null is kept as "", so attachFragment never puts a null token.
        queueToken = token == null ? "" : token;
    }

    public void setQueueIndex(int index) {
        queueIndex = index;
    }

    /**
     * Starts a session: with useQueue off the player starts at once, otherwise the queue is
     * joined (or a held queue token checked).
     */
    public void handleQueueRequest(PlayerFragment fragment, final Bundle startParams) {
        d = fragment;
        // The caller's bundle itself, not a copy; the later putString and putAll calls change it
        // too.
        params = startParams;
        // A new session has no refused turn, so its first turn is not flagged.
        refusedTurn = false;
        // useQueue defaults to true: only an explicit false skips the queue.
        if (!params.getBoolean("useQueue", true)) {
            launchPlayer();
            return;
        }
        // Set before the request; if the request throws, runRequest clears it again.
        queuing = true;
        runRequest(new Runnable() {
            @Override
            public void run() {
                netClient.setParams(params);
                netClient.startStreaming(context());
            }
        });
    }

    /**
     * Reports the position and asks again after the poll interval.
     */
    public void pollQueue() {
        // After stopQueue, attachFragment or a failed request this returns, so no further poll is
        // scheduled.
        if (!queuing) {
            return;
        }
        // Copies taken now, so the listener sees these values even if params or the index change
        // before the post runs.
        final Bundle data = new Bundle(params);
        final int place = queueIndex;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (queueListener != null) {
                    queueListener.onQueuing(data, place);
                }
            }
        });
        // Removing first leaves a single pending poll when pollQueue is called again within the
        // interval.
        mainHandler.removeCallbacks(pollTask);
        mainHandler.postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time, because the queue may have been left during the 3 s wait.
            if (!queuing) {
                return;
            }
            runRequest(new Runnable() {
                @Override
                public void run() {
                    netClient.getQueueInfo(context(), params);
                }
            });
        }
    };

    /**
     * Checks the queue token held from an earlier queue: a valid one is this client's turn,
     * otherwise the queue is joined again.
     */
    public void sendQueueCheck(final Bundle checkParams) {
        runRequest(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; a throw here ends queuing and reaches onFailure through
                // runRequest.
                if (netClient.checkQueueToken(context(), checkParams.getString("queueToken", ""))) {
                    sendQueueTurnRequest(checkParams, true);
                } else {
                    // The token is cleared in the caller's bundle before joining again, so the
                    // rejected token isn't sent.
                    checkParams.putString("queueToken", "");
                    netClient.joinQueue(context(), checkParams);
                }
            }
        });
    }

    /**
     * It is this client's turn: the listener decides (a turn after a refused one is flagged).
     */
    public void sendQueueTurnRequest(Bundle turnParams, boolean join) {
        // Polling stops, but queuing stays true until attachFragment, quitQueue or a failure
        // clears it.
        mainHandler.removeCallbacks(pollTask);
        final Bundle data = new Bundle(turnParams);
        data.putBoolean("join", join);
        // Optimal only when optimalType is exactly "1"; a missing value counts as false.
        final boolean optimal = "1".equals(turnParams.getString("optimalType"));
        // Read now, on the calling thread, not when the post runs.
        final boolean refused = refusedTurn;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (queueListener != null) {
                    queueListener.onQueueTurn(data, optimal, refused);
                }
            }
        });
    }

    /**
     * The turn is taken: the stream is started with the queue token, then the player.
     */
    public void attachFragment(PlayerFragment fragment) {
        // A null fragment keeps the one from handleQueueRequest.
        if (fragment != null) {
            d = fragment;
        }
        queuing = false;
        mainHandler.removeCallbacks(pollTask);
        runRequest(new Runnable() {
            @Override
            public void run() {
                // The token from setQueueToken, "" when none was set, goes in before autoStream.
                params.putString("queueToken", queueToken);
                netClient.setParams(params);
                netClient.autoStream(context());
                // Whatever the client ended with is merged back, so launchPlayer passes it on.
                params.putAll(netClient.getParams());
                // onPlaying is called before the player launch, both on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (queueListener != null) {
                            queueListener.onPlaying();
                        }
                        launchPlayer();
                    }
                });
            }
        });
    }

    /**
     * This turn is given up; the client stays in the queue for a later one.
     */
    public void refusedQueue() {
        // Kept until handleQueueRequest or switchQueue, so every later turn in this session is
        // flagged as after a refusal.
        refusedTurn = true;
        queuing = true;
        runRequest(new Runnable() {
            @Override
            public void run() {
                netClient.refuseQueue(context(), params);
                // Polling resumes only if the refuse request returned without throwing.
                pollQueue();
            }
        });
    }

    /**
     * Leaves the current queue and joins the one the data names.
     */
    public void switchQueue(Bundle data) {
        // Copied before the merge, so the quit goes to the old queue.
        final Bundle previous = new Bundle(params);
        params.putAll(data);
        queuing = true;
        refusedTurn = false;
        mainHandler.removeCallbacks(pollTask);
        final Bundle switched = new Bundle(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (queueListener != null) {
                    queueListener.onSwitchQueue(switched);
                }
            }
        });
        runRequest(new Runnable() {
            @Override
            public void run() {
                netClient.quitQueue(context(), previous);
                // The old queue's token is cleared before joining the new queue.
                params.putString("queueToken", "");
                netClient.setParams(params);
                netClient.joinQueue(context(), params);
            }
        });
    }

    /**
     * Leaves the queue; a quit by the user is reported to the listener.
     */
    public void quitQueue(final boolean userInitiated) {
        // Stopping first means a pending poll can't ask again after the quit.
        stopQueue();
        final Bundle data = new Bundle(params);
        runRequest(new Runnable() {
            @Override
            public void run() {
                netClient.quitQueue(context(), data);
            }
        });
        // Unlike the other listener calls, this one runs on the calling thread, not through
        // mainHandler.
        if (userInitiated && queueListener != null) {
            queueListener.onQuitQueue(data);
        }
    }

    /**
     * Stops polling; the position is forgotten.
     */
    public void stopQueue() {
        queuing = false;
        // With the index reset, a pollQueue before a new position is set reports 0.
        queueIndex = 0;
        mainHandler.removeCallbacks(pollTask);
    }

    private void launchPlayer() {
        AcsPlayerService service = AcsPlayerService.getInstance();
        // True only when a fragment is held and it has a player.
        params.putBoolean("customize", d != null && d.getPlayer() != null);
        params.putString("method", "start");
        service.cancelPendingRetry(true);
        service.launch(params);
    }

    /**
     * Every request runs on the SDK executor. Any exception ends queuing and goes to onFailure
     * with AcsPlayerException's code, or the internal error code otherwise.
     */
    private void runRequest(final Runnable request) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } catch (Exception e) {
                    LogHelper.error(TAG, e.toString());
                    queuing = false;
                    final int code = e instanceof AcsPlayerException ? ((AcsPlayerException) e).getCode() : CloudAppConst.CLOUD_APP_RET_CODE_INTERNAL_ERROR;
                    // May be null when the exception carries no message.
                    final String message = e.getMessage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (queueListener != null) {
                                queueListener.onFailure(code, message);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }
}
