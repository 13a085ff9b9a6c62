/*
 * Builds a PendingIntent through chained setters followed by build(). build() adds FLAG_IMMUTABLE
 * on API 23 and later, then creates a broadcast PendingIntent if setBroadcast was called and an
 * activity PendingIntent otherwise. The context and intent go to PendingIntent unchanged.
 */
package com.belbeza.notifications.Utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PendingIntentBuilder {

    private Context context;
    private int identifier;
    private Intent intent;

    private boolean isBroadcast;
    /**
     * Starts at 0, so a builder without setFlags passes no flags, or just FLAG_IMMUTABLE from API
     * 23 on.
     */
    private int flags = 0;

    public static PendingIntentBuilder builder() {
        return new PendingIntentBuilder();
    }

    public PendingIntentBuilder setId(int id) {
        this.identifier = id;
        return this;
    }

    public PendingIntentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PendingIntentBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public PendingIntentBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public PendingIntentBuilder setBroadcast() {
        this.isBroadcast = true;
        return this;
    }

    public PendingIntent build() {
        // On API 23 and later, FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT|FLAG_IMMUTABLE. The
        // receiver can then not fill in the wrapped intent. Below API 23 the flags stay as set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // 23
            if ((flags & PendingIntent.FLAG_IMMUTABLE) != PendingIntent.FLAG_IMMUTABLE)
                flags |= PendingIntent.FLAG_IMMUTABLE;
        // setBroadcast cannot be undone, so a reused builder keeps producing broadcast intents.
        if (isBroadcast)
            return PendingIntent.getBroadcast(context, identifier, intent, flags);
        else
            return PendingIntent.getActivity(context, identifier, intent, flags);
    }
}
