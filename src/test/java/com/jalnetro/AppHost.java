package com.jalnetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldatro.R;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.model.Radio;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does the host's part for the tests and the start command: runs the server stand-in, starts the
 * activities and services that the app asks Android to start, and turns the main looper. Also the
 * steps that several tests take through the app (home, radio screen, taps, what lists show).
 */
public final class AppHost {
    public static StubServer server;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesApp;
    private static int startId;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in on the port the app's base URL names, once per run. */
    public static StubServer startServer() {
        if (server == null) {
            try {
                server = StubServer.start(3001);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /** Runs the steps while the server stand-in is out of reach, then starts it again. */
    public static void withServerDown(Runnable steps) {
        server.stop();
        server = null;
        try {
            steps.run();
        } finally {
            startServer();
        }
    }

    /** Turns the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock by the given time, running what falls due. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        runStartedServices();
    }

    /**
     * Does what Android does with the services that the app started or stopped since the last
     * call: creates a service once, hands it each start, and destroys it when stopped.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        // Each test has an application of its own, and so its own services.
        if (servicesApp != app()) {
            services.clear();
            servicesApp = app();
        }
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Services of other packages (e.g. Play services) are not there.
            if (intent.getComponent() == null) continue;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            destroy(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) destroy(name);
        }
    }

    private static void destroy(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) controller.destroy();
    }

    /** Starts the activity that the app asked for last, which must be of the given class. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        runStartedServices();
        return activity;
    }

    /** Starts the app as a launcher does: its MAIN/LAUNCHER activity, then the 1 s splash. */
    public static Activity launch() {
        startServer();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(splashClass(launcher), launcher).setup().get();
        idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> splashClass(Intent launcher) {
        try {
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launcher -> splash -> the home screen it starts. */
    public static HomeActivity home() {
        launch();
        return startNext(HomeActivity.class);
    }

    /** A radio as the app gets it from the server (ApiController.getRadio), turning the looper. */
    public static Radio fetchRadio(int id) {
        startServer();
        Radio[] out = new Radio[1];
        RaddioApplication.getAPIController().getRadio(id, new RadioCallback() {
            @Override
            public void onSuccess(Radio radio) {
                out[0] = radio;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError("radio " + id + ": " + message);
            }
        });
        waitFor("radio " + id, () -> out[0] != null);
        return out[0];
    }

    /**
     * A radio straight from the server through the app's Retrofit client: it leaves the looper
     * alone and does not cancel a getRadio that the app's ApiController has under way.
     */
    public static Radio fetchRadioDirectly(int id) {
        try {
            return ApiClient.getServiceClient(app()).getRadioDetail(id, "es").execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the radio screen from the intent a radio list's tap makes. */
    public static RadioActivity openRadio(Radio radio) {
        Intent intent = new Intent(app(), RadioActivity.class);
        intent.putExtra(RadioActivity.ARG_RADIO, radio);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        RadioActivity screen = Robolectric.buildActivity(RadioActivity.class, intent).setup().get();
        runStartedServices();
        return screen;
    }

    /** Moves the radio screen's pager to the tab and returns its fragment, which must be of the given class. */
    public static <T extends Fragment> T tab(RadioActivity screen, int position, Class<T> cls) {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        idleFor(Duration.ofMillis(100));
        Object fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        if (!cls.isInstance(fragment)) throw new AssertionError(position + ": " + fragment);
        if (((Fragment) fragment).getView() == null) throw new AssertionError(position + ": no view");
        return cls.cast(fragment);
    }

    /** Taps a view and runs what the tap posts (ButterKnife allows the next tap only then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the login screen's fields and taps its login button. */
    public static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_input_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_input_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** The text of the TextView with the id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names of the radios a ListView holds. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Radio) list.getAdapter().getItem(i)).getNombre());
        return names;
    }

    /** Name lines of the radio rows laid out now, top to bottom. */
    public static List<String> shownRows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.simplelistRadioName);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
