/*
 * Shows a draggable floating ball in the current activity's window through its WindowManager.
 * Beside it, it can show an animated finger or a text tip, and a tap on the ball opens a web
 * popup. show() builds the ball, sizes it from the decor view's visible area, restores a saved
 * position or falls back to a default from showLocation and mRate, then installs the touch
 * listener. The listener drags the ball, snaps it to the nearer edge and treats a short tap as a
 * click. A delayed runnable slides an idle ball half off its edge, and the next touch brings it
 * back. applyConfig sets the red dot and picks the guide view; it is fed again from user data
 * fetched each time the popup closes. All state lives in the one instance; destroyFloatView tears
 * it down and show() must run before any other method that touches views.
 */
package com.dorvolin.sdk.module.usercenter.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.glide.l;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.callback2.UnreadInfoCallback;
import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.jsbridge.JsBridge.OnCloseListener;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.usercenter.UserApiManager;
import com.dorvolin.sdk.util.H5UrlService;
import com.dorvolin.sdk.util.VersionUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.KeyboardLayoutHelper;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ActivityUtil;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.FlagChecker;
import com.dorvolin.sdk.util.SystemUiUtil;
import com.dorvolin.sdk.widget.dialog.BackKeyPopupWindow;
import com.dorvolin.sdk.widget.x5.WebkitWebView;

import java.lang.ref.WeakReference;

public class FloatBallManager {
    /**
     * Lazily created single instance; the field is volatile so the double-checked locking in
     * getInstance publishes a fully built object to other threads.
     */
    private static volatile FloatBallManager instance;
    /**
     * Configured edge, one of the LOCATION_ constants. It is static, so a value set before show()
     * decides the default placement and which axis drags snap along.
     */
    private static int showLocation = 0;
    /**
     * Fraction of the free span along the configured edge used for the default position; 0.3 with
     * 945 free pixels puts the ball 283 pixels from the start.
     */
    private static float mRate = 0.3f;
    /**
     * Held weakly so the instance does not keep a finished activity alive; get() returns null once
     * the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Taken from the activity in show() and cleared in destroyFloatView; every addView,
     * updateViewLayout and removeView for the ball and the guides goes through it.
     */
    private WindowManager mWindowManager;
    // 屏幕宽高
    private int screenWidth;
    /**
     * Width and height come from the decor view's visible rectangle, not the physical display. All
     * clamping, edge snapping and popup sizing use these two values.
     */
    private int screenHeight;
    // 状态栏高度
    private int statusBarHeight;
    // 悬浮球的Window参数
    private WindowManager.LayoutParams ballParams;
    /**
     * Re-inflated on every show(); the previous instance is removed from the window first so only
     * one ball is ever attached.
     */
    private ViewGroup ballView;
    /**
     * Decides whether the popup's dismiss listener puts the ball back; the web page's close
     * callback sets it to false when it asks not to return to the ball.
     */
    private boolean ballVisible = true;
    /**
     * Its drawable may be an AnimationDrawable; the code stops it before each removal and restarts
     * it after the ball is re-added.
     */
    private ImageView logoView;
    public static final int LOCATION_LEFT = 0;
    public static final int LOCATION_RIGHT = 1;
    public static final int LOCATION_TOP = 2;
    public static final int LOCATION_BOTTOM = 3;
    // 指引手指动画
    private AnimatorSet breathAnimator;
    // 刘海屏相关：是否开启刘海
    private static boolean gameCutout = false;
    // 是否是横屏webview
    private boolean landscape = true;
    // 拖动后所在边缘
    private int edge = LOCATION_LEFT;
    /**
     * Once the user touches the ball while a guide is shown, this stays true and showTip and
     * showFinger do nothing until destroyFloatView resets it.
     */
    private boolean tipDismissed = false;

    private ImageView fingerView;
    private LinearLayout tipView;
    private WindowManager.LayoutParams fingerParams;
    private WindowManager.LayoutParams tipParams;
    // 延时贴边隐藏
    private Handler mHandler;
    // 贴边隐藏任务
    private Runnable mRunnable;
    // 数据--------------------------------------------
    private String jumpType;
    /**
     * jumpType and jumpId are appended to the popup URL only when guideType is 1 and both are
     * non-empty.
     */
    private String jumpId;
    private String tipText;
    private String bubbleId;
    /**
     * A value of 1 lets the finger guide appear whenever a bubble is reported, and enables the
     * jump parameters on the popup URL.
     */
    private int guideType;
    // 红点
    private ImageView redPointView;
    /**
     * Set on ACTION_DOWN when the ball was fully visible, so a tap opens the popup on ACTION_UP.
     * When the ball was hidden, the reveal animation opens the popup instead.
     */
    private boolean pendingOpen;
    private Application application;
    /**
     * True after ACTION_UP and false again at the next ACTION_DOWN; read when the reveal animation
     * ends to decide whether to open the popup.
     */
    private boolean touchUp;
    /**
     * The popup is recreated on every open; an earlier one is dismissed first.
     */
    private BackKeyPopupWindow webPopup;
    /**
     * Kept after the popup closes so onActivityResult can still forward results to it.
     */
    private WebkitWebView webView;

    /**
     * True from the start of hideToEdge's animation until showFromEdge runs; ACTION_DOWN reads it
     * to choose between revealing the ball and arming pendingOpen.
     */
    private boolean animating = false; // 是否已贴边隐藏
    /**
     * Read only when the ball view is built, so it must be set before show().
     */
    private String logoUrl;
    /**
     * When true and the user has never clicked the ball, applyConfig shows the finger even without
     * a bubble. The first touch that removes the finger then records the click in preferences.
     */
    private boolean tipEnabled = false;

    private FloatBallManager() {
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * racing threads from each creating one.
     */
    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both values are static and are read when the ball's position is computed, so they take
     * effect on the next show(). A rate of 0 puts the ball at the start of its edge and 1 at the
     * far end.
     */
    public void setShowLocation(int showLocation, float rate) {
        FloatBallManager.showLocation = showLocation;
        mRate = rate;
    }

    /**
     * Only the no-bubble branch of applyConfig reads this flag, together with the saved click
     * flag.
     */
    public void setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    /**
     * Read when window parameters are built. The tip and finger parameters are cached until
     * destroyFloatView, so a change reaches them only after a teardown.
     */
    public void setGameCutout(boolean cutout) {
        Logger.info("setGameAdapteCutout ：" + cutout);
        gameCutout = cutout;
    }

    /**
     * Used only by initBallView; when empty, the layout's own logo drawable stays in place.
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * openWebView reads this together with NotchUtil to decide the horizontal popup offset in
     * landscape.
     */
    public boolean isGameCutout() {
        return gameCutout;
    }

    /**
     * 显示悬浮球
     */
    public void show() {
        // The ball attaches to whichever activity the tracker reports as current, and only a null
        // activity is rejected here.
        final Activity act = ActivityTracker.getCurrentActivity();
        if (act == null) {
            Logger.error("showUserCenter error : act == null || act.isFinishing()");
            return;
        }

        // The application context is kept separately because position saving and event reporting
        // use it even after the activity reference is gone.
        activityRef = new WeakReference<>(act);
        application = act.getApplication();
        // 设为可见
        ballVisible = true;
        // 悬浮球位置变更
        edge = showLocation;
        try {
            // Cancels the idle-hide task of a previous show so it cannot animate the view that is
            // about to be replaced; setupTouchListener creates a new handler and task.
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }
            // Removes the old ball only if it is still attached, because removing a view that is
            // not attached fails. Its frame animation is stopped first.
            if (mWindowManager != null && ballView != null && ballView.getParent() != null) {
                if (logoView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) logoView.getDrawable()).stop();
                }
                mWindowManager.removeView(ballView);
            }

        } catch (Throwable e) {
            // Teardown failures are only printed, so a broken old ball never stops the new one
            // from appearing.
            e.printStackTrace();
        }

        // Order matters: the ball and its parameters must exist before addView, and the view must
        // be attached before setupTouchListener, because the touch handler and the hide task call
        // updateViewLayout on it.
        try {
            // 初始化悬浮控件
            initBallView(act);
            // 初始化悬浮控件Window参数
            initBallParams(act);
            // 获取Window管理者
            mWindowManager = act.getWindowManager();
            // 给mWindowManager添加view，用LayoutParams来指定位置
            mWindowManager.addView(ballView, ballParams);
            Logger.info("显示悬浮窗：" + act);
            // 设置监听灵魂所在
            setupTouchListener();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn("显示悬浮球异常:" + e.getMessage());
        }
    }

    /**
     * Needs a prior show(), because the guides are positioned from ballParams and added through
     * mWindowManager. A positive showBubble shows the red dot, then a text tip when text is
     * non-empty, or else a finger that appears only when guideType is 1. With no bubble, the
     * finger appears only when tips are enabled and no click was saved. The jump fields are stored
     * for the next openWebView.
     */
    public void applyConfig(int showBubble, int guideType, String jumpType, String id, String text, String bubbleId) {
        if (redPointView != null) {
            if (showBubble > 0) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
        this.guideType = guideType;
        this.jumpType = jumpType;
        this.jumpId = id;
        this.tipText = text;
        this.bubbleId = bubbleId;
        if (showBubble > 0) {
            if (TextUtils.isEmpty(tipText)) {
                showFinger(false);
            } else {
                showTip(tipText);
            }
        } else {
            // The click flag is read through whichever activity is current now, not the one the
            // ball was shown in.
            if (tipEnabled && !PrefsUtil.isClickFloat(ActivityTracker.getCurrentActivity())) {
                showFinger(true);
            }
        }
    }

    /**
     * The text is set only when the view is first inflated. ACTION_DOWN clears tipView after
     * removing it, so only a later inflation picks up new text.
     */
    private void showTip(String tipText) {
        try {
            if (!tipDismissed) {
                // The same tip view is reused until a touch removes it, so repeated applyConfig
                // calls do not inflate it again.
                if (tipView == null) {
                    tipView = (LinearLayout) LayoutInflater.from(activityRef.get()).inflate(ResourceUtil.getLayoutId(activityRef.get(), "com_dorvolin_floatball_tip"), null);
                    TextView textView = tipView.findViewById(ResourceUtil.getViewId(activityRef.get(), "tv_describe"));
                    textView.setText(tipText);
                }
                // 设置layout_params
                if (tipParams == null) {
                    initTipParams();
                }
                // Adding an attached view a second time would throw, so the view is added only
                // while it has no parent.
                if (tipView.getParent() == null) {
                    mWindowManager.addView(tipView, tipParams);
                }
            }

        } catch (Throwable e) {
            Logger.error("显示悬浮球提示文案异常");
            e.printStackTrace();
        }
    }

    /**
     * Places the tip beside the ball and centres it vertically. Example: a 135-pixel ball at x=0,
     * y=300 and a 114 by 309-pixel tip on the left edge give x=135 and y=300+(135-114)/2=310. The
     * values are computed once and cached, so a later drag does not move an existing tip.
     */
    private void initTipParams() {
        // 设置layout_params
        tipParams = new WindowManager.LayoutParams();
        // 子窗口类型
        tipParams.type = 1998;
        // 方向
        tipParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 背景透明
        tipParams.format = PixelFormat.RGBA_8888;
        //不获取焦点显示（区别于popupWindow）
        if (gameCutout) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the tip reach the windows behind it; the
            // extra no-limits flag lets it extend into the cutout area when the game uses it.
            tipParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            tipParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        tipParams.height = ScreenUtil.dpToPx(activityRef.get(), 38);
        tipParams.width = ScreenUtil.dpToPx(activityRef.get(), 103);
        // The edge here is the one current when the tip is first built, which after a restore or a
        // drag can differ from showLocation.
        switch (edge) {
            case LOCATION_LEFT:
                tipParams.x = ballParams.x + ballParams.width;
                tipParams.y = ballParams.y + (ballParams.height - tipParams.height) / 2;
                break;
            case LOCATION_RIGHT:
                tipParams.x = ballParams.x - tipParams.width;
                tipParams.y = ballParams.y + (ballParams.height - tipParams.height) / 2;
                break;
            case LOCATION_TOP:
            case LOCATION_BOTTOM:
                // 处理右边缘positionX
                int positionX = ballParams.x + ballParams.width;
                // On the top or bottom edge the tip goes right of the ball unless it would run
                // past the screen. Example: with screenWidth 2400, tip width 309 and a 135-pixel
                // ball at x=2200, 2335 is at least 2091, so the tip moves left of the ball to
                // x=1891.
                if (positionX >= screenWidth - tipParams.width) {
                    positionX = ballParams.x - tipParams.width;
                }
                tipParams.x = positionX;
                tipParams.y = ballParams.y + (ballParams.height - tipParams.height) / 2;
                break;
            default:
                Logger.error("无法识别mShowLocation = " + showLocation);
                break;
        }
    }


    /**
     * isTipClickEnable bypasses the guideType check; it is true only on the no-bubble path of
     * applyConfig.
     */
    private void showFinger(boolean isTipClickEnable) {
        try {
            if (!tipDismissed && (guideType == 1 || isTipClickEnable)) {
                if (fingerView == null) {
                    fingerView = new ImageView(activityRef.get());
                }
                String fingerDrawableId = "com_dorvolin_icon_finger";
                // The right and bottom edges use a mirrored drawable so the finger points back
                // toward the ball.
                if (edge == LOCATION_RIGHT || edge == LOCATION_BOTTOM) {
                    fingerDrawableId = "com_dorvolin_icon_finger_right";
                }
                fingerView.setImageResource(ResourceUtil.getDrawableId(activityRef.get(), fingerDrawableId));
                // 设置layout_params
                if (fingerParams == null) {
                    initFingerParams(activityRef.get());
                }
                // The animation starts only when the view is newly attached, so repeated
                // applyConfig calls do not stack animators on one finger.
                if (fingerView.getParent() == null) {
                    mWindowManager.addView(fingerView, fingerParams);
                    // 开始动画
                    startFingerAnimation(fingerView);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("显示悬浮窗指引异常:" + e.getMessage());
        }
    }

    /**
     * 初始化悬浮球视图
     */
    private void initBallView(Activity act) {
        // Measuring with an unspecified spec gives the layout's natural size. hideToEdge uses that
        // measured size to push the ball half off the left or top edge.
        ballView = (ViewGroup) LayoutInflater.from(act).inflate(ResourceUtil.getLayoutId(act, "com_dorvolin_float_ball"), null);
        logoView = ballView.findViewById(ResourceUtil.getViewId(act, "iv_logo"));
        redPointView = ballView.findViewById(ResourceUtil.getViewId(act, "iv_red_point"));
        ballView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The remote logo is loaded only when a URL was set; the same local drawable id is passed
        // twice on the chain.
        if (!TextUtils.isEmpty(logoUrl)) {
            l.c(act).O(logoUrl)
                    .w(ResourceUtil.getDrawableId(act, "com_dorvolin_float_icon_logo"))
                    .u(ResourceUtil.getDrawableId(act, "com_dorvolin_float_icon_logo"))
                    .a(logoView);
        }
    }


    /**
     * 初始化悬浮球视图参数
     */
    private void initBallParams(Activity activity) {
        // 设置layout_params
        ballParams = new WindowManager.LayoutParams();
        // 子窗口类型
        ballParams.type = 1999;
        // 背景透明
        ballParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the game keeps key input while the ball is on screen; the no-limits
        // flag is added only when the game uses the cutout area.
        if (gameCutout) {
            ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // 方向
        ballParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The ball is a square one eighth of the shorter side of the visible area; a 2400 by 1080
        // landscape area gives a 135-pixel ball.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getGlobalVisibleRect(rect);
        screenWidth = rect.right - rect.left;
        screenHeight = rect.bottom - rect.top;
        Logger.info("floatball w = " + (rect.right - rect.left) + " ,h =  " + (rect.bottom - rect.top));
        if (screenWidth < screenHeight) {
            ballParams.width = screenWidth / 8;
            ballParams.height = screenWidth / 8;
        } else {
            ballParams.width = screenHeight / 8;
            ballParams.height = screenHeight / 8;
        }

        // 状态栏高度
        statusBarHeight = getStatusBarHeight(activity);
        // The saved position is read with its x as the first key and its y as that key's value; a
        // first key of -1 means nothing was saved. A saved point outside the current area, such as
        // x=2200 from landscape when portrait width is 1080, falls back to the default.
        SparseArray<Integer> position = PrefsUtil.getFloatBallPosition(application);
        if (position.keyAt(0) != -1) {
            ballParams.x = position.keyAt(0);
            ballParams.y = position.get(ballParams.x);
            if (ballParams.x < 0 || ballParams.x > screenWidth || ballParams.y < 0 || ballParams.y > screenHeight) {
                setDefaultLocation();
            } else {
                // 根据保存的位置判断所在边缘
                if (showLocation == LOCATION_LEFT || showLocation == LOCATION_RIGHT) {
                    if (ballParams.x < screenWidth / 2) {
                        edge = LOCATION_LEFT;
                    } else {
                        edge = LOCATION_RIGHT;
                    }
                } else {
                    if (ballParams.y < screenHeight / 2) {
                        edge = LOCATION_TOP;
                    } else {
                        edge = LOCATION_BOTTOM;
                    }
                }
            }
        } else {
            setDefaultLocation();
        }
    }

    /**
     * Places the ball on the configured edge at mRate of the free span. Example: a screen 1080
     * high with a 135-pixel ball gives maxY 945 and rate 0.3 gives y=283; on the right edge of a
     * 2400-wide screen x is 2265. An unknown location leaves x and y at 0.
     */
    private void setDefaultLocation() {
        // 按配置的位置设置默认坐标
        int maxY = screenHeight - ballParams.height;
        int maxX = screenWidth - ballParams.width;
        switch (showLocation) {
            case LOCATION_LEFT:
                ballParams.x = 0;
                ballParams.y = (int) (maxY * mRate);
                break;
            case LOCATION_RIGHT:
                ballParams.x = screenWidth - ballParams.width;
                ballParams.y = (int) (maxY * mRate);
                break;
            case LOCATION_TOP:
                ballParams.x = (int) (maxX * mRate);
                ballParams.y = 0;
                break;
            case LOCATION_BOTTOM:
                ballParams.x = (int) (maxX * mRate);
                ballParams.y = screenHeight - ballParams.height;
                break;
            default:
                Logger.error("无法识别mShowLocation = " + showLocation);
                break;
        }
    }

    /**
     * Requires fingerView to exist, because the top and bottom cases rotate it; showFinger creates
     * the view before calling this. The finger is one seventh of the shorter side, slightly larger
     * than the ball; a 1080 side gives 154 pixels. The parameters are cached until
     * destroyFloatView.
     */
    private void initFingerParams(Activity activity) {
        // 设置layout_params
        fingerParams = new WindowManager.LayoutParams();
        // 子窗口类型
        fingerParams.type = 1998;
        // 方向
        fingerParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 背景透明
        fingerParams.format = PixelFormat.RGBA_8888;
        //不获取焦点显示（区别于popupWindow）
        if (gameCutout) {
            fingerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            fingerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        // Width and height are set to the same value, so the finger window is square.
        if (screenWidth < screenHeight) {
            fingerParams.height = fingerParams.width = screenWidth / 7;
        } else {
            fingerParams.height = fingerParams.width = screenHeight / 7;
        }
        // The finger sits on the screen side of the ball: right of it on the left edge, left of it
        // on the right edge, below it on the top edge and above it on the bottom edge.
        switch (edge) {
            case LOCATION_LEFT:
                fingerParams.x = ballParams.x + ballParams.width;
                fingerParams.y = ballParams.y;
                break;
            case LOCATION_RIGHT:
                fingerParams.x = ballParams.x - fingerParams.width;
                fingerParams.y = ballParams.y;
                break;
            // The top and bottom cases turn the view 90 degrees so the horizontal drawable points
            // vertically.
            case LOCATION_TOP:
                // 90°旋转
                fingerView.setRotation(90.0f);
                fingerParams.x = ballParams.x;
                fingerParams.y = ballParams.y + ballParams.height;
                break;
            case LOCATION_BOTTOM:
                // 90°旋转
                fingerView.setRotation(90.0f);
                fingerParams.x = ballParams.x;
                fingerParams.y = ballParams.y - ballParams.height;
                break;
            default:
                Logger.error("无法识别mShowLocation = " + showLocation);
                break;
        }
    }

    /**
     * Creates the handler and the hide task anew on each show. It schedules the first hide three
     * seconds after the ball appears, then attaches the drag and tap handling.
     */
    private void setupTouchListener() {
        // 3秒后拖出屏幕外
        mHandler = new Handler();
        // The ball hides only when neither the finger nor the tip is attached; if a guide is
        // showing, the task does nothing and is not scheduled again until the next release.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if ((fingerView == null || fingerView.getParent() == null)
                        && (tipView == null || tipView.getParent() == null)) {
                    hideToEdge(ballView);
                }
            }
        };
        mHandler.postDelayed(mRunnable, 3000);

        // x and y hold the last raw pointer position so each move applies only the change since
        // the previous event; downRawX and downRawY keep the press point for tap detection.
        ballView.setOnTouchListener(new View.OnTouchListener() {
            private int downRawX;
            private int downRawY;
            private int x;
            private int y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action consumes the whole gesture, so the ball view
                // itself gets no click or long-press callbacks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The first touch removes the finger for good: its animation is cancelled
                        // before the view is removed, and the click is saved when tips are
                        // enabled.
                        if (fingerView != null && fingerView.getParent() != null) {
                            // 停止动画
                            if (breathAnimator != null && breathAnimator.isRunning()) {
                                breathAnimator.cancel();
                            }
                            mWindowManager.removeView(fingerView);
                            tipDismissed = true;
                            // 点击了悬浮窗，存储标记
                            if (tipEnabled) {
                                PrefsUtil.saveClickFloat(ballView.getContext(), true);
                            }
                        }
                        // tipView is cleared so a later tip is inflated fresh, with the text
                        // current at that time.
                        if (tipView != null && tipView.getParent() != null) {
                            mWindowManager.removeView(tipView);
                            tipDismissed = true;
                            tipView = null;
                        }
                        // Every press marks the bubble read while bubbleId is non-empty,
                        // before any tap or drag is known.
                        if (!TextUtils.isEmpty(bubbleId)) {
                            UserApiManager.getInstance().setBubbleRead(ActivityTracker.getApplication(), bubbleId, null);
                        }
                        // touchUp is cleared at the press so a reveal animation that ends while
                        // the finger is still down does not open the popup.
                        touchUp = false;
                        ballParams.alpha = 1.0f;
                        // 悬浮球移出之前强制移动一下位置
                        switch (edge) {
                            case LOCATION_LEFT:
                                ballParams.x = 0;
                                break;
                            case LOCATION_RIGHT:
                                ballParams.x = screenWidth - ballParams.width;
                                break;
                            case LOCATION_TOP:
                                ballParams.y = 0;
                                break;
                            case LOCATION_BOTTOM:
                                ballParams.y = screenHeight - ballParams.height;
                                break;
                            default:
                                break;
                        }
                        // Both the drag baseline and the tap origin start at the press point.
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();
                        updateBallPosition(ballView, ballParams);
                        // A hidden ball is revealed first, and opening waits for the animation end
                        // and the release. A visible ball is armed so that a tap opens the popup
                        // on release.
                        if (animating) {
                            showFromEdge(ballView);
                            pendingOpen = false;
                        } else {
                            pendingOpen = true;
                        }
                        // No hide can run while the finger is down; handleTouchUp schedules it
                        // again.
                        mHandler.removeCallbacks(mRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a ball at x=100 with the pointer moving from raw x 500 to 530
                        // moves to x=130. The result is clamped to 0 through screenWidth minus the
                        // ball width, and the same is done for y.
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        ballParams.x = ballParams.x + movedX;
                        ballParams.y = ballParams.y + movedY;
                        ballParams.x = ballParams.x >= 0 ? ballParams.x : 0;
                        ballParams.x = ballParams.x > screenWidth - ballParams.width ? screenWidth - ballParams.width : ballParams.x;
                        ballParams.y = ballParams.y >= 0 ? ballParams.y : 0;
                        ballParams.y = ballParams.y > screenHeight - ballParams.height ? screenHeight - ballParams.height : ballParams.y;
                        updateBallPosition(ballView, ballParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release point is passed on because handleTouchUp compares it with
                        // the press point to tell a tap from a drag.
                        touchUp = true;
                        int upRawX = (int) event.getRawX();
                        int upRawY = (int) event.getRawY();
                        handleTouchUp(event, upRawX, upRawY);
                        break;
                    default:
                        break;
                }
                return true;
            }

            private void handleTouchUp(MotionEvent event, int upRawX, int upRawY) {
                // Movement under five pixels on both axes counts as a tap, which is reported as a
                // start event and opens the popup if armed. A larger movement snaps the ball to an
                // edge.
                if (Math.abs(upRawX - downRawX) < 5 && Math.abs(upRawY - downRawY) < 5) {
                    EventReporter.getInstance().addSdkLog(application, "float_ball");
                    if (pendingOpen) {
                        openWebView();
                    }
                } else {
                    // 上下处理X轴不移动
                    if (showLocation != LOCATION_TOP && showLocation != LOCATION_BOTTOM) {
                        // Left and right configurations snap by the release x against half the
                        // width; on a 2400-wide screen a release at 1300 sends the ball to x=2265
                        // on the right edge. The y is kept inside the screen.
                        if (event.getRawX() < screenWidth / 2) {
                            ballParams.x = 0;
                            edge = LOCATION_LEFT;
                        } else {
                            ballParams.x = screenWidth - ballParams.width;
                            edge = LOCATION_RIGHT;
                        }
                        // y轴处理
                        if (ballParams.y < 0) {
                            ballParams.y = 0;
                        } else if (ballParams.y > screenHeight - ballParams.height) {
                            ballParams.y = screenHeight - ballParams.height;
                        }
                    } else {
                        // Top and bottom configurations snap by the release y against half the
                        // height, and keep x inside the screen instead.
                        if (event.getRawY() < screenHeight / 2) {
                            ballParams.y = 0;
                            edge = LOCATION_TOP;
                        } else {
                            ballParams.y = screenHeight - ballParams.height;
                            edge = LOCATION_BOTTOM;
                        }
                        // x轴处理
                        if (ballParams.x < 0) {
                            ballParams.x = 0;
                        } else if (ballParams.x > screenWidth - ballParams.width) {
                            ballParams.x = screenWidth - ballParams.width;
                        }
                    }
                    updateBallPosition(ballView, ballParams);
                }
                // The three-second hide is scheduled again after every release while the ball view
                // is visible.
                if (ballView.getVisibility() == View.VISIBLE) {
                    mHandler.postDelayed(mRunnable, 3000);
                }
            }
        });

    }


    /**
     * Every call also saves the position, so each drag move writes it; the next show() restores
     * it.
     */
    private void updateBallPosition(View ball, WindowManager.LayoutParams ballParams) {
        // 更新悬浮球控件位置
        mWindowManager.updateViewLayout(ball, ballParams);
        PrefsUtil.saveFloatBallPosition(application, ballParams.x, ballParams.y);
    }

    /**
     * Dismisses any earlier popup, and gives up if the activity is gone or finishing. It removes
     * the ball while the popup is up, sizes the popup to the orientation, and loads the user
     * centre URL. Its dismiss listener restores the ball and refreshes the guide data. The ball
     * must be attached when this runs, since it is removed here without a check.
     */
    private void openWebView() {
        if (webPopup != null) {
            webPopup.dismiss();
            webPopup = null;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // 隐藏悬浮球
        if (logoView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) logoView.getDrawable()).stop();
        }
        mWindowManager.removeView(ballView);
        ViewGroup webLayout = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(ResourceUtil.getLayoutId(activityRef.get(), "com_dorvolin_float_webview"), null);
        LinearLayout webViewLayout = webLayout.findViewById(ResourceUtil.getViewId(activityRef.get(), "ll_wv"));
        ProgressBar progress = webLayout.findViewById(ResourceUtil.getViewId(activityRef.get(), "pb"));
        webView = webLayout.findViewById(ResourceUtil.getViewId(activityRef.get(), "wv"));
        webView.setCallback(new WebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // The close callback posts the dismiss to the main looper, so it works when the bridge
        // calls it from another thread. The dismiss listener then uses ballVisible to decide
        // whether the ball comes back.
        webView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose(boolean toBall) {
                ballVisible = toBall;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (webPopup != null) {
                            webPopup.dismiss();
                        }
                    }
                });
            }
        });

        // Starts from the landscape URL; the portrait branch below replaces it.
        String url = H5UrlService.getInstance().getLandscapeUserCenterUrl(activityRef.get());
        // 判断大版本
        int height, width, offsetY = 0, offsetX = 0;
        boolean majorVersionMatch = VersionUtil.isMajorVersionMatch(application);
        // Landscape uses the full height and a width that depends on the version check. Example:
        // with a 2400 by 1080 area and a match, the width is 1080 times 0.74, giving 799.
        if (screenWidth > screenHeight) {// 横屏
            landscape = true;
            height = screenHeight;
            if (majorVersionMatch) {
                width = (int) (screenHeight * 0.74);
                // With the game's cutout enabled on a notched device, the popup shifts right by
                // the status bar height minus 20, never below 0; an 80-pixel bar gives 60.
                if (isGameCutout() && ActivityUtil.hasNotch(activityRef.get())) {// 游戏开启刘海屏适配且设备有刘海
                    offsetX = statusBarHeight - 20 > 0 ? statusBarHeight - 20 : 0;
                }
            } else {
                // With the flag enabled, the width keeps a 900:1080 ratio to the height, so 1080
                // gives 900.
                if (FlagChecker.isFlagEnabled()) {
                    width = (int) (screenHeight * 900.0 / 1080);
                } else {
                    // Five sixths of the width, at least 1700 but never wider than the screen;
                    // 2400 gives 2000 and 1800 gives 1700.
                    width = Math.min(Math.max(screenWidth * 5 / 6, 1700), screenWidth);
                }
            }
        } else {// 竖屏
            // Portrait uses the full width and a height that depends on the same checks.
            landscape = false;
            width = screenWidth;
            if (majorVersionMatch) {
                // With a version match the height is the width divided by 0.97; a width of 1080
                // gives 1113.
                height = (int) (screenWidth / 0.97);
            } else {
                if (FlagChecker.isFlagEnabled()) {
                    height = screenHeight;
                } else {
                    // Five sixths of the height, at least 1700 but never taller than the screen;
                    // 2400 gives 2000.
                    height = Math.min(Math.max(screenHeight * 5 / 6, 1700), screenHeight);
                }
            }
            // The offset pins the portrait popup to the bottom; 2400 minus 1113 gives 1287.
            offsetY = screenHeight - height;
            url = H5UrlService.getInstance().getPortraitUserCenterUrl(activityRef.get());
        }
        // 点击悬浮球链接
        if (guideType == 1 && !TextUtils.isEmpty(jumpType) && !TextUtils.isEmpty(jumpId)) {
            url = url + "&jump_type=" + jumpType + "&jump_id=" + jumpId;
        }
        webView.loadUrl(url);
        Logger.info("width = " + width + " ,height =" + height);
        webPopup = new BackKeyPopupWindow(webLayout, width, height, false);
        webLayout.setBackground(null);
        // The back key is handed to the page's android_back script, so the page decides what
        // happens on back.
        webPopup.setBackKeyListener(new BackKeyPopupWindow.OnBackKeyListener() {
            @Override
            public void onBack() {
                webView.loadUrl("javascript:android_back()");
            }
        });

        // The animation style follows the anchor side: left in landscape, bottom in portrait.
        if (landscape) {
            webPopup.setAnimationStyle(ResourceUtil.getStyleId(activityRef.get(), "com_dorvolin_left_anim"));
        } else {
            webPopup.setAnimationStyle(ResourceUtil.getStyleId(activityRef.get(), "com_dorvolin_bottom_anim"));
        }

        // Turning clipping off lets the popup extend into the cutout area when the game draws
        // there.
        if (gameCutout) {
            Logger.info("悬浮窗显示到刘海屏区域");
            webPopup.setClippingEnabled(false);
        } else {
            Logger.info("悬浮窗不显示到刘海屏区域");
            webPopup.setClippingEnabled(true);
        }

        // The inner web layout gets the same size as the popup, so the page fills exactly the
        // computed area.
        webViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // The offsets are measured from the top-left of the decor view, which is why the portrait
        // offsetY puts the popup at the bottom.
        webPopup.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, offsetX, offsetY);
        // On dismiss, the ball is re-added with its previous parameters if it is detached and
        // allowed to return. User data is then fetched so applyConfig can refresh the red dot and
        // the guides for the next session.
        webPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 显示悬浮球
                if (ballView.getParent() == null && ballVisible) {
                    if (mWindowManager != null) {
                        mWindowManager.addView(ballView, ballParams);

                        // The frame animation starts from a posted task, so the drawable is
                        // attached before start() runs, and it loops.
                        logoView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logoView.getDrawable() instanceof AnimationDrawable) {
                                    AnimationDrawable drawable = (AnimationDrawable) logoView.getDrawable();
                                    // 开启帧动画
                                    drawable.start();
                                    drawable.setOneShot(false);
                                }
                            }
                        });
                    }
                }
                // 请求与悬浮球的红点有关的用户状态接口
                UserApiManager.getInstance().fetchUnreadInfo(activityRef.get(), new UnreadInfoCallback() {
                    @Override
                    public void onError(int error, String msg) {
                    }

                    @Override
                    public void onUnreadInfo(int showBubble, int guideType, String jumpType, String id, String text, String bubbleId) {
                        applyConfig(showBubble, guideType, jumpType, id, text, bubbleId);
                    }
                });
            }
        });
        // Focusability is turned on after showing, and update() applies it to the shown window so
        // it can take key and text input.
        webPopup.setFocusable(true);
        webPopup.update();
        SystemUiUtil.hideSystemUi(webPopup.getContentView());

        // Extra layout requests are asked for only on the path where the size came from the
        // screen-fraction formulas, not from a version match or the flag.
        boolean shouldRequestLayout = !(majorVersionMatch || FlagChecker.isFlagEnabled());

        // Ties keyboard visibility changes of the activity to the web layout.
        KeyboardLayoutHelper.attachWithListener(activityRef.get(), webViewLayout, true, shouldRequestLayout,
                new KeyboardLayoutHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShown() {

                    }

                    @Override
                    public void onKeyboardHidden() {
                        // When the keyboard hides, the page's OnBlur script runs so the page can
                        // drop input focus.
                        webView.loadUrl("javascript:OnBlur()");
                    }
                });
    }

    /**
     * The host activity must forward its results here. Nothing happens until a popup has created
     * webView, and the last web view keeps receiving results after its popup has closed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Slides the ball half off its edge, turns it and fades it to half alpha over 300 ms with a
     * bounce. Example: on the right edge of a 2400-wide area a 135-pixel ball moves to 2400 minus
     * 67, so x=2333. On the left and top edges it goes to minus half the measured size instead.
     */
    private void hideToEdge(final View ballView) {
        ValueAnimator positionAnimator = null;
        ObjectAnimator rotationAnimator = null;
        ObjectAnimator alphaAnimator = null;
        switch (edge) {
            case LOCATION_LEFT:
                // Each frame writes the animated value into the shared ballParams and pushes it to
                // the window only while the ball is attached, because updateViewLayout fails on a
                // detached view.
                positionAnimator = ValueAnimator.ofInt(ballParams.x, -ballView.getMeasuredWidth() / 2);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.x = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 90);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 1f, 0.5f);
                break;
            case LOCATION_RIGHT:
                // The right and bottom targets use half the window size from ballParams, while
                // left and top use half the measured view size.
                positionAnimator = ValueAnimator.ofInt(ballParams.x, screenWidth - ballParams.width / 2);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.x = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, -90);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 1f, 0.5f);
                break;
            case LOCATION_TOP:
                // The top and bottom cases move y instead of x.
                positionAnimator = ValueAnimator.ofInt(ballParams.y, -ballView.getMeasuredHeight() / 2);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.y = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 180);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 1f, 0.5f);
                break;
            case LOCATION_BOTTOM:
                positionAnimator = ValueAnimator.ofInt(ballParams.y, screenHeight - ballParams.height / 2);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.y = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, -90);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 1f, 0.5f);
                break;
        }

        // An unknown edge leaves every animator null, so nothing runs and animating stays false.
        if (positionAnimator != null) {
            AnimatorSet set = new AnimatorSet();
            set.play(positionAnimator).with(rotationAnimator).with(alphaAnimator);

            set.setDuration(300);
            set.setInterpolator(new BounceInterpolator());
            // At the start the ball's flags are replaced with not-focusable plus no-limits, so the
            // window may move past the screen. The next updateViewLayout in the frame listener
            // applies this, and the flags stay that way afterwards.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    Logger.info("开始动画");
                    // 不获取焦点，可超出屏幕边界
                    ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Logger.info("结束动画");
                }
            });
            set.start();
            // The flag is set right after start(), not at the end, so a touch during the animation
            // already takes the reveal path.
            animating = true;
        }
    }

    /**
     * Brings the ball back onto its edge with a full turn and alpha returning to 1 over 300 ms.
     * When ACTION_DOWN has already snapped the coordinate, only the turn and the fade are visible.
     */
    private void showFromEdge(final View ballView) {
        ValueAnimator positionAnimator = null;
        ObjectAnimator alphaAnimator = null;
        ObjectAnimator rotationAnimator = null;
        switch (edge) {
            case LOCATION_LEFT:
                // The targets are the on-screen edge coordinates that setDefaultLocation and the
                // drag snapping also use.
                positionAnimator = ValueAnimator.ofInt(ballParams.x, 0);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.x = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 0.5f, 1f);
                break;
            case LOCATION_RIGHT:
                positionAnimator = ValueAnimator.ofInt(ballParams.x, screenWidth - ballParams.width);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.x = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 0.5f, 1f);
                break;
            case LOCATION_TOP:
                positionAnimator = ValueAnimator.ofInt(ballParams.y, 0);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.y = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 0.5f, 1f);
                break;
            case LOCATION_BOTTOM:
                positionAnimator = ValueAnimator.ofInt(ballParams.y, screenHeight - ballParams.height);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ballParams.y = (int) animation.getAnimatedValue();
                        if (ballView.getParent() != null) {
                            mWindowManager.updateViewLayout(ballView, ballParams);
                        }
                    }
                });
                positionAnimator = ObjectAnimator.ofFloat(ballView, "translationY", ballView.getTranslationY(), 0);
                rotationAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 0, 360);
                alphaAnimator = ObjectAnimator.ofFloat(ballView, "alpha", 0.5f, 1f);
                break;
        }

        AnimatorSet set = new AnimatorSet();
        set.play(positionAnimator).with(alphaAnimator).with(rotationAnimator);

        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        // The popup opens at the end only if the finger was lifted during the animation. That
        // makes a tap on a hidden ball reveal and then open it, while a drag that started on a
        // hidden ball does not open it.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (touchUp) {
                    openWebView();
                }
            }
        });
        set.start();
        // The flag is cleared at once, so a second press during the reveal takes the normal
        // pendingOpen path.
        animating = false;
    }


    /**
     * Moves the finger away from the ball by half its size and back, forever, with ease-in-out
     * over 800 ms per cycle. Example: on the left edge with x=135 and width 154, x goes 135 to 212
     * to 135. Each frame writes into the shared fingerParams and updates only while the finger is
     * attached.
     */
    private void startFingerAnimation(final View fingerView) {
        ValueAnimator positionAnimator = null;
        switch (edge) {
            case LOCATION_LEFT:
                // The three keyframes start and end at the same point, so each repeat begins where
                // the last ended without a jump.
                positionAnimator = ValueAnimator.ofInt(fingerParams.x, (int) (fingerParams.x + fingerParams.width * 0.5),
                        fingerParams.x);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            fingerParams.x = (int) animation.getAnimatedValue();
                            if (fingerView.getParent() != null) {
                                mWindowManager.updateViewLayout(fingerView, fingerParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case LOCATION_RIGHT:
                positionAnimator = ValueAnimator.ofInt(fingerParams.x, (int) (fingerParams.x - fingerParams.width * 0.5),
                        fingerParams.x);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            fingerParams.x = (int) animation.getAnimatedValue();
                            if (fingerView.getParent() != null) {
                                mWindowManager.updateViewLayout(fingerView, fingerParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case LOCATION_TOP:
                positionAnimator = ValueAnimator.ofInt(fingerParams.y, (int) (fingerParams.y + fingerParams.height * 0.5),
                        fingerParams.y);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            fingerParams.y = (int) animation.getAnimatedValue();
                            if (fingerView.getParent() != null) {
                                mWindowManager.updateViewLayout(fingerView, fingerParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case LOCATION_BOTTOM:
                positionAnimator = ValueAnimator.ofInt(fingerParams.y, (int) (fingerParams.y - fingerParams.height * 0.5),
                        fingerParams.y);
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            fingerParams.y = (int) animation.getAnimatedValue();
                            if (fingerView.getParent() != null) {
                                mWindowManager.updateViewLayout(fingerView, fingerParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
        }
        // The repeat is set on the inner animator; the set's 800 ms duration applies to each cycle
        // of it. The set is kept in breathAnimator so a touch or destroyFloatView can cancel it.
        positionAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator = new AnimatorSet();
        breathAnimator.play(positionAnimator);
        breathAnimator.setDuration(800);
        breathAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        breathAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        breathAnimator.start();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name in the android package and
     * returns it in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        int resourceId;
        Resources resources = context.getResources();
        resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        height = resources.getDimensionPixelSize(resourceId);
        Logger.info("getStatusBarHeight height:" + height);
        return height;
    }


    /**
     * Tears everything down so a later show() starts fresh. It cancels the hide task so it cannot
     * touch removed views, and closes the popup before removing the ball. The popup's dismiss
     * listener may re-add the ball, and the ball check that follows then removes it while
     * mWindowManager is still set.
     */
    public void destroyFloatView() {
        Logger.error("dev88", "onDestroyFloatView...");

        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }

            mHandler = null;
        }

        if (webPopup != null && webPopup.isShowing()) {
            webPopup.dismiss();
            webPopup = null;
        }

        // removeViewImmediate detaches the views before this returns, rather than on a later
        // frame.
        if (mWindowManager != null && ballView != null && ballView.getParent() != null) {
            if (logoView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) logoView.getDrawable()).stop();
            }
            mWindowManager.removeViewImmediate(ballView);
        }

        // The finger's animation is cancelled before its view is removed, so no frame updates a
        // window that is gone.
        if (fingerView != null && fingerView.getParent() != null) {
            // 停止动画
            if (breathAnimator != null) {
                breathAnimator.cancel();
                breathAnimator = null;
            }

            mWindowManager.removeViewImmediate(fingerView);
        }
        // The guide parameters are dropped so the next guides are positioned from the new ball
        // position rather than the old cached one.
        fingerParams = null;
        if (tipView != null && tipView.getParent() != null) {
            mWindowManager.removeViewImmediate(tipView);
        }
        tipParams = null;
        // Resetting this lets the tip and the finger appear again after the next show().
        tipDismissed = false;
        mWindowManager = null;
    }

}
