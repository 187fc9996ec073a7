package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldatro.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.Ubicacion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Job 2: the all-radios list, from the home screen's "all radios" row. */
@RunWith(RobolectricTestRunner.class)
public class AllRadiosTest {

    private HomeActivity home;

    @Before
    @After
    public void freshFilter() {
        // As on a first run: Home then applies the fallback country. The settings outlive a test.
        RaddioApplication.saveFilters(new Filter());
    }

    @Test
    public void listsTheCountryByRankingPagesOnScrollAndOpensATappedRadio() {
        RecyclerView list = openAllRadios();
        List<String> expected = rows(ranked(r -> countryOf(r) == 5), true);
        assertTrue(expected.size() > 30);
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        List<String> shown = shownRows(list);
        assertTrue(shown.size() >= 2);
        assertEquals(expected.subList(0, shown.size()), shown);

        list.getChildAt(0).performClick();
        Intent radio = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(ranked(r -> countryOf(r) == 5).get(0).get("id").getAsInt(),
                ((Radio) radio.getSerializableExtra("radio")).getId());

        // Reaching the load-more row asks for page 2, which goes on with the same country.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == expected.size());
        list.scrollToPosition(expected.size() - 1);
        AppHost.idleFor(Duration.ofMillis(100));
        shown = shownRows(list);
        assertEquals(expected.subList(expected.size() - shown.size(), expected.size()), shown);
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() {
        RecyclerView list = openAllRadios();
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        int all = ranked(r -> countryOf(r) == 5).size();
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == all);
        list.scrollToPosition(0);
        AppHost.idleFor(Duration.ofMillis(500));

        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        pullDown(layout);
        assertTrue(layout.isRefreshing());
        endSpinnerAnimation(layout);
        // Back to page 1: 30 rows and a load-more row again.
        AppHost.waitFor("reload", () -> list.getAdapter().getItemCount() == 31);
        AppHost.idleFor(Duration.ofMillis(100));
        assertEquals(rows(ranked(r -> countryOf(r) == 5), true).get(0), shownRows(list).get(0));
    }

    @Test
    public void aFilterWithoutRadiosShowsTheEmptyView() {
        // Saved by an earlier session: Rosario, genre Tango.
        assertTrue(ranked(r -> r.get("cityId").getAsInt() == 106 && hasGenre(r, 5)).isEmpty());
        Filter filter = RaddioApplication.getFilters();
        filter.setSelectedLocation(new Ubicacion(106, "Rosario", Ubicacion.Tipo.CIUDAD));
        filter.setPais(5).setProvincia(3).setCiudad(106).setGenre(5);
        filter.setLocationInitialized(true);
        RaddioApplication.saveFilters(filter);

        RecyclerView list = openAllRadios();
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.empty_list);
        AppHost.waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Launches the app and clicks the home screen's "all radios" row. */
    private RecyclerView openAllRadios() {
        AppHost.launch();
        home = AppHost.startNext(HomeActivity.class);
        home.findViewById(R.id.FLS_all).performClick();
        AppHost.waitFor("all radios screen", () -> home.findViewById(R.id.allRadiosListView) != null);
        return home.findViewById(R.id.allRadiosListView);
    }

    /** Name lines of the rows laid out now, top to bottom. */
    private static List<String> shownRows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.simplelistRadioName);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** A finger dragging the list down from its top by 600 px. */
    private static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /**
     * Robolectric steps view animations without calling View.onAnimationEnd, where the spinner
     * tells the layout that it has settled (and the layout calls its refresh listener): call it.
     */
    private static void endSpinnerAnimation(SwipeRefreshLayout layout) {
        AppHost.idleFor(Duration.ofMillis(500));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ImageView) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    // The seed, read as the server reads it.

    private static JsonObject seed;

    private static JsonObject seed() {
        if (seed == null) {
            try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(r, JsonObject.class);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return seed;
    }

    private static Map<Integer, Integer> parents(String list, String parentKey) {
        Map<Integer, Integer> out = new HashMap<>();
        for (JsonElement e : seed().getAsJsonArray(list)) {
            out.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get(parentKey).getAsInt());
        }
        return out;
    }

    private static int countryOf(JsonObject radio) {
        return parents("provinces", "countryId").get(parents("cities", "stateId").get(radio.get("cityId").getAsInt()));
    }

    private static boolean hasGenre(JsonObject radio, int genre) {
        for (JsonElement g : radio.getAsJsonArray("genres")) if (g.getAsInt() == genre) return true;
        return false;
    }

    /** Seed radios that keep, best score first (lower id on ties). */
    private static List<JsonObject> ranked(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("radios")) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt((JsonObject r) -> -r.get("score").getAsInt())
                .thenComparingInt(r -> r.get("id").getAsInt()));
        return out;
    }

    /** The name lines a list of these radios shows, numbered by position when ranked by country. */
    private static List<String> rows(List<JsonObject> radios, boolean numbered) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < radios.size(); i++) {
            JsonObject r = radios.get(i);
            String dial = r.get("dial").getAsString();
            out.add((numbered ? "#" + (i + 1) + " " : "") + r.get("nombre").getAsString() + " - "
                    + (dial.isEmpty() ? "ONLINE" : dial));
        }
        return out;
    }
}
