package com.netflix;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.netflix.mediaclient.android.app.BackgroundTask;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.language.LanguageManager;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.PlatformReadyCallback;
import com.netflix.mediaclient.service.user.AuthFailureError;
import com.netflix.mediaclient.service.user.GameUserManager;
import com.netflix.mediaclient.service.user.LoginParams;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.storage.SecureStorage;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.msl.client.NoConnectionError;
import com.netflix.msl.client.StandInMslClient;
import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.unity.impl.NfUnitySdkInternal;

import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unityhost.GameActivity;

/**
 * The SDK created as the game creates it (NfUnitySdkInternal, from the game's own thread), pointed at the
 * backend stand-in, behind the hidden lookups: GameAppContext answers with the project's own parts (the
 * Context, Gson, the SdkUiImpl built on it), the MSL client is the MSL core stand-in's, and SecureStorage keeps
 * the values given to it (on the agents' start thread, where the user agent makes it).
 */
public final class StartedSdk implements AutoCloseable {
    /** The backend stand-in's account (accounts.json): its e-mail, password, PIN-locked profile and its PIN. */
    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "ann-secret";
    public static final String LOCKED_PROFILE = "Tom";
    public static final String PIN = "2468";
    public static final String UNLOCKED_PROFILE_GUID = "PROFILE-ANN";

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendServer backend;
    public final NfUnitySdkInternal sdk;
    public final Activity game;
    /** The game's Activity as Android drives it: the player leaves the game with pause().stop(). */
    public final org.robolectric.android.controller.ActivityController<GameActivity> gameScreen;
    private final MockedConstruction<GameAppContext> gameAppContexts;
    private final MockedStatic<NoConnectionError> mslClients;
    private final AtomicReference<MockedConstruction<SecureStorage>> secureStorages = new AtomicReference<>();

    public StartedSdk() throws Exception {
        // A new process: the language that an earlier run's profile set is gone.
        org.robolectric.util.ReflectionHelpers.setStaticField(LanguageManager.class, "instance", null);
        backend = new BackendServer();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("SdkEndpointUrl", backend.url(""));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0fdeadbeef01");
        gameAppContexts = mockConstruction(GameAppContext.class, (context, construction) -> {
            when(context.getContext()).thenReturn(app);
            when(context.getApplicationContext()).thenReturn(app);
            when(context.getGson()).thenReturn(new Gson());
            SdkUiImpl sdkUi = new SdkUiImpl(context);
            when(context.getSdkUi()).thenReturn(sdkUi);
        });
        mslClients = mockStatic(NoConnectionError.class);
        mslClients.when(() -> NoConnectionError.JSONException(any(), any()))
                .thenAnswer(call -> new StandInMslClient(call.getArgument(0), call.getArgument(1)));
        onAgentsThread(() -> secureStorages.set(mockConstruction(SecureStorage.class, (storage, construction) -> {
            Map<String, String> values = new ConcurrentHashMap<>();
            when(storage.getString(anyString())).thenAnswer(call -> values.get(call.<String>getArgument(0)));
            doAnswer(call -> values.put(call.getArgument(0), call.getArgument(1))).when(storage).putString(anyString(), anyString());
        })));
        NfUnitySdkInternal[] made = new NfUnitySdkInternal[1];
        Throwable[] failed = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                made[0] = new NfUnitySdkInternal(app);
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "game");
        starter.start();
        try {
            await("the SDK starts", () -> !starter.isAlive());
        } catch (RuntimeException | AssertionError e) {
            close();
            throw e;
        }
        if (failed[0] != null) {
            close();
            throw new AssertionError("the SDK did not start", failed[0]);
        }
        sdk = made[0];
        gameScreen = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameScreen.get();
    }

    /** Runs the work on the thread where the agents start, and waits for it. */
    private static void onAgentsThread(Runnable work) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new BackgroundTask().execute(() -> {
            try {
                work.run();
            } finally {
                done.countDown();
            }
        });
        done.await();
    }

    /** From here on the MSL client's hidden lookup runs, and fails, as it does in production. */
    public void dropMslStandIn() {
        mslClients.closeOnDemand();
    }

    public NetflixPlatform platform() {
        return NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
    }

    /** Starts the platform and waits for its result: the user agent, or the failure's status. */
    public Object start() {
        AtomicReference<Object> result = new AtomicReference<>();
        platform().addInitCallback(new PlatformReadyCallback() {
            @Override
            public void onReady(UserAgent userAgent) {
                result.set(userAgent);
            }

            @Override
            public void onFailed(Status status) {
                result.set(status);
            }
        });
        platform().start();
        await("the platform starts", () -> result.get() != null);
        return result.get();
    }

    /** The user agent of the started platform. */
    public UserAgent userAgent() {
        Object result = start();
        if (!(result instanceof UserAgent)) throw new AssertionError("the platform failed: " + result);
        return (UserAgent) result;
    }

    /** Signs in with the account's e-mail and password and selects its unlocked profile, as the screens do. */
    public UserAgent signIn() {
        UserAgent userAgent = userAgent();
        GameUserManager users = (GameUserManager) userAgent;
        AtomicReference<Status> result = new AtomicReference<>();
        users.valueOf(new LoginParams(EMAIL, PASSWORD, "", "", false, 1200, null, null, AuthFailureError.SIZE_320),
                new GameUserManager.NetworkError() {
                    @Override
                    public void onLoginComplete(Status status, String value, String err) {
                        result.set(status);
                    }
                });
        await("the sign-in ends", () -> result.get() != null);
        if (!result.get().isSucceeded()) throw new AssertionError("sign-in failed: " + result.get());
        result.set(null);
        users.values(UNLOCKED_PROFILE_GUID, null, new GameUserManager.NetworkError() {
            @Override
            public void onProfileChangeComplete(Status status, String value, String err) {
                result.set(status);
            }
        });
        await("the profile is selected", () -> result.get() != null);
        if (!result.get().isSucceeded()) throw new AssertionError("profile selection failed: " + result.get());
        return userAgent;
    }

    /** Runs the main thread until the condition holds (the backend and the agents answer on their own threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting until " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next SDK screen the code starts, built and shown as Android would. */
    public <T extends Activity> T next(Class<T> screen) {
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
    public static View find(Activity activity, CharSequence text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() && ownedBy(dialog, activity)
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("nothing shows \"" + text + "\"");
        return found.get(0);
    }

    private static boolean ownedBy(Dialog dialog, Activity activity) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    @Override
    public void close() throws Exception {
        mslClients.closeOnDemand();
        gameAppContexts.closeOnDemand();
        onAgentsThread(() -> {
            if (secureStorages.get() != null) secureStorages.get().closeOnDemand();
        });
        backend.stop();
    }
}
