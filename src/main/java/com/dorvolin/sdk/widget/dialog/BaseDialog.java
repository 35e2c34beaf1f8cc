/*
 * Base for the SDK's dialogs. It supplies a default style and, from onCreate, calls initViews
 * before initListeners, so subclasses create their view fields before wiring them. Because Dialog
 * creates itself during the first show(), subclass views exist only from then on. show() wraps the
 * platform call to keep the game's hidden system bars and apply display scaling.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.util.DisplayScaler;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.SystemUiUtil;

public abstract class BaseDialog extends Dialog {
    /**
     * Null when built from a Context that is not an Activity; subclasses using it for resources
     * rely on the Activity constructors.
     */
    protected Activity mActivity;
    /**
     * Set only by the Context constructor; stays null for the Activity constructors.
     */
    protected Context mContext;

    public BaseDialog(Activity activity, int style) {
        super(activity, style);
        mActivity = activity;
    }

    public BaseDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "com_dorvolin_dialog_style_new"));
        mActivity = activity;
    }

    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "com_dorvolin_dialog_style_new"));
        mContext = context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 and later, when FloatBallManager reports a cutout game, the dialog window
        // is allowed to lay out into short-edge cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && FloatBallManager.getInstance().isGameCutout()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // initListeners depends on the fields initViews assigns, so this order must stay.
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    public View findViewByName(View v, String name) {
        // Resolves the id by resource name through mActivity and searches within the given view.
        return v.findViewById(ResourceUtil.getViewId(mActivity, name));
    }

    @Override
    public void show() {
        // 显示期间暂时禁止获取焦点，避免弹出时系统栏重新出现
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // Scaling failures are only printed, so the dialog still shows.
        try {
            DisplayScaler.adaptActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SystemUiUtil.hideSystemUi(getWindow().getDecorView());
        // Focus is restored only after the system UI is hidden, so input works once the dialog is
        // visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
