/*
 * Asks the user to enable notifications. The open button launches the notification settings and
 * closes; the ignore button closes after saving the "never remind" box. Each toggle of that box
 * also writes the preference straight away, so the stored value follows the box whichever button
 * ends the dialog. The dialog ignores back and outside touches, so one of the two buttons must be
 * used.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.dorvolin.sdk.util.NotificationHelper;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;

public class NotificationDialog extends BaseDialog {
    private Button openButton;
    private Button ignoreButton;
    private CheckedTextView remindCheckBox;

    public NotificationDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        View contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_notification"), null);
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.dpToPx(mActivity, 335);
        lp.height = ScreenUtil.dpToPx(mActivity, 258);
        getWindow().setAttributes(lp);
        openButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_open_notification"));
        ignoreButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_ignore"));
        remindCheckBox = (CheckedTextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "ctv_remind"));
        // This listener is wired here in initViews rather than in initListeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // CheckedTextView does not toggle itself on click, so the listener flips the state and
        // stores it.
        remindCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !remindCheckBox.isChecked();
                remindCheckBox.setChecked(checked);
                PrefsUtil.saveNeverRemind(mActivity, checked);
            }
        });
    }

    @Override
    protected void initListeners() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved here; any change to the box was already stored by its toggle
                // listener.
                NotificationHelper.openNotificationSettings(mActivity);
                dismiss();
            }
        });
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the box's current state once more before closing.
                PrefsUtil.saveNeverRemind(mActivity, remindCheckBox.isChecked());
                dismiss();
            }
        });
    }
}
