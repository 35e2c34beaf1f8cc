/*
 * Translucent full-screen dialog that shows a spinning loading icon. Callers get a ready-made
 * dialog from Builder.build, which inflates the loading layout, starts the icon's animation and
 * sets the layout as content; showing and dismissing are left to the caller.
 */
package com.dorvolin.h5;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dorvolin.sdk.util.ResourceUtil;

public class H5LoadingDialog extends Dialog {

    /**
     * Without a theme argument it uses the platform's translucent, full-screen, no-title theme, so
     * the content behind stays visible around the spinner.
     */
    public H5LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public H5LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static class Builder {
        private Context context;
        /**
         * Holds the icon from the most recent build; each call to build replaces it.
         */
        private ImageView loadingIcon;

        public Builder(Context context) {
            this.context = context;
        }

        public H5LoadingDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            H5LoadingDialog loadingDialog = new H5LoadingDialog(context);
            View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "com_dorvolin_dialog_loading"), null);
            loadingDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingIcon = layout.findViewById(ResourceUtil.getViewId(context, "com_dorvolin_loading_circle"));

            //设置忙碌动画
            Animation circle_anim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "com_dorvolin_loading_anim"));
            circle_anim.setInterpolator(new LinearInterpolator());
            // Any earlier animation is cleared before starting, so the icon is already spinning
            // when the dialog is first shown.
            loadingIcon.clearAnimation();
            loadingIcon.startAnimation(circle_anim);

            // Touching outside does not close the dialog, but setCancelable(true) still lets the
            // back key dismiss it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setContentView(layout);
            return loadingDialog;
        }
    }

}
