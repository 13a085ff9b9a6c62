// Stand-in for Unity, the program that loads this library (Unity itself is not rebuilt here). Under Robolectric
// (the Android host) it builds the game's Activity, then performs the lines of a calls file, as a game's C#
// scripts do through AndroidJavaClass / AndroidJavaObject / AndroidJavaProxy, and plays the person at the screen:
//
//   [$v =] new <class> <args>              create an object
//   [$v =] thread new <class> <args>       create it on the game's own thread while the main looper runs
//   [$v =] call <class|$v> <method> <args> call a static or an instance method
//   $v = proxy <interface>                 an implementation that prints each call it receives; as Unity's
//                                          IPluginContext does, it answers getActivity() with the game's Activity
//   show                                   print the top window: its texts and the views one can press
//   press <id name|"text">                 press a view or a dialog button
//   type <id name> <"text">                type into a text field
//   back                                   the back key: cancels the top dialog, else goes back from the top activity
//   result <code>                          the activity of another app that was started for a result ends
//   tap <"title">                          tap the posted notification with that title
//   leave                                  the person leaves the game: its Activity ends (getActivity() is null)
//   app <package> <label> <action:type>... install another app whose activity takes those intents
//   run <ms>                               let the main looper and the clock run
// Arguments: "text" or 'text' (JSON goes in single quotes), numbers, true, false, null, ["a", "b"] (String[]),
// $v, $activity (the game's Activity) and $app (the Application). Every return value, exception and received call is printed, one a line,
// and so are the alarms set and gone, and the notifications posted. Alarms fire when `run` takes the clock past
// them: the project's code reads the real wall clock (System.currentTimeMillis, new Date()), so the device's wall
// clock is the real one plus the time that `run` has let pass.
// Started with the calls file as -Dcalls=<path> (stubs/unity/start <path>).
package unityhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** An activity on the screen, with the one that started it for a result (or null). */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Map<String, Object> vars = new HashMap<>();
    private final Deque<Running> stack = new ArrayDeque<>();
    /** Another app's activity that was started for a result: who waits for it. */
    private Running outside;
    private int toasts;
    private final List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
    /** The time that `run` has let pass, in ms. */
    private static long passed;
    private final Map<Integer, Notification> posted = new HashMap<>();

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "stubs/unity/example.calls");
        Application app = RuntimeEnvironment.getApplication();
        // The game's servers, which the plug-in's settings point at (manifest meta-data).
        BackendServer backend = new BackendServer();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("SGNPushTrackingURL", backend.url("/save_pushes.php"));
        // The SDK's backend (its endpoint's base URL, manifest meta-data).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("SdkEndpointUrl", backend.url(""));
        // The device's id, made at its first start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new java.security.SecureRandom().nextLong()));
        // The game's Activity is its launcher activity.
        ComponentName game = new ComponentName(app, GameActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // Robolectric gives the game's Activity an intent that names only its class. A device's
        // launcher starts it with ACTION_MAIN and CATEGORY_LAUNCHER, so getIntent() differs until
        // a later intent replaces it.
        stack.push(new Running(Robolectric.buildActivity(GameActivity.class).setup(), null, null, -1));
        vars.put("activity", top());
        // Animations take their time, as on a device: Robolectric's window manager sets their scale to 0, and its
        // frames run at once, moving the clock on, unless they wait for the clock.
        android.animation.ValueAnimator.setDurationScale(1f);
        ShadowChoreographer.setPaused(true);
        vars.put("app", app);
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (InvocationTargetException e) {
                print("exception: " + describe(e.getCause()));
            } catch (Exception e) {
                print("exception: " + describe(e));
            }
            settle(app);
        }
        backend.stop();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    private void perform(String line) throws Exception {
        List<String> t = tokens(line);
        String var = null;
        if (t.size() > 2 && t.get(0).startsWith("$") && t.get(1).equals("=")) {
            var = t.get(0).substring(1);
            t = t.subList(2, t.size());
        }
        String cmd = t.get(0);
        Object result;
        switch (cmd) {
            case "new": {
                Class<?> cls = Class.forName(t.get(1));
                List<String> args = t.subList(2, t.size());
                Constructor<?> c = (Constructor<?>) pick(Arrays.asList(cls.getConstructors()), args);
                result = c.newInstance(convert(c, args));
                break;
            }
            case "thread": {
                // `thread new ...`: the game's own thread creates the object, while the main looper runs.
                Class<?> cls = Class.forName(t.get(2));
                List<String> args = t.subList(3, t.size());
                Constructor<?> c = (Constructor<?>) pick(Arrays.asList(cls.getConstructors()), args);
                Object[] converted = convert(c, args);
                Object[] made = new Object[1];
                Throwable[] failed = new Throwable[1];
                Thread game = new Thread(() -> {
                    try {
                        made[0] = c.newInstance(converted);
                    } catch (Throwable e) {
                        failed[0] = e;
                    }
                }, "game");
                game.setDaemon(true);
                game.start();
                while (game.isAlive()) {
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    game.join(10);
                }
                if (failed[0] != null) throw failed[0] instanceof Exception ? (Exception) failed[0] : new RuntimeException(failed[0]);
                result = made[0];
                break;
            }
            // The call runs on the thread that runs the main looper, so Android treats it as the
            // UI thread. In Unity, a script's AndroidJavaObject calls come from the game's own
            // thread, which is not the Android UI thread. Only `thread new` imitates that, and
            // only for creating an object.
            case "call": {
                Object target = t.get(1).startsWith("$") ? value(t.get(1), Object.class) : null;
                Class<?> cls = target != null ? target.getClass() : Class.forName(t.get(1));
                List<String> args = t.subList(3, t.size());
                List<Method> methods = new ArrayList<>();
                for (Method m : cls.getMethods()) {
                    if (m.getName().equals(t.get(2)) && (target != null || Modifier.isStatic(m.getModifiers()))) methods.add(m);
                }
                Method m = (Method) pick(methods, args);
                m.setAccessible(true);
                result = m.invoke(target, convert(m, args));
                if (m.getReturnType() == void.class) {
                    print("ok");
                    return;
                }
                break;
            }
            case "proxy": {
                String name = var;
                Class<?> iface = Class.forName(t.get(1));
                result = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (p, m, a) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "$" + name;
                    }
                    if (m.getName().equals("getActivity") && a == null) return top();
                    print("$" + name + "." + m.getName() + "(" + (a == null ? "" : join(Arrays.asList(a))) + ")");
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? false : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
                });
                break;
            }
            case "show":
                show(window(), "  ");
                return;
            case "press": {
                View v = find(window(), t.get(1));
                View row = v;
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    print("pressed item " + position + " of " + describeView(list) + ": "
                            + list.performItemClick(row, position, list.getItemIdAtPosition(position)));
                } else {
                    print("pressed " + describeView(v) + ": " + v.performClick());
                }
                return;
            }
            case "type": {
                EditText v = (EditText) find(window(), t.get(1));
                v.setText((String) value(t.get(2), String.class));
                print("typed into " + describeView(v));
                return;
            }
            case "leave": {
                while (!stack.isEmpty()) {
                    Running r = stack.pop();
                    r.controller.pause().stop().destroy();
                    print("finished " + r.controller.get().getClass().getName());
                }
                return;
            }
            case "back": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else top().onBackPressed();
                print("back");
                return;
            }
            case "app": {
                ComponentName component = new ComponentName(t.get(1), t.get(1) + ".MainActivity");
                PackageInfo info = new PackageInfo();
                info.packageName = t.get(1);
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = t.get(1);
                info.applicationInfo.nonLocalizedLabel = (String) value(t.get(2), String.class);
                ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
                pm.installPackage(info);
                pm.addActivityIfNotPresent(component);
                for (String filter : t.subList(3, t.size())) {
                    IntentFilter f = new IntentFilter(filter.substring(0, filter.indexOf(':')));
                    f.addCategory(Intent.CATEGORY_DEFAULT);
                    f.addDataType(filter.substring(filter.indexOf(':') + 1));
                    pm.addIntentFilterForActivity(component, f);
                }
                print("installed " + component.flattenToShortString());
                return;
            }
            case "tap": {
                NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
                for (StatusBarNotification n : nm.getActiveNotifications()) {
                    if (String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).equals(value(t.get(1), String.class))) {
                        print("tapped notification #" + n.getId());
                        if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(n.getId());
                        n.getNotification().contentIntent.send();
                        return;
                    }
                }
                throw new IllegalArgumentException("no notification " + t.get(1));
            }
            case "result": {
                if (outside == null) throw new IllegalStateException("no activity of another app waits for a result");
                // The app started for a result never runs. Its result carries only the code from
                // the calls file and always a null data Intent, while a real activity can return
                // data with its result.
                shadowOf(outside.caller).receiveResult(outside.intent, Integer.parseInt(t.get(1)), null);
                print("result " + t.get(1) + " to " + outside.caller.getClass().getName());
                outside = null;
                return;
            }
            case "run": {
                long ms = Long.parseLong(t.get(1));
                // Alarms fire only while `run` moves the clock, checked after each step of at most
                // 50 ms. An alarm due at +120 ms fires after the third step, at +150 ms. On a
                // device, alarms fire at their time against the system clock. Here an RTC alarm is
                // compared with the real wall clock plus `passed`, and an ELAPSED alarm with
                // Robolectric's elapsedRealtime.
                for (long done = 0; done < ms; done += 50) {
                    long step = Math.min(50, ms - done);
                    ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
                    passed += step;
                    for (ShadowAlarmManager shadow : alarmManagers(RuntimeEnvironment.getApplication())) {
                        for (ShadowAlarmManager.ScheduledAlarm a : shadow.getScheduledAlarms()) {
                            if (dueIn(a) <= 0) shadow.fireAlarm(a);
                        }
                    }
                    Thread.sleep(5);
                    settle(RuntimeEnvironment.getApplication());
                }
                print("ran " + ms + " ms");
                return;
            }
            default:
                throw new IllegalArgumentException("unknown command " + cmd);
        }
        if (var != null) vars.put(var, result);
        print((var != null ? "$" + var + " = " : "") + format(result));
    }

    /** Lets one frame (16 ms) pass: what is due runs, and the windows are laid out and drawn. */
    private static void nextFrame() {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** Runs what is due, starts the activities that were asked for, and ends those that finished. */
    private void settle(Application app) {
        nextFrame();
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                ShadowActivity.IntentForResult forResult = top() == null ? null : shadowOf(top()).peekNextStartedActivityForResult();
                boolean waits = forResult != null && forResult.intent.filterEquals(started);
                start(app, started, waits ? shadowOf(top()).getNextStartedActivityForResult().requestCode : -1);
                changed = true;
            }
            Running r = stack.peek();
            // A finishing activity is ended here only when it is on top and is not the last one
            // left. The game's own Activity at the bottom stays running even after it finishes,
            // unlike Android, which destroys the last activity once it finishes.
            if (stack.size() > 1 && r.controller.get().isFinishing()) {
                stack.pop();
                Activity a = r.controller.get();
                r.controller.pause().stop().destroy();
                print("finished " + a.getClass().getName());
                if (r.requestCode >= 0) {
                    shadowOf(r.caller).receiveResult(r.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                changed = true;
            }
            nextFrame();
        }
        List<ShadowAlarmManager.ScheduledAlarm> now = new ArrayList<>();
        for (ShadowAlarmManager shadow : alarmManagers(app)) now.addAll(shadow.getScheduledAlarms());
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            if (!now.contains(a)) print("alarm gone: " + describe(a));
        }
        for (ShadowAlarmManager.ScheduledAlarm a : now) {
            if (!alarms.contains(a)) print("alarm set: " + describe(a));
        }
        alarms.clear();
        alarms.addAll(now);
        Map<Integer, Notification> active = new HashMap<>();
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            active.put(n.getId(), n.getNotification());
            if (posted.get(n.getId()) != n.getNotification()) {
                Notification no = n.getNotification();
                print("notification #" + n.getId() + " posted: " + format(no.extras.getCharSequence(Notification.EXTRA_TITLE))
                        + " / " + format(no.extras.getCharSequence(Notification.EXTRA_TEXT)) + ", number " + no.number
                        + ", channel " + no.getChannelId() + ", tap: " + shadowOf(no.contentIntent).getSavedIntent()
                        + " " + format(shadowOf(no.contentIntent).getSavedIntent().getExtras()));
            }
        }
        for (Integer id : posted.keySet()) {
            if (!active.containsKey(id)) print("notification #" + id + " gone");
        }
        posted.clear();
        posted.putAll(active);
        List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            print("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
    }

    private void start(Application app, Intent intent, int requestCode) {
        Activity caller = top();
        String extras = intent.getExtras() == null ? "" : " extras " + format(intent.getExtras());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        boolean ours = intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
        // An activity of this app whose class is already on the stack is always moved to the front
        // and handed the new intent. On Android, a standard activity started without a flag such
        // as FLAG_ACTIVITY_REORDER_TO_FRONT or CLEAR_TOP gets a new instance instead, whatever its
        // launch mode.
        for (Running r : stack) {
            if (ours && r.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                print("brought to front with a new intent: " + intent + extras);
                stack.remove(r);
                stack.push(r);
                r.controller.newIntent(intent);
                return;
            }
        }
        if (ours) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                print("started " + intent + extras);
                stack.push(new Running(Robolectric.buildActivity(cls, intent).setup(), caller, intent, requestCode));
                return;
            } catch (ClassNotFoundException e) {
                print("exception: " + describe(e));
            }
        }
        print("started (another app" + (ri == null ? ", none takes it" : "") + ") " + intent + extras
                + (requestCode >= 0 ? " for result " + requestCode : ""));
        if (requestCode >= 0) outside = new Running(null, caller, intent, requestCode);
    }

    /** Robolectric keeps alarms per AlarmManager instance; the device has one list of them. */
    private List<ShadowAlarmManager> alarmManagers(Application app) {
        List<ShadowAlarmManager> out = new ArrayList<>();
        out.add(shadowOf(app.getSystemService(AlarmManager.class)));
        for (Running r : stack) out.add(shadowOf(r.controller.get().getSystemService(AlarmManager.class)));
        return out;
    }

    private static long dueIn(ShadowAlarmManager.ScheduledAlarm a) {
        boolean wallClock = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
        return a.triggerAtTime - (wallClock ? System.currentTimeMillis() + passed : SystemClock.elapsedRealtime());
    }

    private static String describe(ShadowAlarmManager.ScheduledAlarm a) {
        Intent i = shadowOf(a.operation).getSavedIntent();
        return "at +" + dueIn(a) + " ms" + (a.interval > 0 ? ", every " + a.interval + " ms" : "")
                + ", " + i.getComponent().getShortClassName() + " " + format(i.getExtras());
    }

    private View window() {
        if (top() == null) throw new IllegalStateException("the game has no Activity on the screen");
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void show(View v, String indent) {
        if (!v.isShown()) return;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if ((text != null && !text.isEmpty()) || v.isClickable() || v instanceof EditText) {
            print(indent + describeView(v) + (text != null ? " \"" + text + "\"" : "")
                    + (v instanceof Checkable && ((Checkable) v).isChecked() ? " checked" : "")
                    + (v.isClickable() || v instanceof EditText ? (v.isEnabled() ? " enabled" : " disabled") : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) show(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private View find(View v, String what) {
        View found = findIn(v, what);
        if (found == null) throw new IllegalArgumentException("no view " + what + " in the top window");
        return found;
    }

    private View findIn(View v, String what) {
        String text = what.startsWith("\"") || what.startsWith("'") ? what.substring(1, what.length() - 1) : null;
        if (v.isShown() && (text != null ? v instanceof TextView && text.contentEquals(((TextView) v).getText())
                : v.getId() != View.NO_ID && what.equals(idName(v)))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if ((v.getId() & 0xff000000) == 0) return null; // made at run time, not a resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String describeView(View v) {
        String id = v.getId() == View.NO_ID ? null : idName(v);
        return v.getClass().getSimpleName() + (id != null ? "#" + id : "");
    }

    /** The method or constructor whose parameters take the arguments. */
    private Executable pick(List<? extends Executable> candidates, List<String> args) {
        // The first candidate in getMethods or getConstructors order wins, if its parameter count
        // matches and each argument converts. Unity instead picks the Java method by the JNI
        // signature it builds from the C# argument types. Overloads that take the same arguments,
        // such as int and long for a bare number, can therefore resolve differently here.
        for (Executable e : candidates) {
            if (e.getParameterCount() != args.size()) continue;
            try {
                convert(e, args);
                return e;
            } catch (RuntimeException ignored) {
            }
        }
        throw new IllegalArgumentException("nothing takes " + args + " among " + candidates);
    }

    private Object[] convert(Executable e, List<String> args) {
        Object[] out = new Object[args.size()];
        for (int i = 0; i < out.length; i++) out[i] = value(args.get(i), e.getParameterTypes()[i]);
        return out;
    }

    /** One argument as a value of the parameter type; throws when it does not fit. */
    private Object value(String s, Class<?> type) {
        Object v;
        if (s.equals("null")) {
            if (type.isPrimitive()) throw new IllegalArgumentException();
            return null;
        } else if (s.startsWith("$")) {
            if (!vars.containsKey(s.substring(1))) throw new IllegalArgumentException("no variable " + s);
            v = vars.get(s.substring(1));
        } else if (s.startsWith("\"") || s.startsWith("'")) {
            v = s.substring(1, s.length() - 1).replace("\\\"", "\"");
        } else if (s.equals("true") || s.equals("false")) {
            v = Boolean.valueOf(s);
        } else if (s.startsWith("[")) {
            List<String> items = tokens(s.substring(1, s.length() - 1).replace(",", " "));
            String[] a = new String[items.size()];
            for (int i = 0; i < a.length; i++) a[i] = (String) value(items.get(i), String.class);
            v = a;
        } else {
            Class<?> boxed = boxed(type);
            if (boxed == Integer.class) return Integer.valueOf(s);
            if (boxed == Long.class) return Long.valueOf(s);
            if (boxed == Float.class) return Float.valueOf(s);
            if (boxed == Double.class) return Double.valueOf(s);
            if (boxed == Short.class) return Short.valueOf(s);
            if (boxed == Byte.class) return Byte.valueOf(s);
            v = s.contains(".") ? (Object) Double.valueOf(s) : (Object) Long.valueOf(s);
        }
        if (!boxed(type).isInstance(v)) throw new IllegalArgumentException(s + " is not a " + type.getName());
        return v;
    }

    private static Class<?> boxed(Class<?> type) {
        return type == int.class ? Integer.class : type == long.class ? Long.class : type == float.class ? Float.class
                : type == double.class ? Double.class : type == short.class ? Short.class : type == byte.class ? Byte.class
                : type == boolean.class ? Boolean.class : type;
    }

    private static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            int j = i + 1;
            if (c == '"' || c == '\'') {
                while (j < line.length() && (line.charAt(j) != c || line.charAt(j - 1) == '\\')) j++;
                j++;
            } else if (c == '[') {
                while (j < line.length() && line.charAt(j) != ']') j++;
                j++;
            } else {
                while (j < line.length() && !Character.isWhitespace(line.charAt(j))) j++;
            }
            out.add(line.substring(i, Math.min(j, line.length())));
            i = j;
        }
        return out;
    }

    /** Prints a value: its own toString, else its class and public fields; arrays, lists and Bundles item by item. */
    static String format(Object o) {
        if (o == null) return "null";
        if (o instanceof String) return "\"" + o + "\"";
        if (o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) items.add(Array.get(o, i));
            return "[" + join(items) + "]";
        }
        if (o instanceof Iterable) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Iterable<?>) o) items.add(item);
            return "[" + join(items) + "]";
        }
        if (o instanceof Bundle) {
            StringBuilder b = new StringBuilder("{");
            for (String key : ((Bundle) o).keySet()) {
                b.append(b.length() > 1 ? ", " : "").append(key).append('=').append(format(((Bundle) o).get(key)));
            }
            return b.append('}').toString();
        }
        if (o instanceof Throwable) return describe((Throwable) o);
        try {
            if (o.getClass().getMethod("toString").getDeclaringClass() != Object.class || Proxy.isProxyClass(o.getClass())) {
                return o.toString();
            }
        } catch (NoSuchMethodException ignored) {
        }
        StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("__robo")) continue;
            try {
                b.append(b.charAt(b.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(format(f.get(o)));
            } catch (IllegalAccessException ignored) {
            }
        }
        return b.append('}').toString();
    }

    private static String join(List<Object> items) {
        StringBuilder b = new StringBuilder();
        for (Object item : items) b.append(b.length() > 0 ? ", " : "").append(format(item));
        return b.toString();
    }

    private static String describe(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage() + (e.getCause() != null ? " (cause: " + describe(e.getCause()) + ")" : "");
    }

    static void print(String s) {
        System.out.println("< " + s);
    }
}
