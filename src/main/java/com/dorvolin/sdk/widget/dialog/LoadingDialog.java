/*
 * A modal spinner. initViews inflates the loading layout and starts the rotation animation from
 * resources, and no listeners are needed. The back key cancels it, but touching outside does not.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dorvolin.sdk.util.ResourceUtil;

/**
 *加载框
 */
public class LoadingDialog extends BaseDialog{
    private View contentView;

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews(){
         contentView = mActivity.getLayoutInflater()
                .inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_loading"), null);
        ImageView loading = (ImageView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "com_dorvolin_loading_circle"));

        Animation animation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "com_dorvolin_loading_anim"));
        // Replacing the resource's interpolator with a linear one makes the rotation run at
        // constant speed, without easing.
        animation.setInterpolator(new LinearInterpolator());

        loading.clearAnimation();
        loading.startAnimation(animation);
        // Outside touches are ignored while the back key can still cancel, so callers must allow
        // for the dialog closing early.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(contentView);
    }

    @Override
    protected void initListeners(){

    }
}
