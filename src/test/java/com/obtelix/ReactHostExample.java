/*
 * Runs under Robolectric. It builds the package's modules around a ReactApplicationContext resumed
 * with a plain activity, so the activities and services the modules start are recorded on that
 * activity's shadow. startedActivity and startedService take the next recorded intent and really
 * run the picker or the download service. They then pump the main looper, where the stub SDKs post
 * their answers. rows renders the picker as text. Calls records callback arguments, and first
 * waits on the looper for them. The call test finds @ReactMethod methods by reflection, fills
 * their parameters from -Dcall, and prints what followed.
 */
package com.obtelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.obtelix.citylocation.ui.CityPickerActivity;
import com.obtelix.download.DownloadApkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does React Native's part, since no JavaScript engine runs here: joins the modules as the app
 * does, and Android's part for what they ask of it. Tests use it too. For one call:
 * mvn -B -q test -Dtest=ReactHostExample -Dcall="ModuleName.method|arg|arg"
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
  /**
   * Field initialisers run before the constructor, so this activity already exists when onResume
   * uses it.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ReactApplicationContext context =
      new ReactApplicationContext(RuntimeEnvironment.getApplication());
  private boolean calledBack;

  public ReactHostExample() {
    // Makes this activity the context's current activity. The intents started through it are the
    // ones that startedActivity and startedService read.
    context.onResume(activity);
  }

  @SuppressWarnings("unchecked")
  public <T extends NativeModule> T module(String name) {
    // Builds a fresh package and fresh modules on each call, so two lookups never share an
    // instance. Names are compared with getName, such as AndroidIdAuthentic, not with the class
    // name.
    for (NativeModule module : new ObtelixPackage().createNativeModules(context)) {
      if (module.getName().equals(name)) {
        return (T) module;
      }
    }
    // An unknown module name ends the lookup with this exception.
    throw new IllegalArgumentException(name);
  }

  /** Starts the activity that a call asked Android for, if any. */
  public Activity startedActivity() throws InterruptedException {
    // Takes only the next recorded intent and always builds CityPickerActivity from it, whatever
    // class the intent targets.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    if (intent == null) {
      return null;
    }
    Activity started = Robolectric.buildActivity(CityPickerActivity.class, intent).setup().get();
    // The supplier is true at once, so this is a single idle pass. That pass runs already-posted
    // work such as the location answer.
    runMainLooper(() -> true);
    return started;
  }

  /** Runs the service that a call asked Android for, if any, until it stops itself. */
  public ShadowService startedService() throws InterruptedException {
    Intent intent = shadowOf(activity).getNextStartedService();
    if (intent == null) {
      return null;
    }
    ShadowService started = shadowOf(
        Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 0).get());
    // Waits for stopSelf because the download finishes on OkHttp's threads and reaches the service
    // only later, through the looper.
    runMainLooper(started::isStoppedBySelf);
    return started;
  }

  /** The city list as it shows: headings, and cities after "[x] " or "[ ] ". */
  public static List<String> rows(Activity picker) {
    ListView list = (ListView) picker.findViewById(R.id.city_list);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // No recycled view is passed, so each row is inflated fresh and shows the current adapter
      // state.
      View item = list.getAdapter().getView(i, null, list);
      TextView letter = (TextView) item.findViewById(R.id.letter);
      CheckedTextView name = (CheckedTextView) item.findViewById(R.id.name);
      // A heading line is added only where the picker shows one, so the list matches what a user
      // sees.
      if (letter.getVisibility() == View.VISIBLE) {
        rows.add(letter.getText().toString());
      }
      rows.add((name.isChecked() ? "[x] " : "[ ] ") + name.getText());
    }
    return rows;
  }

  /** Runs the main looper, as Android would, until done or for ten seconds. */
  public static void runMainLooper(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    // Idles once before the first check, so work already posted runs even when done is true at
    // once.
    shadowOf(Looper.getMainLooper()).idle();
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      // Sleeps between passes because other threads post to the looper later. After ten seconds it
      // returns without failing, and the caller's own check decides.
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** A JavaScript callback that keeps what it receives. */
  public static class Calls implements Callback {
    public final List<List<Object>> received = new ArrayList<>();

    @Override
    public void invoke(Object... args) {
      // Each invocation is stored as its own argument list.
      received.add(Arrays.asList(args));
    }

    public List<Object> first() throws InterruptedException {
      // If nothing arrives within ten seconds, get(0) throws IndexOutOfBoundsException.
      runMainLooper(() -> !received.isEmpty());
      return received.get(0);
    }
  }

  @Test
  public void call() throws Exception {
    // The limit -1 keeps trailing empty arguments. For example, "M.m|a|" passes "a" and then an
    // empty string.
    String[] call = System.getProperty("call", "AndroidIdAuthentic.show|hello").split("\\|", -1);
    // The target needs a dot; without one, target[1] throws.
    String[] target = call[0].split("\\.");
    Object module = module(target[0]);
    for (Method method : module.getClass().getDeclaredMethods()) {
      // Every overload that has this name and the annotation is invoked.
      if (method.getName().equals(target[1]) && method.isAnnotationPresent(ReactMethod.class)) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0, next = 1; i < types.length; i++) {
          // Callback parameters get print, and each other parameter takes the next argument
          // string, or null once the arguments run out. Arguments stay strings, so a parameter of
          // another type makes invoke throw.
          args[i] = types[i] == Callback.class ? (Callback) this::print : next < call.length ? call[next++] : null;
        }
        method.invoke(module, args);
        Activity picker = startedActivity();
        ShadowService service = startedService();
        if (picker != null) {
          System.out.println("opened " + picker.getLocalClassName());
          rows(picker).forEach(System.out::println);
        } else if (service != null) {
          Intent install = service.getNextStartedActivity();
          System.out.println("stopped: " + service.isStoppedBySelf() + "; started: " + (install == null ? null : install.toUri(Intent.URI_INTENT_SCHEME)));
        } else {
          // Reached only when nothing was started. It waits for print, or not at all when the
          // method takes no Callback.
          runMainLooper(() -> calledBack || !Arrays.asList(types).contains(Callback.class));
        }
      }
    }
    // Checked after every call, so a toast shows up even when a callback was printed too.
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
  }

  private void print(Object... args) {
    // Read by the wait in call to tell when the module has answered.
    calledBack = true;
    System.out.println("callback: " + Arrays.toString(args));
  }
}
