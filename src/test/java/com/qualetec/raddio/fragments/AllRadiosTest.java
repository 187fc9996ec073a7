/*
 * Exercises the all-radios RecyclerView reached from the home screen's row: first page, paging on
 * scroll, tapping a row, pull-to-refresh and the empty view. Expected rows come from the seed
 * through Seed.ranked and Seed.rows, and they are compared with the rows the list lays out.
 * Country 5 is the fallback country that a fresh filter leads to. The filter is reset before and
 * after each test because saved settings persist. A first page is 30 radios plus one load-more
 * row, hence the counts of 31. pullDown and endSpinnerAnimation together carry a swipe refresh
 * through to its listener under Robolectric.
 */
package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.jalnetro.Seed;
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

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** Job 2: the all-radios list, from the home screen's "all radios" row. */
@RunWith(RobolectricTestRunner.class)
public class AllRadiosTest {

    /**
     * Set by openAllRadios: the home screen that hosts the list.
     */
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
        List<String> expected = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 5), true);
        // More than 30 rows are needed so that a second page exists to load.
        assertTrue(expected.size() > 30);
        // 31 is the 30 radios of page one plus the load-more row.
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        List<String> shown = AppHost.shownRows(list);
        assertTrue(shown.size() >= 2);
        // Only the rows laid out on screen are compared, each against the head of the expected
        // list of the same length.
        assertEquals(expected.subList(0, shown.size()), shown);

        // The first child is the top row. The intent's "radio" extra must carry the id of the
        // country's top-ranked radio.
        list.getChildAt(0).performClick();
        Intent radio = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(Seed.ranked(r -> Seed.countryOf(r) == 5).get(0).get("id").getAsInt(),
                ((Radio) radio.getSerializableExtra("radio")).getId());

        // Reaching the load-more row asks for page 2, which goes on with the same country.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait ends only when the count reaches exactly the expected size.
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == expected.size());
        list.scrollToPosition(expected.size() - 1);
        AppHost.idleFor(Duration.ofMillis(100));
        shown = AppHost.shownRows(list);
        // After scrolling to the end, the laid-out rows must be the tail of the expected list.
        assertEquals(expected.subList(expected.size() - shown.size(), expected.size()), shown);
    }

    @Test
    public void withoutACountryLaterPagesKeepTheLocatedCountry() {
        // A location cleared in the picker: the list is of the located country, on every page.
        Filter filter = RaddioApplication.getFilters();
        // The location is marked initialized but no country is chosen, so the fallback country is
        // not applied.
        filter.setLocationInitialized(true);
        RaddioApplication.saveFilters(filter);
        RecyclerView list = openAllRadios();
        List<String> expected = Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == RaddioApplication.getPaisLocation().getId()), false);
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        // Position 30 is the load-more row that follows the first 30 radios.
        list.scrollToPosition(30);
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() > 31);
        AppHost.idleFor(Duration.ofMillis(100));
        // The full count must equal the located country's total, so page two kept that country.
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        list.scrollToPosition(expected.size() - 1);
        AppHost.idleFor(Duration.ofMillis(100));
        List<String> shown = AppHost.shownRows(list);
        assertEquals(expected.subList(expected.size() - shown.size(), expected.size()), shown);
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() {
        RecyclerView list = openAllRadios();
        AppHost.waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        // The number of country 5 radios, which the list must reach once paging is done.
        int all = Seed.ranked(r -> Seed.countryOf(r) == 5).size();
        AppHost.waitFor("second page", () -> list.getAdapter().getItemCount() == all);
        list.scrollToPosition(0);
        // The list is back at the top, where a downward drag starts a refresh instead of
        // scrolling.
        AppHost.idleFor(Duration.ofMillis(500));

        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        pullDown(layout);
        // isRefreshing is already true right after release, before the spinner animation has run.
        assertTrue(layout.isRefreshing());
        endSpinnerAnimation(layout);
        // Back to page 1: 30 rows and a load-more row again.
        AppHost.waitFor("reload", () -> list.getAdapter().getItemCount() == 31);
        AppHost.idleFor(Duration.ofMillis(100));
        // The first shown row is the top expected row, so the reload started over from page one.
        assertEquals(Seed.rows(Seed.ranked(r -> Seed.countryOf(r) == 5), true).get(0), AppHost.shownRows(list).get(0));
    }

    @Test
    public void aFilterWithoutRadiosShowsTheEmptyView() {
        // Saved by an earlier session: Rosario, genre Tango.
        assertTrue(Seed.ranked(r -> r.get("cityId").getAsInt() == 106 && Seed.hasGenre(r, 5)).isEmpty());
        Filter filter = RaddioApplication.getFilters();
        filter.setSelectedLocation(new Ubicacion(106, "Rosario", Ubicacion.Tipo.CIUDAD));
        // Country, province, city and genre ids are set to agree with the selected location above.
        filter.setPais(5).setProvincia(3).setCiudad(106).setGenre(5);
        filter.setLocationInitialized(true);
        RaddioApplication.saveFilters(filter);

        RecyclerView list = openAllRadios();
        // The empty view is looked up under the list's grandparent, not inside the list.
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.empty_list);
        AppHost.waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Launches the app and clicks the home screen's "all radios" row. */
    private RecyclerView openAllRadios() {
        home = AppHost.home();
        home.findViewById(R.id.FLS_all).performClick();
        // The list appears only after the click is handled, so its id is polled until it exists.
        AppHost.waitFor("all radios screen", () -> home.findViewById(R.id.allRadiosListView) != null);
        return home.findViewById(R.id.allRadiosListView);
    }

    /** A finger dragging the list down from its top by 600 px. */
    private static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The touch goes down at y 10 near the top, moves ten times by 60 px to y 610, then lifts
        // at 110 ms. For example, the fifth move is at y 310, 50 ms in.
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
        // Idling first lets the spinner animation run its frames before the end callback is
        // forced.
        AppHost.idleFor(Duration.ofMillis(500));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // The spinner is taken to be the layout's ImageView child, and the callback is invoked
            // on each ImageView found.
            if (child instanceof ImageView) {
                try {
                    // onAnimationEnd is protected on View, so it needs reflection and
                    // setAccessible. Any reflective failure is rethrown as an AssertionError and
                    // fails the test.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
