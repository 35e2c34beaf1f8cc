package com.dorvolin.sdk.net;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.util.NetUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestExecutor {
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is always between 2 and 4; with 8 CPUs it is min(7,4)=4, and with 2 CPUs it is
     * max(2,1)=2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows up to 17 threads, but extra threads start only after the 128-slot
     * queue fills.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Once 128 tasks are queued and the maximum thread count is reached, executeOnExecutor throws
     * the pool's rejection exception.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * Holding the context weakly means get() may return null by the time execute runs.
     */
    private WeakReference<Context> contextRef;
    private BaseRequest request;
    private ResultCallback callback;
    private boolean showLoading = true;
    private boolean showErrorToast = true;

    private static ThreadPoolExecutor threadPool;

    static {
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    }

    public RequestExecutor(Context context, BaseRequest request, ResultCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    /**
     * The setters must be called before execute, because their values are copied into the task
     * here.
     */
    public void execute() {
        // The offline shortcut applies only when showLoading is true; silent requests go to the
        // network even when it looks unavailable.
        if (!NetUtil.isNetworkAvailable(contextRef.get()) && showLoading) {
            if(contextRef.get() instanceof Activity){
                ToastUtil.showToast(contextRef.get(), ResourceUtil.getString(contextRef.get(),"com_dorvolin_toast_network_unavailable"));
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // The synthetic failure uses state -404 so callers can tell "no network" apart
                // from server states.
                jsonObject.put("state", -404);
                jsonObject.put("code", -1);
                jsonObject.put("msg", ResourceUtil.getString(contextRef.get(),"com_dorvolin_toast_network_unavailable"));
                // This callback runs synchronously on the caller's thread, not after an async
                // round-trip.
                callback.onResponse(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            RequestTask requestTask = new RequestTask(contextRef.get(), request, callback);
            requestTask.setShowLoading(showLoading);
            requestTask.setShowErrorToast(showErrorToast);
            requestTask.executeOnExecutor(threadPool);
        }
    }

    public RequestExecutor setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public RequestExecutor setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

}
