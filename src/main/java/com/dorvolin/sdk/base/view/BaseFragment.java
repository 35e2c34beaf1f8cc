/*
 * Provides the common setup and navigation for the SDK's fragments. onCreateView applies
 * DisplayScaler, inflates the subclass's layout, wires a hidden device-info tap gesture onto the
 * logo and title views, then calls initData, initViews and initListeners in that order. Views and
 * strings are looked up by resource name through ResourceUtil against mContext, which onCreateView
 * sets to the host activity. Navigation helpers go through the host, which must be a BaseActivity
 * for the start methods, and onResume and onPause report page start and end to AnalyticsUtil under
 * getTitle.
 */
package com.dorvolin.sdk.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolin.sdk.thirdparty.AnalyticsUtil;
import com.dorvolin.sdk.util.DisplayScaler;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.dialog.DeviceInfoDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    protected View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            DisplayScaler.adaptActivity(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be set before the lookups below, because the overridden getContext returns
        // mContext.
        mContext = getActivity();
        mView = inflater.inflate(getLayoutId(), container, false);
        View logo = mView.findViewById(ResourceUtil.getViewId(getContext(), "iv_logo"));
        // Logo and title share clickCount and lastClickTime, so taps on either count. A tap more
        // than 2 s after the last resets the count to 0; each quicker tap adds one, and reaching 8
        // shows the dialog, so from rest the ninth rapid tap opens it.
        if (logo != null)
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastClickTime > 2000) { // 超时
                        clickCount = 0;
                    } else { // 不超时
                        clickCount++;
                        if (clickCount >= 8) {
                            clickCount = 0;
                            new DeviceInfoDialog(getActivity()).show();
                        }
                    }
                    lastClickTime = curTime;
                }
            });
        View title = mView.findViewById(ResourceUtil.getViewId(getContext(), "tv_title"));
        if (title != null)
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastClickTime > 2000) { // 超时
                        clickCount = 0;
                    } else { // 不超时
                        clickCount++;
                        if (clickCount >= 8) {
                            clickCount = 0;
                            new DeviceInfoDialog(getActivity()).show();
                        }
                    }
                    lastClickTime = curTime;
                }
            });
        // The hooks run after mView is inflated, so initViews and initListeners can use findView.
        initData();
        initViews();
        initListeners();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getScaledResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A non-default font scale replaces the configuration with defaults; onConfigurationChanged
     * calls this only for that side effect.
     */
    public Resources getScaledResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    protected abstract int getLayoutId();
    public abstract String getTitle();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void initViews();

    /**
     * Unchecked cast: the caller's expected type must match the view found, or a
     * ClassCastException appears at the assignment. Works only once onCreateView has set mView and
     * mContext.
     */
    public <T extends View> T findView(String viewName) {
        int id = ResourceUtil.getViewId(mContext, viewName);
        return (T) mView.findViewById(id);
    }

    public String getString(String keyName) {
        return ResourceUtil.getString(mContext, keyName);
    }

    public View findViewByName(String viewName,View view) {
        int id = ResourceUtil.getViewId(mContext, viewName);
        return view.findViewById(id);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Returns the activity stored in onCreateView, not the framework's host context, so it is null
     * before the first view creation.
     */
    public Context getContext() {
        return mContext;
    }

    public void showToast(String resName) {
        int id = ResourceUtil.getStringId(mContext,resName);
        ToastUtil.showToastResource(getActivity(),id);
    }

    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Pops the entries above the one named fragment_tag, leaving it on top; the pop is queued, not
     * run at once.
     */
    public void popBackStackTo(String fragment_tag) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack(fragment_tag, 0);
        }
    }

    /**
     * Pops at once and also removes the named entry; returns false when nothing was popped or
     * there is no activity.
     */
    public boolean popBackStackImmediateInclusive(String fragment_tag) {
        if (getActivity() != null) {
            return getActivity().getSupportFragmentManager().popBackStackImmediate(fragment_tag, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    public boolean popBackStackImmediate(String fragment_tag) {
        if (getActivity() != null) {
            return getActivity().getSupportFragmentManager().popBackStackImmediate(fragment_tag, 0);
        }
        return false;
    }

    /**
     * Casts the host to BaseActivity, so this only works in activities derived from it.
     */
    public void startFragment(Fragment fragment, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).pushFragment(fragment, tag);
        }
    }

    public void startFragmentOrAdd(Fragment fragment, String tag, boolean addToStack) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addFragment(fragment, tag, addToStack);
        } else {
            Logger.e("startFragment getActivity == null");
        }
    }

    private boolean enabled = true;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isInterceptBack(){
        return false;
    }

    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(getContext(), getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(getContext(), getTitle());
    }
}
