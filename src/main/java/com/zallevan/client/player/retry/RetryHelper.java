/*
 * Tracks automatic reconnect attempts for the player in a single shared instance. retry() counts
 * the attempt, stores the error code, asks AcsPlayerService for a delayed retry and raises the
 * retrying flag. While that flag is up, further retry() calls are ignored until
 * setRetryState(false) or reset() clears it. canRetry() caps attempts, isRetryableCode() checks a
 * fixed code list, and retryLast() repeats the stored code with a delay chosen from it.
 */
package com.zallevan.client.player.retry;

import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.player.AcsPlayerService;
import com.cylara.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryHelper {

    /**
     * Incremented once per accepted retry() call and cleared only by reset(); canRetry() compares
     * it against the attempt limit.
     */
    private AtomicInteger retryCount = new  AtomicInteger(0);

    /**
     * Raised by retry() after the request is sent and lowered externally through
     * setRetryState(false) or reset(); while raised, retry() does nothing.
     */
    private AtomicBoolean retrying = new AtomicBoolean(false);

    /**
     * Written by retry() on every accepted attempt and by markErrorCode(); reset() sets it to -1,
     * the value markErrorCode() treats as nothing stored.
     */
    private int lastErrorCode;

    /**
     * Volatile so a thread that sees a non-null value in the unsynchronized first check also sees
     * a fully constructed object.
     */
    private static volatile RetryHelper instance;

    private RetryHelper() {

    }

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists, and the inner check stops two threads that both passed the outer check from each
     * creating one.
     */
    public static RetryHelper getInstance() {
        if (null == instance) {
            synchronized (RetryHelper.class) {
                if (null == instance) {
                    instance = new RetryHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Remembers the error code only when none is marked yet.
     */
    public void markErrorCode(int errCode) {
        // The field holds -1 only after reset(), so the first valid code after a reset is kept and
        // later codes are logged and dropped until the next reset().
        if (-1 == lastErrorCode && -1 != errCode) {
            LogHelper.info("RetryHelper", "markErrorCode errCode is " + errCode);
            lastErrorCode = errCode;
        } else {
            LogHelper.info("RetryHelper", "mLastRetryCode errCode is " + lastErrorCode + " current is " + errCode + " no handle");
        }
    }

    /**
     * Built with an instance initializer in an anonymous ArrayList subclass; lookups are linear
     * and use boxed Integer equality.
     */
    private static final List<Integer> retryCodes = new ArrayList<Integer>()
    {
        {
            add(CloudAppConst.CLOUD_APP_RET_CODE_DROP_LINE);
            add(CloudAppConst.CLOUD_APP_RET_CODE_HEARTBEAT_TIMEOUT);
            add(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_TOKEN);
            add(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_CONNECTION);
            add(CloudAppConst.CLOUD_APP_RET_CODE_STRM_SERVICE_BUSY);
        }
    };

    /**
     * Synchronized so the retrying check, the count update and the service request happen as one
     * step; a call arriving while a retry is pending only logs and returns.
     */
    public synchronized void retry(int errCode, long delayed) {
        if (isRetrying()) {
            LogHelper.info("RetryHelper", String.format("retrying  last retry errCode is %s and current retry errCode is %s", lastErrorCode, errCode));
            return;
        }

        int count = retryCount.get() + 1;
        LogHelper.info("RetryHelper", String.format("retrying  last retry errCode is %s and current retry errCode is %s count is %s", lastErrorCode, errCode, count));
        retryCount.set(count);
        lastErrorCode = errCode;
        AcsPlayerService.getInstance().requestRetry(errCode, delayed);
        // Set after the request, so setRetryState(false) must come from whoever observes the retry
        // result, or every later retry() is ignored.
        setRetryState(true);
    }

    public void setRetryState(boolean retryState) {
        LogHelper.info("RetryHelper", " ===setRetryState=== " + retryState);
        retrying.set(retryState);
    }

    public boolean canRetry() {
        LogHelper.info("RetryHelper", String.format("retry count is %s ", retryCount.get()));
        // Uses at most 5, so attempts 0 through 5 pass: after six accepted retry() calls the count
        // is 6 and this returns false.
        return getRetryCount() <= 5;
    }

    public boolean isRetryableCode(int errCode) {
        return retryCodes.contains(errCode);
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }



    public int getRetryCount() {
        return retryCount.get();
    }

    public boolean isRetrying() {
        return retrying.get();
    }

    /**
     * Restores the starting state of a session: no stored code (-1), zero attempts and no pending
     * retry.
     */
    public synchronized void reset() {
        lastErrorCode = -1;
        retryCount.set(0);
        setRetryState(false);
    }

    public synchronized void retryLast() {
        int delayTime = 3000;
        if (lastErrorCode == CloudAppConst.CLOUD_APP_RET_CODE_INVALID_TOKEN || lastErrorCode == CloudAppConst.CLOUD_APP_RET_CODE_INVALID_CONNECTION || lastErrorCode == CloudAppConst.CLOUD_APP_RET_CODE_STRM_SERVICE_BUSY) {
            // these codes are retried with a shorter delay
            delayTime = 500;
        }
        // Goes through the same singleton; the nested synchronized call is allowed because Java
        // monitors are reentrant for the thread already holding the lock.
        RetryHelper.getInstance().retry(getLastErrorCode(), delayTime);
    }
}
