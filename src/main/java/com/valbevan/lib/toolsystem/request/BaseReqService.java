/*
 * Runs a piece of background work on a shared thread pool and reports each stage back on the main
 * thread. A subclass implements runInBackgroundThread. startAsync, startAsyncDelay or startSync
 * post a start message, and then run calls that method and posts either complete or error,
 * depending on the boolean it returns. Every callback goes through a handler bound to the main
 * looper, so listeners run on the UI thread. A timeout posts a delayed message that cancels the
 * request, and cancelling clears all five callbacks, so any later result is dropped.
 */
package com.valbevan.lib.toolsystem.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valbevan.lib.toolsystem.request.callback.CancelCallback;
import com.valbevan.lib.toolsystem.request.callback.CompleteCallback;
import com.valbevan.lib.toolsystem.request.callback.ErrorCallback;
import com.valbevan.lib.toolsystem.request.callback.StartCallback;
import com.valbevan.lib.toolsystem.request.callback.TimeoutCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseReqService implements Runnable {
    protected static final Looper mainLooper = Looper
            .getMainLooper();
    /**
     * One pool with a core size of 100, shared by every request of every subclass; startAsync and
     * startAsyncDelay both hand their work to it.
     */
    protected static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
            100);
    /**
     * Error code that run sets whenever runInBackgroundThread returns false.
     */
    public static final int ERROR_RUN_FALSE = 1000;

    protected final MainThreadHandler mainHandler;

    /**
     * Values of Message.what, routed through mainHandler to handleMyMessage.
     */
    protected static final byte MSG_START = 31;
    protected static final byte MSG_COMPLETE = 32;
    protected static final byte MSG_ERROR = 33;
    protected static final byte MSG_TIMEOUT = 34;
    protected static final byte MSG_CANCEL = 35;

    /**
     * Set by run on failure and read on the main thread by the error callback; a subclass may set
     * errorMessage before returning false to replace the default text.
     */
    protected int errorCode;
    protected String errorMessage;

    protected StartCallback startCallback;
    protected CompleteCallback completeCallback;
    protected ErrorCallback errorCallback;
    protected CancelCallback cancelCallback;
    protected TimeoutCallback timeoutCallback;

    /**
     * When true, the async start methods refuse a request that is equal to one still waiting in
     * the executor queue.
     */
    private static boolean checkReplace = false;

    private Future<?> future;
    /**
     * Timeout in seconds; run multiplies it by 1000 to get the handler delay, and a value of 0 or
     * less disables it.
     */
    private long timeout;
    /**
     * Together with the runtime class, tag and id decide whether two requests are equal.
     */
    private Object tag;
    private int id;

    protected Context context;

    /**
     * Scans only the tasks still waiting in the executor queue, skips entries that are not
     * BaseReqService and matches the rest with equals; because the method is static synchronized,
     * concurrent calls scan one at a time.
     */
    private static final synchronized boolean checkIsSameTaskRunning(
            BaseReqService request) {
        Iterator<Runnable> itera = executor.getQueue().iterator();
        while (itera.hasNext()) {
            Runnable runable = itera.next();
            if (!(runable instanceof BaseReqService)) {
                continue;
            }
            BaseReqService req = (BaseReqService) runable;
            if (req.equals(request)) {
                return true;
            }
        }
        return false;
    }

    public BaseReqService(Context context) {
        // The handler is bound to the main looper, so each callback runs on the UI thread whatever
        // thread posted the message.
        mainHandler = new MainThreadHandler(this, mainLooper);
        startCallback = null;
        completeCallback = null;
        errorCallback = null;
        cancelCallback = null;
        timeoutCallback = null;
        // Keeps the application context instead of the one passed in, so a request never holds an
        // activity; a null context throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean equals(Object o) {
        boolean isSame = false;
        if (o != null) {
            // Requires the exact same runtime class, so two different subclasses never compare
            // equal, even when tag and id match.
            isSame = o.getClass() == getClass() && o instanceof BaseReqService;
            if (isSame) {
                BaseReqService req = (BaseReqService) o;
                // Tags must be both null or equal by equals, and ids must match; for example, two
                // requests of one subclass with no tag and id 0 are equal.
                isSame = !(tag == null && req.getTag() != null)
                        && !(tag != null && req.getTag() == null)
                        && !(tag != null && req.getTag() != null && !tag
                        .equals(req.getTag())) && id == req.getId();
            }
        }
        return isSame;
    }

    protected void sendMyEmptyMessage(int what) {
        mainHandler.sendEmptyMessage(what);
    }

    protected void sendMyMessage(Message msg) {
        if (msg != null) {
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Does the actual work, off the main thread when started asynchronously; returning true leads
     * to the complete callback, and returning false leads to the error callback with code 1000.
     */
    protected abstract boolean runInBackgroundThread();

    protected void handleMyMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                if (startCallback != null) {
                    startCallback.onMFReqStart(this);
                }
            }
            break;
            case MSG_COMPLETE: {
                if (completeCallback != null) {
                    completeCallback.onMFReqComplete(this);
                }
            }
            break;
            case MSG_ERROR: {
                if (errorCallback != null) {
                    errorCallback.onMFReqError(this, errorCode, errorMessage);
                }
            }
            break;
            // A timeout notifies its callback and then cancels, which posts MSG_CANCEL; handling
            // that clears the callbacks, so a result that arrives later is not delivered.
            case MSG_TIMEOUT: {
                if (timeoutCallback != null) {
                    timeoutCallback.onMFReqTimeout(this, timeout);
                }
                cancel();
            }
            break;
            case MSG_CANCEL: {
                if (cancelCallback != null) {
                    cancelCallback.onMFReqCancel(this);
                }
                // Callbacks are cleared only after the cancel callback has run, so it is still
                // reached.
                doCancel();
            }
            break;
        }
    }

    /**
     * MSG_START is queued on the main handler before the task is submitted, so the start callback
     * is handled ahead of the complete or error message from the same request.
     */
    public final boolean startAsync() {
        if (checkReplace) {
            if (checkIsSameTaskRunning(this)) {
                return false;
            }
        }
        mainHandler.sendEmptyMessage(BaseReqService.MSG_START);
        future = executor.submit(this);
        return true;
    }

    /**
     * The delay is in seconds; the start callback fires right away, not when the delayed run
     * begins.
     */
    public final boolean startAsyncDelay(long second) {
        if (checkReplace) {
            if (checkIsSameTaskRunning(this)) {
                return false;
            }
        }
        mainHandler.sendEmptyMessage(BaseReqService.MSG_START);
        future = executor.schedule(this, second, TimeUnit.SECONDS);
        return true;
    }

    /**
     * Runs on the calling thread and blocks until the work is done; callbacks still go through the
     * main handler, so when this is called on the main thread they run only after it returns.
     */
    public final void startSync() {
        mainHandler.sendEmptyMessage(MSG_START);
        run();
    }

    /**
     * future.cancel(false) does not interrupt a run already in progress and only stops a task that
     * has not started yet; after startSync, future stays null unless an async start set it, so
     * only the message is sent.
     */
    public final void cancel() {
        mainHandler.sendEmptyMessage(MSG_CANCEL);
        if (future != null) {
            future.cancel(false);
        }
    }

    protected void doCancel() {
        setCancelCallback(null);
        setCompleteCallback(null);
        setErrorCallback(null);
        setStartCallback(null);
        setTimeoutCallback(null);
    }

    @Override
    public final void run() {
        // The timeout message is set up only when a timeout callback exists; with a timeout of 5
        // it is posted 5000 ms later and is removed if the work returns first.
        if (timeout > 0 && timeoutCallback != null) {
            mainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout * 1000);
        }

        boolean result = runInBackgroundThread();

        if (timeout > 0 && timeoutCallback != null) {
            mainHandler.removeMessages(MSG_TIMEOUT);
        }
        if (result) {
            // 成功
            mainHandler.sendEmptyMessage(MSG_COMPLETE);
        } else {
            // 错误
            errorCode = ERROR_RUN_FALSE;
            // A message already set by the subclass is kept; only a missing one gets the default
            // text.
            if (errorMessage == null) {
                errorMessage = "run result is false";
            }
            mainHandler.sendEmptyMessage(MSG_ERROR);
        }
    }

    /**
     * Parameters come in the order start, error, complete, timeout, cancel; passing null leaves
     * that event without a listener.
     */
    public void setNormalCallback(StartCallback start,
                                  ErrorCallback error,
                                  CompleteCallback complete,
                                  TimeoutCallback timeout,
                                  CancelCallback cancel) {
        setStartCallback(start);
        setErrorCallback(error);
        setCompleteCallback(complete);
        setTimeoutCallback(timeout);
        setCancelCallback(cancel);
    }

    /**
     * @return the startCallback
     */
    public StartCallback getStartCallback() {
        return startCallback;
    }

    /**
     * @param startCallback the startCallback to set
     */
    public void setStartCallback(StartCallback startCallback) {
        this.startCallback = startCallback;
    }

    /**
     * @return the completeCallback
     */
    public CompleteCallback getCompleteCallback() {
        return completeCallback;
    }

    /**
     * @param completeCallback the completeCallback to set
     */
    public void setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    /**
     * @return the errorCallback
     */
    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * @param errorCallback the errorCallback to set
     */
    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * @return the cancelCallback
     */
    public CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    /**
     * @param cancelCallback the cancelCallback to set
     */
    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * @return the timeoutCallback
     */
    public TimeoutCallback getTimeoutCallback() {
        return timeoutCallback;
    }

    /**
     * @param timeoutCallback the timeoutCallback to set
     */
    public void setTimeoutCallback(TimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * @return the timeout
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * @return the tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    static class MainThreadHandler extends Handler {
        /**
         * Held through a weak reference so a queued message does not keep the request alive; once
         * the request is collected, pending messages are dropped.
         */
        private WeakReference<BaseReqService> weakBase;

        public MainThreadHandler(BaseReqService base, Looper looper) {
            super(looper);
            weakBase = new WeakReference<>(base);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseReqService service = weakBase.get();
            if (service != null) {
                service.handleMyMessage(msg);
            }
        }
    }
}
