// Stand-in for the maker's live-room module (not served): the live icon pop-up.
package com.dorvolin.live.widget.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 直播入口图标浮窗，点击进入直播间
 */
public class LiveIconPopupWindow extends PopupWindow {

    public interface OnClickListener {
        void onClick();
    }

    public LiveIconPopupWindow(Activity activity, final OnClickListener listener) {
        super(new ImageView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView icon = (ImageView) getContentView();
        icon.setImageResource(android.R.drawable.ic_media_play);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /**
     * @param ratio 图标离顶部的距离占父视图高度的比例
     */
    public void showAtLocation(View parent, double ratio) {
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, (int) (parent.getHeight() * ratio));
    }
}
