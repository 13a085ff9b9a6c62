/*
 * Keeps the process-wide platform client context in a static field. Instances carry the final
 * startup Status read by the platform. A static helper tells whether a Context no longer leads to
 * a live Activity.
 */
package com.netflix.mediaclient.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class PlatformContextHolder {
    private static PlatformClientContext context;
    Status status;
    
    public PlatformContextHolder() {
        super();
    }
    
    /**
     * A null status is rejected, so readers of status can call it without a null check.
     */
    PlatformContextHolder(final Status status, final Agent previousFailure) {
        super();
        if (status == null) {
            throw new IllegalArgumentException("InitializationAgentResult:: status can not be null!");
        }
        this.status = status;
        if (previousFailure != null) {
            previousFailure.getAgentName();
        }
    }
    
    static void setContext(final PlatformClientContext context) {
        PlatformContextHolder.context = context;
    }
    
    public static PlatformClientContext getContext() {
        return PlatformContextHolder.context;
    }
    
    /**
     * Returns true for a null context, a context whose wrapper chain ends without an Activity, or
     * an Activity that is finishing or destroyed.
     */
    public static boolean isActivityGone(Context context) {
        Object o = context;
        if (context == null) {
            return true;
        }
        if (!(context instanceof Activity)) {
            // unwrap ContextWrappers until an Activity is found
            while (true) {
                if (Activity.class.isInstance(context)) {
                    o = Activity.class.cast(context);
                    break;
                }
                if (context instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) context).getBaseContext();
                    // A wrapper whose base context is itself would loop forever, so that case ends
                    // the walk as "no Activity".
                    if (baseContext != context) {
                        context = baseContext;
                        continue;
                    }
                }
                context = null;
                o = null;
                break;
            }
        }
        Activity activity = (Activity) o;
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
