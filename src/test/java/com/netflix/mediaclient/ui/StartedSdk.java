package com.netflix.mediaclient.ui;

import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.msl.client.JSONException;
import com.netflix.msl.client.NoConnectionError;
import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.unity.impl.NfUnitySdkInternal;

import org.mockito.ArgumentMatchers;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unityhost.GameActivity;

/**
 * The SDK started as the game starts it (NfUnitySdkInternal on the game's Activity), behind the hidden lookup:
 * GameAppContext answers with the project's own parts (the Context, Gson, the SdkUiImpl built on it), the MSL
 * client is the MSL core stand-in's, sending to the backend stand-in, which holds the account below.
 */
final class StartedSdk implements AutoCloseable {
    /** The backend stand-in's account: its e-mail and password, its PIN-locked profile and that profile's PIN. */
    static final String EMAIL = "player@example.com";
    static final String PASSWORD = "letmein1";
    static final String LOCKED_PROFILE = "Kim";
    static final String PIN = "1234";

    final Application app = RuntimeEnvironment.getApplication();
    final BackendServer backend;
    final NfUnitySdkInternal sdk;
    final Activity game;
    private final MockedConstruction<GameAppContext> gameAppContexts;
    private final MockedStatic<NoConnectionError> mslClients;

    StartedSdk() throws Exception {
        backend = new BackendServer();
        gameAppContexts = mockConstruction(GameAppContext.class, (context, construction) -> {
            when(context.getContext()).thenReturn(app);
            when(context.getApplicationContext()).thenReturn(app);
            when(context.getGson()).thenReturn(new Gson());
            SdkUiImpl sdkUi = new SdkUiImpl(context);
            when(context.getSdkUi()).thenReturn(sdkUi);
        });
        mslClients = mockStatic(NoConnectionError.class);
        mslClients.when(() -> NoConnectionError.JSONException(ArgumentMatchers.any(), ArgumentMatchers.any()))
                .thenAnswer(call -> mslClient(call.getArgument(0), call.getArgument(1)));
        NfUnitySdkInternal[] made = new NfUnitySdkInternal[1];
        Throwable[] failed = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                made[0] = new NfUnitySdkInternal(app);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        starter.start();
        await("the SDK starts", () -> !starter.isAlive());
        if (failed[0] != null) {
            close();
            throw new AssertionError("the SDK did not start", failed[0]);
        }
        sdk = made[0];
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private JSONException mslClient(com.netflix.msl.client.c.JSONException factories,
                                    com.netflix.msl.client.c.NoConnectionError cacheInfo) throws Exception {
        return new JSONException(factories, cacheInfo) {
            public URL JSONException(String name, Object argument) {
                try {
                    return new URL(backend.url("/" + name));
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException(e);
                }
            }

            protected Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> NetworkError() {
                return Collections.emptyMap();
            }

            protected com.netflix.msl.b.NetworkError valueOf() {
                return null;
            }

            protected Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> values() {
                return Collections.emptyMap();
            }
        };
    }

    /** Runs the main thread until the condition holds (the backend answers on its own threads). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting until " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next SDK screen the code starts, built and shown as Android would. */
    <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        await(screen.getSimpleName() + " starts", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                || (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + screen.getName());
        }
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view showing the text, in the top dialog when one shows, else in the activity. */
    static View find(Activity activity, CharSequence text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("nothing shows \"" + text + "\"");
        return found.get(0);
    }

    @Override
    public void close() {
        mslClients.closeOnDemand();
        gameAppContexts.closeOnDemand();
        backend.stop();
    }
}
