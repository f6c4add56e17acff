package com.kongzue.dialogx.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.impl.ActivityLifecycleImpl;

public abstract class a_2 implements LifecycleOwner {
    public static WeakReference<Activity> d;
    public int c;

    /**
     * Only a weak reference is kept, so the recorded activity can still be collected. The ignore
     * check is a substring match on the full class name.
     */
    public static void d(Activity activity) {
        // 为空或类名命中忽略列表的 Activity 不记录
        boolean skip = true;
        if (activity != null) {
            skip = false;
            for (String name : DialogX.unsupportedActivitiesPackageNames) {
                if (activity.getClass().getName().contains(name)) {
                    skip = true;
                    break;
                }
            }
        }
        if (skip) {
            return;
        }
        try {
            Looper.getMainLooper().getThread();
            d = new WeakReference<>(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(">>>", "DialogX.init: 初始化异常，找不到Activity的根布局");
        }
    }

    public static void e(Activity activity) {
        // Only the recorded activity clears the reference. b() may record the stack top before
        // this comparison.
        if (activity == b()) {
            WeakReference<Activity> reference = a_2.d;
            if (reference != null) {
                reference.clear();
            }
            a_2.d = null;
            System.gc();
        }
    }

    public abstract Activity a();

    /**
     * Tries the stored reference, then records the stack top, then returns the stack top directly.
     * That last value is returned even if it is ignored and not recorded, and it may be null.
     */
    public static Activity b() {
        WeakReference<Activity> reference = a_2.d;
        if (reference != null && reference.get() != null) {
            return a_2.d.get();
        }
        c((Context) null);
        WeakReference<Activity> retried = a_2.d;
        if (retried != null && retried.get() != null) {
            return a_2.d.get();
        }
        Activity topActivity = ActivityLifecycleImpl.getTopActivity();
        c(topActivity);
        return topActivity;
    }

    /**
     * context 为空时取栈顶 Activity，记录后注册回调
     */
    public static void c(Context context) {
        if (context == null) {
            context = ActivityLifecycleImpl.getTopActivity();
        }
        if (context instanceof Activity) {
            d((Activity) context);
        }
        // The callback is added even when context is null or not an Activity.
        ActivityLifecycleImpl.init(context, new ActivityLifecycleImpl.onActivityResumeCallBack() {
            @Override
            public void getActivity(Activity activity) {
                d(activity);
            }
        });
    }
}
