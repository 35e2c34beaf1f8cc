/*
 * Sets up the SDK's full-screen activities and hosts their fragments. onCreate builds a title-less
 * full-screen window with display-cutout handling, makes the content frame fill its parent and
 * applies DisplayScaler. The font scale is held at the default by resetting the configuration
 * whenever getResources sees another scale. Fragments live directly in android.R.id.content, are
 * pushed by replace or add with commitAllowingStateLoss, and onBackPressed treats a back stack of
 * one entry as the last screen.
 */
package com.dorvolin.sdk.base.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.platform.LebianChecker;
import com.dorvolin.sdk.util.DisplayScaler;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.SystemUiUtil;

public class BaseActivity extends FragmentActivity {

    protected boolean immersiveEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the content views to paint the screen.
        getWindow().setBackgroundDrawable(null);
        // initWindow calls requestWindowFeature, which only works before content is set, so it
        // runs here, ahead of a subclass's setContentView made after super.onCreate.
        initWindow();
        View contentView = findViewById(android.R.id.content);
        ViewParent parent = contentView.getParent();
        ViewGroup.LayoutParams lp;
        // The LayoutParams class follows the parent's class so the parent gets the params type its
        // layout code expects; in every case the content frame fills the parent.
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        contentView.setLayoutParams(lp);
        try {
            DisplayScaler.adaptActivity(BaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sswl", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here only for its side effect: it resets the font scale before
        // the framework applies the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 replaces the whole configuration with defaults, so a user
        // setting of 1.3 becomes 1 again on the next call and text keeps its designed size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SystemUiUtil.hideSystemUi(getWindow().getDecorView());
        // Cutout mode needs API 28. It is skipped when LebianChecker reports its micro client, and
        // otherwise chosen by FloatBallManager's game-cutout flag: short edges lets content extend
        // into the notch, never keeps it out.
        if (!LebianChecker.isLebianMicroInstalled(this) && Build.VERSION.SDK_INT >= 28) {//android p以上设置刘海屏
            if (FloatBallManager.getInstance().isGameCutout()) {
                Logger.debug("设置内容延伸到刘海屏区域");
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setAttributes(lp);
            } else {
                Logger.debug("设置内容默认不显示到刘海屏区域");
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                this.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置状态栏透明
     */
    protected void setTransparentStatusBar() {
        // On Lollipop and later content is laid out behind a transparent status bar; on KitKat
        // only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * First child of the content frame, looked up once on first use, so the layout must already be
     * set when setContentFitsSystemWindows is first called.
     */
    private View contentChild;

    protected void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        if (contentChild == null) {
            contentChild = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentChild.setFitsSystemWindows(fitsSystemWindows);
    }

    /**
     * Replaces whatever fills the content frame and records the step under tag, so back returns to
     * the previous fragment; commitAllowingStateLoss lets this run after state is saved, but such
     * a change is not restored.
     */
    public void pushFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(android.R.id.content, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds on top of existing fragments instead of replacing them; a back-stack entry is recorded
     * only when no fragment has the tag yet, so a second fragment under the same tag adds no back
     * step.
     */
    public void addFragment(Fragment fragment, String tag, boolean addToStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment sameFragment = fragmentManager.findFragmentByTag(tag);
        if (addToStack && sameFragment == null) {
            transaction.addToBackStack(tag);
        }
        transaction.add(android.R.id.content, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public void pushFragmentWithData(Fragment fragment, String tag, String itemCode) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            Bundle data;
            // Existing arguments are kept and extended; itemCode is stored under the key data only
            // when non-empty.
            if (fragment.getArguments() == null) {
                data = new Bundle();
            } else {
                data = fragment.getArguments();
            }
            if (!TextUtils.isEmpty(itemCode)) {
                data.putString("data", itemCode);
            }

            fragment.setArguments(data);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack(tag);
            transaction.replace(android.R.id.content, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void pushFragmentForResult(Fragment fragment, String tag, Fragment target, int requestCode) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            // Earlier arguments are replaced by an empty bundle; the target and request code let
            // the pushed fragment report back to target.
            fragment.setArguments(new Bundle());
            fragment.setTargetFragment(target, requestCode);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack(tag);
            transaction.replace(android.R.id.content, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Logger.e("getSupportFragmentManager().getBackStackEntryCount() = " + getSupportFragmentManager().getBackStackEntryCount());
        // With 0 or 1 entries there is nothing earlier to return to, so back finishes instead of
        // emptying the frame: one pushed fragment finishes the activity, two pop one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            if (shouldFinishOnBack()) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back must not close the activity while a fragment tagged quick_login_tag or
     * save_guest_account_tag is present.
     */
    protected boolean shouldFinishOnBack() {
        return getSupportFragmentManager().findFragmentByTag("quick_login_tag") == null &&
                getSupportFragmentManager().findFragmentByTag("save_guest_account_tag") == null;
    }
}
