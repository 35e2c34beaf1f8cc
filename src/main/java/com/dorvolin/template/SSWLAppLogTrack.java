/*
 * Forwards Activity resume and pause to TeaAgent by reflection, so that class need not be present
 * at compile time. On the first resume it reads the channel info and fixes a static initState,
 * which decides whether later resumes are forwarded. Pause is forwarded without consulting
 * initState. Reflection failures are only printed.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.util.Logger;
import com.dorvolin.template.helper.ChannelDetector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SSWLAppLogTrack {


    private static SSWLAppLogTrack instance;
    private SSWLAppLogTrack (){}


    /**
     * Double-checked lazy creation; the constructor is private, so this is the only way to obtain
     * the instance.
     */
    public static SSWLAppLogTrack getInstance(){
        if(instance == null){
            synchronized (SSWLAppLogTrack.class){
                if(instance == null){
                    instance = new SSWLAppLogTrack();
                }
            }
        }
        return instance;
    }


    /**
     *
     * 0:未检测
     * 1:开启
     *  -1:关闭
     */
    private static int initState = 0;


    public void trackOnResume(Activity context){
           Logger.d("sswl","trackOnResume....:" + context.getComponentName().getClassName());
	//调用teaagent
        if(initState == 0){
            init(context);
        }
        if(initState == 1){
            try {
                Class clazz = Class.forName("com.ss.android.common.applog.TeaAgent");
                Method method = clazz.getDeclaredMethod("onResume", Context.class);
                // The null receiver means onResume is invoked as a static method taking a Context.
                method.invoke(null,context);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    public void trackOnPause(Activity context) {
         Logger.d("sswl","trackOnPause....:" + context.getComponentName().getClassName());
	//调用teaagent
        try {
            Class clazz = Class.forName("com.ss.android.common.applog.TeaAgent");
            Method method = clazz.getDeclaredMethod("onPause", Context.class);
            method.invoke(null,context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }



    private void init(Context context){
        String channelInfo = ChannelDetector.getChannelInfo(context);
        // The channel string is split on underscores and the third part decides. For example,
        // "x_y_1" gives ["x","y","1"] and enables tracking, while "x_y_0" disables it, and so does
        // "x_y", which has only two parts.
        String[] channelParts = channelInfo.split("_");

        if(channelParts.length >2){
            String trackFlag = channelParts[2];
            if(trackFlag.equals("1")){
                initState = 1;
            }else {
                initState = -1;
            }

        }else {
            initState = -1;
        }

    }
}
