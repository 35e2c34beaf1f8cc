/*
 * Warns the user when the app seems to have moved to the background, judged by a 2-second delay
 * after an activity pauses. onPause queues a PauseTask on one shared Timer and onResume disarms
 * and drops the newest pending task. A task that fires while still armed shows a toast on that
 * activity's UI thread and removes itself from the list. The single instance is created lazily on
 * the first getInstance call.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppBackgroundMonitor {

    private static AppBackgroundMonitor instance;

    private Timer timer = null;
    private List<PauseTask> pendingTasks = null;

    private AppBackgroundMonitor() {
        pendingTasks = new ArrayList<>();
        timer = new Timer();
    }

    public static AppBackgroundMonitor getInstance() {
        if (instance == null) {
            instance = new AppBackgroundMonitor();
        }
        return instance;
    }

    /**
     * 记录有关activity的暂停任务，若2秒内界面没有返回到当前activity，则认为程序切到后台运行
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        PauseTask task = new PauseTask(activity);
        pendingTasks.add(task);
        timer.schedule(task, 2000);
    }

    public void onResume() {
        if (pendingTasks.size() > 0) {
            // Only the newest task is disarmed. For example, after pausing A and then B, one
            // resume clears B's task and leaves A's armed.
            pendingTasks.get(pendingTasks.size() - 1).setStillInBackground(false);
            pendingTasks.remove(pendingTasks.size() - 1);
        }
    }

    class PauseTask extends TimerTask {

        private Activity activity;

        private boolean stillInBackground = true;

        public PauseTask(Activity activity) {
            this.activity = activity;
        }

        public void setStillInBackground(boolean stillInBackground) {
            this.stillInBackground = stillInBackground;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the posted runnable runs, so a resume that arrives
                    // before that point still suppresses the toast.
                    if (stillInBackground) {
                        ToastUtil.show(activity, "程序切换至后台运行，请注意观察运行环境是否安全！");
                        pendingTasks.remove(PauseTask.this);
                    }
                }
            });
        }
    }

}
