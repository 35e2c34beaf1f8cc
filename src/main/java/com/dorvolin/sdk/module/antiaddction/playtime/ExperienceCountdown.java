/*
 * Shows a draggable countdown of remaining trial play minutes over the current activity and drives
 * it with a one-minute timer. show stores the minutes and verify status and reads the display flag
 * once from preferences. When that flag is on and minutes are above zero, it inflates the view,
 * builds window params from the saved position, adds the view to the activity's WindowManager,
 * binds dragging and starts the timer. Each tick decrements on the main thread and refreshes the
 * text through updateTime. At zero it asks AntiAddictionManager for the server play time, opens
 * certification when that is zero, and calls hide, which removes the view and cancels the timer.
 */
package com.dorvolin.sdk.module.antiaddction.playtime;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.RealNameStatusResponse;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ExperienceCountdown {

    ///显示悬浮窗的方案

    private volatile static ExperienceCountdown instance;
    private Application application;
    private int screenHeight;
    private int screenWidth;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup floatView;
    private TextView timeText;
    private TextView verifyText;
    /**
     * Boxed so null means not yet read; the preference is read on the first show with a live
     * activity, and later changes to it are not picked up.
     */
    private Boolean showCountdown;
    /**
     * Minutes left as counted on the client; decremented on each tick and overwritten by show and
     * updateTime.
     */
    private int remainingMinutes;
    /**
     * The values 9 and 2 make the verify link visible in updateTime; any other value hides it.
     */
    private int verifyStatus;
    private Timer timer;

    private ExperienceCountdown() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily, and the
     * lock is taken only while it is still null.
     */
    public static ExperienceCountdown getInstance() {
        if (instance == null) {
            synchronized (ExperienceCountdown.class) {
                if (instance == null) {
                    instance = new ExperienceCountdown();
                }
            }
        }
        return instance;
    }

    public void show(int remainingMinutes,int verifyStatus) {
        Logger.d("可试玩时长："+remainingMinutes);
        this.remainingMinutes = remainingMinutes;
        this.verifyStatus = verifyStatus;
        Activity activity = ActivityTracker.getCurrentActivity();
        // Without a live top activity nothing is shown, though the minutes and status are still
        // stored above.
        if (activity != null && !activity.isFinishing()) {
            if (showCountdown == null) {
                SharedPreferences sharedPreferences = PrefsUtil.getSswlPrefs(activity);
                showCountdown = sharedPreferences.getBoolean("show_game_experience_countdown", false);
            }
            // A call while the view is already attached only stores the new values: the text is
            // not refreshed here and the running timer is left alone.
            if (showCountdown && this.remainingMinutes > 0) {
                // A view left detached by its destroyed activity is created again.
                if (floatView == null || floatView.getParent() == null) {
                    // 创建float view
                    createFloatView(activity);
                    // 初始化布局参数
                    initLayoutParams(activity);
                    Logger.d("显示倒计时："+activity.getComponentName().getClassName());
                    // 将悬浮窗控件添加到WindowManager
                    mWindowManager = activity.getWindowManager();
                    // addView needs the params built by initLayoutParams first; mWindowManager is
                    // kept so that hide and the drag handler use the same manager the view was
                    // added to.
                    mWindowManager.addView(floatView, layoutParams);
                    // 绑定监听函数
                    bindTouchListener();
                    // 开始计时 1分钟更新一次
                    startTimer();
                }
            }

        }
    }

    //开始计时
    private void startTimer() {
        // Any earlier timer is cancelled first so only one countdown ticks at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on a background thread; posting to the main looper moves the
                // decrement and UI work onto the main thread, also after the view is detached.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: show(3, s) gives ticks after 1, 2 and 3 minutes leaving 2, 1
                        // and 0; the first two refresh the text, the third sends the server query
                        // and calls hide.
                        remainingMinutes--; // 倒计时自减一分钟
                        // 检查倒计时是否结束
                        if (remainingMinutes > 0) {
                            updateTime(remainingMinutes, verifyStatus);
                        } else {
                            final Activity topActivity = ActivityTracker.getCurrentActivity();
                            if (topActivity != null && !topActivity.isFinishing()) {
                                // 查询剩余试玩时长，为0时打开实名认证
                                AntiAddictionManager.getInstance().queryPlayTime(topActivity, -1, new RequestResultCallback() {
                                    @Override
                                    public void onRequestSuccess(BaseResponse data) {
                                        RealNameStatusResponse response = (RealNameStatusResponse) data;
                                        // Only a server value of exactly zero opens certification;
                                        // any other value is only logged, and the countdown still
                                        // ends.
                                        if (response.getPlayTime() == 0) {
                                            boolean hasRemind = PrefsUtil.getSswlPrefs(topActivity).getBoolean("show_game_experience_remind", false);
                                            AntiAddictionManager.getInstance().openCertification(topActivity, true, false, hasRemind, response.getPlayTime(), response.getMessage());
                                        } else {
                                            Logger.w("客户端倒计时结束，服务端倒计时剩余：" + response.getPlayTime());
                                        }
                                    }
                                    @Override
                                    public void onRequestError(int code, String msg) {

                                    }
                                });
                            }
                            // hide runs right after the query is sent, not in its callback, so the
                            // view and timer are gone whether or not the request succeeds or a top
                            // activity exists.
                            hide();// 倒计时结束，取消定时器，隐藏悬浮窗
                        }
                    }
                });
            }
        };
        // First run one minute after start, then one minute after each run, since schedule with a
        // period uses fixed delays.
        timer.schedule(timerTask, 60000, 60000); // 1分钟更新一次
    }

    // 隐藏悬浮窗并取消计时
    public void hide() {
        // Guarded so a view already detached is not removed twice. It is dropped either way and
        // the timer is still cancelled.
        if (floatView != null && floatView.getParent() != null) {
            mWindowManager.removeViewImmediate(floatView); // 移除悬浮窗
        }
        // Clearing the references makes the next show build a fresh view and take the window
        // manager from its own activity.
        floatView = null;
        mWindowManager = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //获取布局文件，并初始化实际用到的view
    private void createFloatView(final Activity activity) {
        // Inflated with a null parent, so the window params from initLayoutParams decide the size
        // rather than the root's XML layout params.
        floatView = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "com_dorvolin_float_game_experience"), null);
        timeText = floatView.findViewById(ResourceUtil.getViewId(activity, "tv_time"));
        verifyText = floatView.findViewById(ResourceUtil.getViewId(activity, "tv_verify"));
        // 测量悬浮窗口大小
        floatView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // 更新倒计时显示
        updateTime(remainingMinutes,verifyStatus);
        // Wrapping the label in u tags renders it underlined, like a link.
        String htmlText = "<u>" + ResourceUtil.getString(activity, "com_dorvolin_verify_idcard") + "</u>";
        Spanned html = Html.fromHtml(htmlText);
        verifyText.setText(html);
        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CertificationActivity.class);
                // Force comes from the stored login_force_verified preference; login is false so
                // destroying the certification screen does not report a login result, and the
                // current minutes go in as the play time.
                boolean force = PrefsUtil.getSswlPrefs(activity).getBoolean("login_force_verified", false);
                intent.putExtra(CertificationActivity.EXTRA_IS_FORCE, force);
                intent.putExtra(CertificationActivity.EXTRA_IS_LOGIN, false);
                intent.putExtra(CertificationActivity.EXTRA_IS_SHOW_EXPERIENCE, false);
                intent.putExtra(CertificationActivity.EXTRA_PLAY_TIME, remainingMinutes);
                activity.startActivity(intent);
            }
        });
    }

    //更新倒计时
    public void updateTime(int minutes, int verifyStatus) {
        // With no view this does nothing, not even storing the values.
        if (floatView != null) {
            remainingMinutes = minutes;
            this.verifyStatus = verifyStatus;
            // A value of -1 hides the view and cancels the timer.
            if (minutes == -1) {
                // 隐藏悬浮窗
                hide();
            } else {
                // Zero leaves the previous text in place; only positive minutes are written, with
                // the number in bold red.
                if (minutes > 0) {
                    String text = "可玩时长：<font color='red'><b>" + minutes + "</b></font>分钟";
                    timeText.setText(Html.fromHtml(text));
                }
                if (verifyStatus == 9 || verifyStatus == 2) {
                    verifyText.setVisibility(View.VISIBLE); // 显示文本控件
                } else {
                    verifyText.setVisibility(View.GONE); // 隐藏文本控件
                }
            }
        }
    }

    //初始化布局参数
    private void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        // LAST_SUB_WINDOW, added through the activity's window manager, makes the countdown a
        // sub-window of that activity, and FLAG_NOT_FOCUSABLE leaves key input to the activity
        // underneath.
        layoutParams.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888; // 背景透明
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 设置图标坐标位置
        application = activity.getApplication();
        // 设置浮窗最后停留位置
        SparseArray<Integer> countdownPosition = PrefsUtil.getCountdownPosition(application);
        // The saved position is read as a key/value pair with x as the key and y as its value; a
        // key of -1 means no saved position and puts the view at the top-left corner.
        int key = countdownPosition.keyAt(0);
        if (key != -1) {
            // 有历史位置
            layoutParams.x = countdownPosition.keyAt(0);
            layoutParams.y = countdownPosition.get(layoutParams.x);
        } else {
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        //设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Screen size is kept for clamping in the drag handler.
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);
        Rect visibleRect = new Rect();
        activity.getWindow().getDecorView().getGlobalVisibleRect(visibleRect);
    }

    //触摸监听
    private void bindTouchListener() {
        // x and y hold the last raw pointer position, so each move adds only the distance since
        // the previous event.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private int x;
            private int y;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取相对屏幕的坐标，即以屏幕左上角为原点
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //更新浮动窗口位置参数
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        // The new position is clamped, applied and saved on every move event, so
                        // the next created view reopens where the drag ended.
                        layoutParams.x = layoutParams.x + movedX;
                        layoutParams.y = layoutParams.y + movedY;
                        //边界校验
                        layoutParams.x = layoutParams.x < 0 ? 0 : layoutParams.x;
                        layoutParams.x = layoutParams.x > screenWidth - floatView.getWidth() ? screenWidth - floatView.getWidth() : layoutParams.x;
                        layoutParams.y = layoutParams.y < 0 ? 0 : layoutParams.y;
                        layoutParams.y = layoutParams.y > screenHeight - floatView.getHeight() ? screenHeight - floatView.getHeight() : layoutParams.y;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(floatView, layoutParams);
                        // 设置浮窗最后停留位置
                        PrefsUtil.saveCountdownPosition(application, layoutParams.x, layoutParams.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true consumes the gesture, so the root keeps receiving the move events
                // that follow the down.
                return true;
            }
        });
    }


}
