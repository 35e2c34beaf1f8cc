/*
 * Runs the player side of a live-stream room. After initOnApplication enables the room SDK,
 * onActivityResume shows an on-air pre-notice once and starts a one-minute poll whose
 * queryLiveRoom stores the room data. A third-party pull URL is first resolved to a .flv stream by
 * loading it in a hidden WebView. refreshPlayback then refreshes the player or shows the live
 * notice or the floating icon, from which enterLiveRoom joins. Joining stops the poll and starts
 * an audience heartbeat, quitting restarts the poll, and onDestroy stops all of it.
 */
package com.dorvolin.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.dorvolin.live.entrance.AudienceManager;
import com.dorvolin.live.entrance.OnEnterLiveRoomListener;
import com.dorvolin.live.entrance.OnLiveNoticeDismissListener;
import com.dorvolin.live.impl.AudienceManagerImpl;
import com.dorvolin.live.lifecycle.LiveLifecycleCallback;
import com.dorvolin.live.module.im.IMSdkListener;
import com.dorvolin.live.widget.popupwindow.LiveIconPopupWindow;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.network.NetworkRequester;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LiveInfo;
import com.dorvolin.sdk.response.LiveStatusResponse;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RoleHolder;
import com.dorvolin.sdk.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播间玩家端业务
 */

public class LiveRoomManager {

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile LiveRoomManager instance ;

    private LiveRoomManager() {}

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating one.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Room announcement text from the last live query; it is passed on when the room is entered.
     */
    private String liveNotice;

    /**
     * Status value that both status responses use for on air; any other value is treated as not
     * live.
     */
    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;

    //直播间组件是否启用
    private boolean enabled;
    /**
     * Set by scheduleLiveCheck and used for the room query and the heartbeat; it stays null until
     * a live check has been scheduled.
     */
    private Application application;

    /**
     * IM group of the room, stored by saveLiveInfo and sent with every heartbeat.
     */
    private String groupId;
    //直播房间号
    public static int liveRoomId;

    private int audienceNum;
    private String userSig;
    private String userId;
    /**
     * Holds only values that isFlvUrl accepts: saveLiveInfo ignores other URLs, and the WebView
     * probe writes only matching requests.
     */
    private String streamUrl;//直播流地址（flv）

    /**
     * Runs queryLiveRoom every minute while the player is not in the room; cancelled on entering
     * the room and in onDestroy.
     */
    private TimerTask liveCheckTask;
    private Timer liveCheckTimer;
    /**
     * Reports audience presence while the player is in the room; started on entering and stopped
     * on quitting or in onDestroy.
     */
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    /*主线程Handler*/
    private Handler mainHandler;
    /**
     * True when the icon was requested from the pre-notice dismiss callback; while it is set, a
     * not-live query result leaves the icon and notice alone.
     */
    private boolean iconShowPending;
    //是否缓存了退出直播观看状态
    private boolean quitPending;

    /**
     * Created once by scheduleLiveCheck and reused. Every listener passed to
     * AudienceManager.enterLiveRoom forwards its callbacks here and does nothing while this is
     * still null.
     */
    private OnEnterLiveRoomListener enterRoomListener;

    private LiveIconPopupWindow liveIconPopup;
    /**
     * Passed to LiveIconPopupWindow.showAtLocation each time a new icon is shown, so setPopupRatio
     * affects only icons shown afterwards.
     */
    private double popupRatio = 0.3d;

    /**
     * Kept so the previous listener can be removed before a new one is added.
     */
    private ActivityTracker.LifecycleListener lifecycleListener;

    /**
     * Must run before any other method, because it sets enabled from ConfigLoader.initIm and every
     * later path checks that flag. The static liveRoomId must already be set, since it is handed
     * to AudienceManager here.
     */
    public void initOnApplication(Application app) {

        enabled = ConfigLoader.initIm(app);

        // Created even when disabled, so mainHandler exists for the probe and retry code.
        mainHandler = new Handler(Looper.getMainLooper());

        if (enabled) {
            // Every IMSdkListener callback is left empty, so IM login, message and membership
            // events produce no action here.
            AudienceManager.getInstance().initOnApplication(app, liveRoomId, new IMSdkListener() {
                @Override
                public void kickedAllDevices() {
                }

                @Override
                public void loginSuccess() {
                }

                @Override
                public void loginFail(int code, String msg) {
                }

                @Override
                public void logoutSuccess() {
                }

                @Override
                public void logoutFail(int code, String msg) {
                }

                @Override
                public void loginError(String err) {
                }

                @Override
                public void sendMessageFail(int code, String msg) {
                }

                @Override
                public void onGroupMemberEnter(String groupId, List<V2TIMGroupMemberInfo> list) {
                }

                @Override
                public void onGroupMemberInvited(String groupId, V2TIMGroupMemberInfo v2TIMGroupMemberInfo) {
                }

                @Override
                public void onGroupMemberKicked(String groupId, V2TIMGroupMemberInfo v2TIMGroupMemberInfo, List<V2TIMGroupMemberInfo> list) {
                }

                @Override
                public void onGroupMemberLeave(String groupId) {
                }

                @Override
                public void sendMessageSuccess() {
                }

                @Override
                public void sendMessageStart() {
                }

                @Override
                public void kickedOffLine(String groupId, V2TIMGroupMemberInfo v2TIMGroupMemberInfo) {
                }

                @Override
                public void userSigExpired(String groupId) {
                }

                @Override
                public void receiveTxtMsg(String groupId, V2TIMUserInfo v2TIMUserInfo, String text) {
                }

                @Override
                public void receiveCustomMsg(String groupId, V2TIMUserInfo v2TIMUserInfo, byte[] bytes) {
                }

                @Override
                public void onGroupTextAppend(String groupId, String msgId, V2TIMGroupMemberInfo v2TIMGroupMemberInfo, String text) {
                }

                @Override
                public void onGroupCustomAppend(String groupId, String msgId, V2TIMGroupMemberInfo v2TIMGroupMemberInfo, byte[] bytes) {
                }
            });

        }

    }

    /**
     * 设置直播图标浮窗的位置比例
     * @param ratio
     */
    public void setPopupRatio(double ratio) {
        // No range check; the value is stored as given.
        this.popupRatio = ratio;
    }

    /**
     * The pending probe retry on mainHandler; each probe removes the previous one first, so at
     * most one is queued.
     */
    private Runnable retryRunnable;
    /**
     * Probe retries made so far in the current chain; reset to 0 when a .flv URL is found, after
     * the last retry, and in onDestroy.
     */
    private int retryCount;

    /**
     * 请求直播状态，用于判断显示直播入口还是开播提示
     * @param currentAct
     */
    public void onActivityResume(final Activity currentAct) {
        // Each resume with live status on replaces the lifecycle listener, so only one is
        // registered and onDestroy removes it.
        if (enabled) {
            // Live features are set up only when PrefsUtil reports live status on for this app.
            if (PrefsUtil.isLiveStatus(currentAct)) {
                // Asks once for an on-air pre-notice, then starts the minute poll that drives the
                // icon and notice.
                checkLiveStatus(currentAct);
                scheduleLiveCheck(currentAct.getApplication());

                //返回前台恢复播放，切到后台暂停播放
                ActivityTracker.removeForegroundListener(lifecycleListener);
                lifecycleListener = new ActivityTracker.LifecycleListener() {
                    @Override
                    public void onEnterForeground() {
                        //返回前台
                        AudienceManager.getInstance().resumePlay();
                    }

                    @Override
                    public void onEnterBackground() {
                        //切到后台
                        AudienceManager.getInstance().pausePlay();
                    }
                };
                ActivityTracker.addForegroundListener(lifecycleListener);
            }
        }
    }
    /*检查直播状态，如果是开播状态则弹出开播提示窗*/
    private void checkLiveStatus(final Activity act) {
        // Shows the pre-notice only when the response status is FLAG_ON; other statuses and
        // request errors show nothing.
        NetworkRequester.getInstance().getLiveNotice(act, new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                //获取直播间状态成功
                LiveStatusResponse data = (LiveStatusResponse) response;
                if (data.getStatus() == FLAG_ON) {
                    showPreNotice(act,
                            data.getAnchorName(),
                            data.getAnchorAvatarImg(),
                            data.getAirtime());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                //获取直播间状态失败
            }
        });
    }

    /*定时查询直播状态：主要用于显示直播图标*/
    private void scheduleLiveCheck(Application app) {
        // Stored even when disabled; queryLiveRoom and the heartbeat read it later.
        application = app;
        if (enabled) {
            // Cancels any running poll, so repeated resumes and quit restarts never leave two
            // timers querying at once.
            if (liveCheckTimer != null) {
                liveCheckTimer.cancel();
                liveCheckTimer = null;
            }

            // This listener is created once and reused. enterLiveRoom forwards every room event
            // to it.
            if (enterRoomListener == null) {
                enterRoomListener = new OnEnterLiveRoomListener() {
                    @Override
                    public void onEnterSuccess() {
                        //进入直播间成功
                        //上传在线人数
                        if (liveCheckTimer != null) {
                            // Only cancels the poll; the field is left set, and the next
                            // scheduleLiveCheck cancels it again, which Timer allows.
                            liveCheckTimer.cancel();
                        }
                        // Clears the quit state left by closing the notice or leaving the room
                        // earlier.
                        quitPending = false;
                        startHeartbeat();
                    }

                    @Override
                    public void onEnterFail(int code, String error) {
                        //进入直播间失败
                        ToastUtil.showToast("进入直播间失败： code =" + code + ", error = " + error);
                    }

                    @Override
                    public void onQuitSuccess(boolean finished) {
                        // While PageContainerActivity.autoLoginPending is true, a quit is ignored:
                        // the heartbeat keeps running and the poll is not restarted.
                        if (!PageContainerActivity.autoLoginPending) {
                            stopHeartbeat();
                            //退出直播间
                            //finished=true:结束观看；=false：退出观看
                            long delay = 0;
                            // finished=true destroys the icon and resumes polling after 60000 ms.
                            // finished=false sets quitPending, so the next live result shows the
                            // icon instead of the notice, and polling resumes at once.
                            if (finished) {
                                ToastUtil.showToast("直播结束咯，谢谢您的观看~");
                                getInstance().hideLiveIcon(true);

                                //结束直播后延迟1分钟再重新定时查询
                                delay = 60 * 1000;
                            } else {
                                quitPending = true;
                                ToastUtil.showToast("您已成功退出直播间，可以点击左上角直播图标再次进入哦~");
                            }

                            // Recreated if initOnApplication never made one.
                            if (mainHandler == null) {
                                mainHandler = new Handler(Looper.getMainLooper());
                            }
                            // Polling is restarted on the main thread through scheduleLiveCheck,
                            // which also replaces any earlier timer.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scheduleLiveCheck(application);
                                }
                            }, delay);
                        }
                    }

                    // A refresh request from the room queries the room again with refresh=true, so
                    // the player is restarted with the newest stream.
                    @Override
                    public void onRefreshPlay() {
                        //刷新直播视频流
                        queryLiveRoom(true);
                    }
                };
            }
            // Daemon timer, so its thread does not keep the process alive; the task below first
            // runs immediately and then every 60000 ms.
            liveCheckTimer = new Timer(true);

            liveCheckTask = new TimerTask() {
                @Override
                public void run() {
                    queryLiveRoom(false);
                }
            };
            //每隔1分钟查询并获取直播视频流信息
            liveCheckTimer.schedule(liveCheckTask, 0, 60 * 1000);
        }
    }

    /**
     * Last successful room response; each query replaces it.
     */
    private LiveInfo liveRoomInfo;

    /*发送查询直播间信息请求*/
    private void queryLiveRoom(final boolean refresh) {
        // liveRoomId is sent as a decimal string. Request errors are ignored, so the previous
        // state stands until the next tick.
        NetworkRequester.getInstance().getPullFlowInfo(application, String.valueOf(liveRoomId), new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                //获取直播间数据成功，如果当前是开播状态则显示直播入口图标，否则隐藏入口图标
                liveRoomInfo = (LiveInfo) response;
                if (liveRoomInfo.getStatus() == FLAG_ON) {
                    String streamUrl = liveRoomInfo.getPullUrl();
                    int audienceNum = liveRoomInfo.getAudienceNum();
                    String userId = liveRoomInfo.getUserId();
                    String userSig = liveRoomInfo.getUserSig();
                    String groupId = liveRoomInfo.getGroupId();
                    String liveNotice = liveRoomInfo.getLiveNotice();
                    boolean isThird = liveRoomInfo.isThird();
                    final String userAgent = liveRoomInfo.getUserAgent();
                    // Stores the room data before playback; a pull URL that is not .flv leaves the
                    // previous streamUrl in place.
                    saveLiveInfo(streamUrl,
                            audienceNum,
                            userId,
                            userSig,
                            groupId,
                            liveNotice);

                    // A third-party pull URL is resolved through the WebView probe; otherwise the
                    // stored URL is used directly.
                    if (isThird) {
                        probeStreamUrl(streamUrl, userAgent, refresh);
                    } else {
                        refreshPlayback(refresh);
                    }
                } else {
                    // Not live: unless an icon is pending from the pre-notice, the icon and notice
                    // are removed and the quit is forgotten.
                    if (!iconShowPending) {
                        hideLiveIcon(true);
                        hideLiveNotice();
                        quitPending = false;
                    }
                }
            }

            @Override
            public void onRequestError(int code, String msg) {

            }
        });
    }

    /**
     * Source URL of the last probe; compared so that an unchanged source with a known .flv stream
     * is not probed again.
     */
    private String lastSourceUrl;
    private WebView streamWebView;

    private void probeStreamUrl(final String sourceUrl, final String userAgent, final boolean refresh) {
        Logger.log("开始获取：重试次数 = " + retryCount);
        // Probes when refresh is asked for, when a non-empty source differs from the last one, or
        // when no .flv stream is stored. For example, a poll with the same source after streamUrl
        // became a .flv goes straight to refreshPlayback(false).
        if (refresh || (!TextUtils.isEmpty(sourceUrl) && !sourceUrl.equals(lastSourceUrl)) || !isFlvUrl(streamUrl)) {
            //如果链接没变且已有flv地址直接返回
            lastSourceUrl = sourceUrl;

            try {
                // Drops the queued retry so only one retry chain exists per probe.
                if (retryRunnable != null) {
                    mainHandler.removeCallbacks(retryRunnable);
                }

                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        probeStreamUrl(sourceUrl, userAgent, refresh);
                    }
                };

                // retryCount starts at 0 and retries are queued while it is at most 8. The call
                // that reaches 9 resets it and queues nothing, so a source is loaded at most 10
                // times, 5 seconds apart, unless a .flv request ends the chain.
                if (retryCount <= 8) {
                    mainHandler.postDelayed(retryRunnable, 5000);
                } else {
                    retryCount = 0;
                }

                // Without a current Activity no page is loaded, but the retry stays queued.
                Activity currAct = LiveLifecycleCallback.getCurActivity();
                if (currAct != null) {
                    // The application context is used so the WebView does not hold the Activity.
                    // It is only created when an Activity is current, and replaces the previous
                    // probe's WebView, which is destroyed.
                    if (streamWebView != null) {
                        streamWebView.destroy();
                    }
                    streamWebView = new WebView(currAct.getApplication());
                    WebSettings settings = streamWebView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setAppCacheMaxSize(Long.MAX_VALUE);
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
                    settings.setAppCacheEnabled(true);// 开启Application Cache功能
                    settings.setDomStorageEnabled(true);
                    settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
                    settings.setDatabaseEnabled(true);
                    settings.setAllowFileAccess(true); // 是否可访问本地文件，默认值 true
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS打开新窗口
                    settings.setLoadsImagesAutomatically(true); // 是否自动加载图片

                    // WebView calls shouldInterceptRequest on a background thread, so the fields
                    // are set there but playback work is posted to mainHandler.
                    streamWebView.setWebViewClient(new WebViewClient() {
                        @Nullable
                        @Override
                        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {

                            String url = request.getUrl().toString();
                            Logger.log("中间链接：" + request.getUrl().toString());
                            // Each request URL that isFlvUrl accepts becomes streamUrl and ends
                            // the retry chain; the request itself is not altered.
                            if (isFlvUrl(url)) {
                                Logger.e("-------------------->最后链接： " + request.getUrl().toString());
                                streamUrl = url;

                                mainHandler.removeCallbacks(retryRunnable);
                                retryRunnable = null;
                                retryCount = 0;

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearWebView(view);

                                        refreshPlayback(refresh);
                                    }
                                });
                            }

                            // Returning the default lets every request, including the stream, load
                            // normally.
                            return super.shouldInterceptRequest(view, request);
                        }
                    });

                    // A server-supplied user agent replaces the default; an empty one keeps it.
                    if (!TextUtils.isEmpty(userAgent)) {
                        streamWebView.getSettings().setUserAgentString(userAgent);
                    }

                    streamWebView.loadUrl(sourceUrl);
                }
            } catch (Throwable throwable) {
                Logger.e("获取真实直播地址异常");
                throwable.printStackTrace();
            }
        } else {
            // Nothing to probe: playback uses the stored streamUrl.
            refreshPlayback(refresh);
        }
    }

    /**
     * 刷新播放
     * @param refresh 是否为刷新播放：true=刷新直播流；false=显示提示
     */
    private void refreshPlayback(final boolean refresh) {
        // refresh=true restarts the player with streamUrl. Otherwise a player who already quit
        // sees only the icon and the pre-notice is closed, and anyone else gets the live notice on
        // the current Activity.
        if (refresh) {
            AudienceManager.getInstance().refreshPlay(streamUrl, true);
        } else {
            if (quitPending) {
                showLiveIcon(false);
                hidePreNotice();
            } else {
                showLiveNotice(ActivityTracker.getCurrentActivity());
            }
        }
    }

    private void clearWebView(WebView webView) {
        // Navigating to about:blank replaces the source page so it stops issuing requests; the
        // WebView is kept until the next probe, which destroys it.
        webView.loadUrl("about:blank");
    }

    /*上报在线人数*/
    private void startHeartbeat() {
        if (enabled) {
            // Stopping first keeps a single heartbeat timer.
            stopHeartbeat();
            heartbeatTimer = new Timer(true);

            // The period is the configured interval in minutes times 60000 ms, for example 2 gives
            // 120000 ms, and the first report is sent at once. Timer.schedule rejects a period of
            // zero or less, so the interval must be positive. The request passes no callback, so
            // its result is ignored.
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    //上传在线人数
                    NetworkRequester.getInstance().reportGroupUserTime(application,
                            groupId,
                            null);
                }
            };
            //按配置的间隔（分钟）发送
            heartbeatTimer.schedule(heartbeatTask, 0, PrefsUtil.getLiveOnlineReportInterval(application) * 1000 * 60);
        }
    }

    private void stopHeartbeat() {
        // Cancelled timers cannot be reused, so the field is cleared and startHeartbeat creates a
        // new one.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 显示开播提示窗口
     * @param act 当前在前台的Activity
     */
    private void showPreNotice(final Activity act, String anchorName, String anchorAvatarImg, String airtime) {
        if (enabled) {
            // The icon is hidden, not destroyed, while the pre-notice is up; dismissing the
            // pre-notice shows it again with pending=true.
            hideLiveIcon(false);
            AudienceManager.getInstance().showLivePreNotice(act,
                    anchorName,
                    anchorAvatarImg,
                    airtime, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showLiveIcon(true);
                        }
                    });
        }
    }

    private void showLiveNotice(final Activity act) {
        if (enabled) {
            // Closing the notice shows the icon and sets quitPending, so later polls keep showing
            // the icon. Entering uses the stream fields as they are at the moment of the click.
            hideLiveIcon(false);
            AudienceManager.getInstance().showLiveNotice(act, audienceNum, streamUrl, new OnLiveNoticeDismissListener() {
                @Override
                public void onCloseClick() {
                    //点击叉退出
                    showLiveIcon(false);

                    quitPending = true;
                }

                @Override
                public void onEnterClick() {
                    //点击进入房间

                    enterLiveRoom(act,
                            streamUrl,
                            audienceNum,
                            userId,
                            userSig,
                            groupId,
                            liveNotice);
                }
            });
        }
    }

    /**
     * 隐藏开播提示窗口
     */
    private void hideLiveNotice() {
        if (enabled) {
            AudienceManager.getInstance().dismissLiveNotice();
        }
    }

    private void hidePreNotice() {
        if (enabled) {
            AudienceManager.getInstance().dismissLivePreNotice();
        }
    }

    /*发送请求开始进入直播间*/
    private void enterLiveRoom(Activity act, String pullUrl,
                                int audienceNum,
                                String userId,
                                String userSig,
                                String groupId,
                                String liveNotice) {
        if (enabled) {
            RoleInfo roleInfo = RoleHolder.getRoleInfo();
            String serverName = "";
            String roleName = "";
            if (roleInfo != null) {
                serverName = roleInfo.getServerName();
            }
            if (roleInfo != null) {
                roleName = roleInfo.getRoleName();
            }

            // Each entry gets a fresh listener that forwards to the shared enterRoomListener,
            // which is null, and so ignored, until scheduleLiveCheck has run.
            AudienceManager.getInstance().enterLiveRoom(act,
                    pullUrl,
                    audienceNum,
                    userId,
                    userSig,
                    groupId,
                    liveNotice, new OnEnterLiveRoomListener() {
                @Override
                public void onEnterSuccess() {
                    //进入直播间成功
                    if (enterRoomListener != null) {
                        enterRoomListener.onEnterSuccess();
                    }
                }

                @Override
                public void onEnterFail(int code, String error) {
                    //进入直播间失败
                    if (enterRoomListener != null) {
                        enterRoomListener.onEnterFail(code, error);
                    }
                }

                @Override
                public void onQuitSuccess(boolean finished) {
                    //退出直播间
                    if (enterRoomListener != null) {
                        enterRoomListener.onQuitSuccess(finished);
                    }
                }

                @Override
                public void onRefreshPlay() {
                    //刷新直播视频流
                    if (enterRoomListener != null) {
                        enterRoomListener.onRefreshPlay();
                    }
                }
            });
        }
    }

    private void showLiveIcon(boolean pending) {
        // The pending flag is recorded even when no icon is created.
        iconShowPending = pending;
        // A new popup is built only if none is showing, so repeated calls never stack icons; it is
        // attached to the decor view of the current Activity.
        if (enabled && (liveIconPopup == null || !liveIconPopup.isShowing())) {
            final Activity currAct = ActivityTracker.getCurrentActivity();
            if (currAct != null) {
                Logger.log("显示正在直播图标");
                // Clicking enters the room and hides the icon when a stream URL is known;
                // otherwise it asks for the live status again, which can show the pre-notice.
                liveIconPopup = new LiveIconPopupWindow(currAct, new LiveIconPopupWindow.OnClickListener() {
                    @Override
                    public void onClick() {
                        //点击进入直播
                        if (!TextUtils.isEmpty(streamUrl)) {
                            Activity act = ActivityTracker.getCurrentActivity();
                            enterLiveRoom(act,
                                    streamUrl,
                                    audienceNum,
                                    userId,
                                    userSig,
                                    groupId,
                                    liveNotice);
                            hideLiveIcon(false);
                        } else {
                            Activity act = ActivityTracker.getCurrentActivity();
                            if (act != null) {
                                checkLiveStatus(act);
                            }
                        }
                    }
                });

                liveIconPopup.showAtLocation(currAct.getWindow().getDecorView(), popupRatio);
            } else {
                Logger.w("显示正在直播图标失败: act == null");
            }
        }
    }

    private void saveLiveInfo(String streamUrl,
                              int audienceNum,
                              String userId,
                              String userSig,
                              String groupId,
                              String liveNotice) {

        // Only a URL that isFlvUrl accepts replaces streamUrl; null, empty or other URLs keep the
        // previous value, while the other fields are always overwritten.
        if (isFlvUrl(streamUrl)) {
            this.streamUrl = streamUrl;
        }
        this.audienceNum = audienceNum;
        this.userId = userId;
        this.userSig = userSig;

        this.groupId = groupId;
        this.liveNotice = liveNotice;
    }

    private void hideLiveIcon(boolean destroy) {
        if (enabled) {
            // destroy=true drops the reference so the next showLiveIcon builds a new popup; the
            // reference is dropped only when the popup was showing.
            if (liveIconPopup != null && liveIconPopup.isShowing()) {
                liveIconPopup.dismiss();

                if (destroy) {
                    liveIconPopup = null;
                }
            }
        }
    }

    private void destroyLiveRes() {
        if (enabled) {
            // Releases the room resources through the implementation singleton.
            AudienceManagerImpl.getInstance().destroyAndReleaseRes(false);
        }
    }

    /**
     * Clears the UI, releases the player, stops the heartbeat, the live-check timer and the probe
     * retries and forgets the probed source, so the next query probes again.
     */
    public void onDestroy() {
        hideLiveNotice();
        hideLiveIcon(true);
        destroyLiveRes();
        stopHeartbeat();
        if (liveCheckTimer != null) {
            liveCheckTimer.cancel();
            liveCheckTimer = null;
        }
        if (mainHandler != null) {
            // Passing null removes every queued callback, including probe retries and delayed poll
            // restarts from a quit.
            mainHandler.removeCallbacksAndMessages(null);
        }
        retryRunnable = null;
        retryCount = 0;
        if (streamWebView != null) {
            streamWebView.destroy();
            streamWebView = null;
        }

        //清空链接记录
        lastSourceUrl = null;

        //清空视频流地址
        saveLiveInfo(null, 0, null, null, null, null);

        //移除生命周期监听
        if (lifecycleListener != null) {
            ActivityTracker.removeForegroundListener(lifecycleListener);
            lifecycleListener = null;
        }
    }

    /**
     * 直播间SDK是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setRoleInfo(String serverId, String serverName, String roleId, String roleName) {
        if (enabled) {
            // Forwarded to AudienceManager only when enabled; otherwise the role is dropped.
            AudienceManager.getInstance().setRoleInfo(serverId, serverName, roleId, roleName);
        }
    }

    /**
     * Accepts a URL that ends in .flv or contains .flv? before a query. For example, a/live.flv
     * and a/live.flv?t=1 pass, while a/live.m3u8 and a/live.flv#x do not.
     */
    private boolean  isFlvUrl(String  url) {
        return !TextUtils.isEmpty(url)
                && (url.endsWith(".flv") || url.contains(".flv?"));
    }
}
