/*
 * Builds the per-app context object that the SDK passes around. It records the creation time,
 * initializes shared context helpers, gets a unique id from a source resolved by reflection, saves
 * that id to preferences, and creates the SDK UI bound to itself. All state is fixed in the
 * constructor. The getters return stored values, except getApplicationContext, which asks the
 * stored context on each call.
 */
package com.netflix.nfgsdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.netflix.mediaclient.reflect.ClassResolver;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.mediaclient.util.ContextInitializer;
import com.netflix.mediaclient.util.PreferenceUtils;

/**
 * Context holding information specific to the android side of Netflix Game
 */
public class GameAppContext implements PlatformClientContext {
    private final Context context;
    private final long createdAt;
    private final String uniqueId;
    private final Gson gson;
    private final SdkUiImpl sdkUi;

    public GameAppContext(Context appContext, Gson gson) {
        this.context = appContext;
        if (appContext == null) {
            throw new IllegalArgumentException("appContext can't be null");
        }

        // Taken before any other setup, so getCreatedAt marks the start of construction in epoch
        // milliseconds.
        createdAt = System.currentTimeMillis();

        ContextInitializer.initialize(appContext);

        // The unique id source is resolved and created reflectively
        com.netflix.msl.a.NetworkError uniqueIdSource;
        try {
            // Invokes a static method named AuthFailureError on the resolved class. The null
            // parameter-type array and the null argument array mean it takes no parameters.
            uniqueIdSource = (com.netflix.msl.a.NetworkError) ((Class<?>) ClassResolver.resolve(
                    (byte) KeyEvent.getModifierMetaStateMask() + 105,
                    KeyEvent.normalizeMetaState(0) + 41,
                    (char) Color.green(0)))
                    .getMethod("AuthFailureError", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Throwable t) {
            // Reflective invoke wraps the target's exception in InvocationTargetException. The
            // cause is rethrown when present so the real failure surfaces; otherwise the throwable
            // goes out unchanged.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
        uniqueId = uniqueIdSource.NetworkError();

        // Written on every construction, overwriting any earlier value stored under the same key.
        PreferenceUtils.putString(appContext, "nf_game_unique_id", uniqueId);

        this.gson = gson;
        // Created last because it receives this object, so every field is assigned by the time it
        // gets the reference.
        sdkUi = new SdkUiImpl(this);
    }

    @Override
    public final Gson getGson() {
        return gson;
    }

    @Override
    public final String getUniqueId() {
        return uniqueId;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    @Override
    public final long getCreatedAt() {
        return createdAt;
    }

    @Override
    public final SdkUiApi getSdkUi() {
        return sdkUi;
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter lets checked exceptions pass without a throws clause. The
        // method never returns normally; the RuntimeException return type only lets callers write
        // throw rethrow(...) for flow analysis.
        throw (T) thrown;
    }
}
