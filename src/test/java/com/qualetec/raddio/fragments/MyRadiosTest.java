/*
 * Robolectric tests that drive the home screen's own-radios section and its side drawer, checking
 * what LocalRadiosManager and FavoritesRadiosManager hold against what the lists, popup menus and
 * dialogs show. Before each test the session is logged out and both managers are emptied, and
 * home() then builds HomeActivity through the launch path. A test that opens another screen pauses
 * the home controller first and resumes it when that screen finishes, so the section goes through
 * the same pause and resume as on a real return. The helpers build stored own radios and
 * RadiosList values, fill the add or edit form, and reach the popup menu of the first row.
 */
package com.qualetec.raddio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.FavoritesRadiosManager;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.raddio.activities.AddLocalRadioActivity;
import com.qualetec.raddio.activities.EditLocalRadioActivity;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.LoginActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;
import com.qualetec.raddio.model.User;
import com.qualetec.services.player.AudioPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 10 and 11: own radios (MyRadiosFragment) and the favourites drawer (MyRadiosListFragment). */
@RunWith(RobolectricTestRunner.class)
public class MyRadiosTest {

    /** The managers and the database controller are singletons that outlive a test: start empty. */
    @Before
    public void startLoggedOutWithoutRadios() throws Exception {
        // ButterKnife's click debouncing keeps a static flag that a posted task sets again; a test's
        // end drops that task with the looper's queue, so set it as the task would.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // setAccessible lets reflection write the field whatever its declared access, and because
        // the field is static, setBoolean takes null as its target.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The server is started first because later steps fetch radios from it and log in against
        // it.
        AppHost.startServer();
        RaddioApplication.logout(AppHost.app());
        // listOf() with no arguments gives a RadiosList over an empty list, so each test sees an
        // empty section unless it stores radios itself.
        LocalRadiosManager.getInstance(AppHost.app()).setRadios(listOf());
        FavoritesRadiosManager.getInstance(AppHost.app()).setRadios(listOf());
    }

    /**
     * Logging out again after the test keeps a session created by a login test from reaching
     * whichever test runs next.
     */
    @After
    public void logOut() {
        RaddioApplication.logout(AppHost.app());
    }

    // Job 10

    @Test
    public void ownRadioAddedFromTheSectionIsListedAndATapPlaysIt() {
        ActivityController<HomeActivity> home = home();
        MyRadiosFragment section = openMyRadios(home.get());
        // With nothing stored, the section shows its empty-list view.
        assertEquals(View.VISIBLE, section.getView().findViewById(R.id.my_radios_empty_list).getVisibility());

        AppHost.click(section.getView().findViewById(R.id.my_radios_btn_add));
        // Home is paused while the add form is on top and resumed only after the form finishes, as
        // on a real return.
        home.pause();
        AddLocalRadioActivity add = AppHost.startNext(AddLocalRadioActivity.class);
        // The stream comes from server radio 2, so the own radio has an address the player can
        // play; the same string is compared with the playing radio's stream at the end.
        String stream = AppHost.fetchRadioDirectly(2).getStreaming();
        fill(add, "Mi Radio", "88.8 FM", "Rosario", stream);
        AppHost.click(add.findViewById(R.id.new_radio_btn_save));
        // A finishing form means the save passed validation; the next test shows an empty field
        // keeping it open.
        assertTrue(add.isFinishing());
        home.resume();

        ListView list = section.getView().findViewById(R.id.my_radios_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        Radio own = (Radio) list.getAdapter().getItem(0);
        View row = list.getAdapter().getView(0, null, list);
        // The row title joins the name and the dial with " - ": "Mi Radio" and "88.8 FM" give "Mi
        // Radio - 88.8 FM".
        assertEquals("Mi Radio - 88.8 FM", ((TextView) row.findViewById(R.id.radio_local_name)).getText().toString());
        assertEquals("Rosario", ((TextView) row.findViewById(R.id.radio_local_city)).getText().toString());
        assertTrue(own.isLocal());

        // The shadow's performItemClick fires the list's item listener, as a tap on the first row
        // would.
        shadowOf(list).performItemClick(0);
        RadioActivity screen = AppHost.startNext(RadioActivity.class);
        assertEquals(own.getId(), ((Radio) screen.getIntent().getSerializableExtra(RadioActivity.ARG_RADIO)).getId());
        // Playback starts asynchronously, so the test polls until the application's current radio
        // is this one and the player reports the playing state.
        AppHost.waitFor("own radio playing", () -> RaddioApplication.getRadio() != null
                && RaddioApplication.getRadio().getId() == own.getId()
                && RaddioApplication.getPlayerState().equals(AudioPlaybackService.RADIO_STATE_PLAYING));
        assertEquals(stream, RaddioApplication.getRadio().getStreaming());
    }

    @Test
    public void addingNeedsAllFourFields() {
        ActivityController<HomeActivity> home = home();
        AppHost.click(openMyRadios(home.get()).getView().findViewById(R.id.my_radios_btn_add));
        AddLocalRadioActivity add = AppHost.startNext(AddLocalRadioActivity.class);
        // Only the URL is left empty, so the required-field error must be on the URL field alone,
        // while the filled name field has none.
        fill(add, "Mi Radio", "88.8 FM", "Rosario", "");
        AppHost.click(add.findViewById(R.id.new_radio_btn_save));

        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.error_field_required), ((EditText) add.findViewById(R.id.new_radio_input_url)).getError());
        assertNull(((EditText) add.findViewById(R.id.new_radio_input_name)).getError());
        // A failed validation stores nothing in the manager.
        assertTrue(LocalRadiosManager.getInstance(add).getRadios().getRadios().isEmpty());
    }

    @Test
    public void ownRadioIsEditedAndDeletedFromItsMenu() {
        // The radio is stored before home is built, so the section lists it on its first display.
        Radio stored = ownRadio(41, "Mi Radio", "88.8 FM", "Rosario");
        LocalRadiosManager.getInstance(AppHost.app()).setRadios(listOf(stored));
        ActivityController<HomeActivity> home = home();
        MyRadiosFragment section = openMyRadios(home.get());
        ListView list = section.getView().findViewById(R.id.my_radios_list);

        // moreMenu taps the first row's more button, and calling the popup's listener with the
        // edit item has the same effect as choosing that entry.
        moreMenu(list).getOnMenuItemClickListener().onMenuItemClick(menuItem(R.id.menu_edit));
        home.pause();
        EditLocalRadioActivity edit = AppHost.startNext(EditLocalRadioActivity.class);
        EditText name = edit.findViewById(R.id.new_radio_input_name);
        // The edit form opens filled with the stored radio's values.
        assertEquals("Mi Radio", name.getText().toString());
        assertEquals("Rosario", ((EditText) edit.findViewById(R.id.new_radio_input_city)).getText().toString());
        name.setText("Radio Nueva");
        AppHost.click(edit.findViewById(R.id.new_radio_btn_save));
        assertTrue(edit.isFinishing());
        home.resume();

        List<Radio> radios = LocalRadiosManager.getInstance(AppHost.app()).getRadios().getRadios();
        assertEquals(1, radios.size());
        assertEquals("Radio Nueva", radios.get(0).getNombre());
        // Only the name changed: the stream kept its stored value and there is still one entry, so
        // the edit replaced the radio instead of adding one.
        assertEquals(stored.getStreaming(), radios.get(0).getStreaming());
        assertEquals("Radio Nueva", ((Radio) list.getAdapter().getItem(0)).getNombre());

        // Delete asks first: "no" keeps it, "yes" removes it.
        moreMenu(list).getOnMenuItemClickListener().onMenuItemClick(menuItem(R.id.menu_delete));
        // getLatestAlertDialog returns the confirmation that the delete entry has just shown.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHost.app().getString(R.string.local_radio_delete_message), shadowOf(confirm).getMessage().toString());
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, LocalRadiosManager.getInstance(AppHost.app()).getRadios().getRadios().size());
        // A fresh popup is opened, so menuItem reads from the menu that is currently shown.
        moreMenu(list).getOnMenuItemClickListener().onMenuItemClick(menuItem(R.id.menu_delete));
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(LocalRadiosManager.getInstance(AppHost.app()).getRadios().getRadios().isEmpty());
        // With its only radio gone, the list is hidden (GONE) and the empty view is back.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, section.getView().findViewById(R.id.my_radios_empty_list).getVisibility());
    }

    // Job 11

    @Test
    public void loggedOutDrawerListsDeviceFavouritesOwnOnesFirstAndOffersLogin() {
        // Two own radios are stored, but only the first is marked favourite, so the drawer must
        // list it and leave out the second.
        Radio own = ownRadio(42, "Mi Radio", "88.8 FM", "Rosario");
        own.setFavorite(true);
        LocalRadiosManager.getInstance(AppHost.app()).setRadios(listOf(own, ownRadio(43, "Otra Mía", "90.1 FM", "Rosario")));
        ActivityController<HomeActivity> home = home();
        // A server radio marked as favourite on its player tab while logged out, then back home.
        Radio radio = AppHost.fetchRadioDirectly(3);
        home.pause();
        // Tapping the favourite button while logged out stores this server radio among the device
        // favourites.
        RadioActivity screen = AppHost.openRadio(radio);
        screen.findViewById(R.id.player_btn_favorite).performClick();
        // Finishing the radio screen and resuming home stands for the user coming back to home.
        screen.finish();
        home.resume();

        View drawer = drawer(home.get()).getView();
        ListView favs = drawer.findViewById(R.id.favsListView);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.bttLogin).getVisibility());
        assertEquals(View.VISIBLE, favs.getVisibility());
        // Own favourites come first, then the device's server favourites, giving "Mi Radio"
        // followed by radio 3's name.
        assertEquals(List.of("Mi Radio", radio.getNombre()), AppHost.names(favs));

        // Row 1 is the server radio; the tap starts RadioActivity for a result from home, so the
        // intent is read from the for-result queue.
        shadowOf(favs).performItemClick(1);
        Intent opened = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(RadioActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(radio.getId(), ((Radio) opened.getSerializableExtra(RadioActivity.ARG_RADIO)).getId());

        drawer.findViewById(R.id.bttLogin).performClick();
        // The login button also starts its screen for a result, with the fragment's LOGIN_INTENT
        // request code.
        assertEquals(MyRadiosListFragment.LOGIN_INTENT, shadowOf(home.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutFavouritesTheDrawerLeadsToAllRadios() {
        HomeActivity home = home().get();
        View drawer = drawer(home).getView();
        // With no favourites at all, the favourites list is hidden and the button leading to all
        // radios is used instead.
        assertEquals(View.GONE, drawer.findViewById(R.id.favsListView).getVisibility());
        drawer.findViewById(R.id.btn_not_favs).performClick();

        // peekNextStartedActivity reads the intent without removing it, so startNext can still
        // start that activity.
        Intent intent = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("start_allradios", false));
        HomeActivity allRadios = AppHost.startNext(HomeActivity.class);
        // Idling lets the new home run its pending fragment work before its container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allRadios.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof AllRadiosContainerFragment);
    }

    @Test
    public void loggedInDrawerListsTheServersFavouritesAfterOwnOnes() {
        Radio own = ownRadio(44, "Mi Radio", "88.8 FM", "Rosario");
        own.setFavorite(true);
        LocalRadiosManager.getInstance(AppHost.app()).setRadios(listOf(own));
        HomeActivity home = home().get();
        View drawer = drawer(home).getView();
        drawer.findViewById(R.id.bttLogin).performClick();
        Activity login = AppHost.startNext(LoginActivity.class);
        // The login is asynchronous, so the next line waits until the login screen finishes.
        AppHost.logIn(login, "ana@example.com", "clave123");
        AppHost.waitFor("login", login::isFinishing);

        // The expected list is the own favourite, then the server favourites of user 1 in the
        // server's order, each turned into a name by fetching its radio.
        List<String> expected = new ArrayList<>();
        expected.add("Mi Radio");
        for (int id : AppHost.server.favoriteRadioIds(1)) expected.add(AppHost.fetchRadioDirectly(id).getNombre());
        ListView favs = drawer.findViewById(R.id.favsListView);
        // Server favourites arrive after the login, so the test polls until the drawer's names
        // match the whole expected list.
        AppHost.waitFor("server favourites", () -> AppHost.names(favs).equals(expected));
        assertEquals(View.GONE, drawer.findViewById(R.id.bttLogin).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void sessionTheServerDoesNotKnowGivesAnError() throws Exception {
        // Writing a user and token straight into the database makes home start as logged in, with
        // a token that the server does not recognise.
        User user = new User();
        user.setId(1);
        user.setEmail("ana@example.com");
        user.setToken("caducado");
        RaddioApplication.getDBController().createUser(AppHost.app(), user);
        HomeActivity home = home().get();
        View drawer = drawer(home).getView();
        // The progress bar going GONE marks the end of the failed favourites request.
        AppHost.waitFor("error", () -> drawer.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.error_get_favorites), ShadowToast.getTextOfLatestToast());
        // After the error, the button leading to all radios stays hidden, unlike the logged-out
        // case with no favourites.
        assertEquals(View.GONE, drawer.findViewById(R.id.btn_not_favs).getVisibility());
    }

    // Helpers

    /** Launcher -> splash -> home, under its controller so that it can pause while others show. */
    private static ActivityController<HomeActivity> home() {
        AppHost.launch();
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric's setup() takes the activity through create, start, post-create, resume and
        // visible, so its fragments are attached when the test reads them.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Services that home started during setup are run now, before the test taps anything.
        AppHost.runStartedServices();
        return home;
    }

    /** Taps the "my radios" row of the sections menu. */
    private static MyRadiosFragment openMyRadios(HomeActivity home) {
        home.findViewById(R.id.FLS_my_radios).performClick();
        // Idling runs the fragment transaction the tap queued, so the container already holds the
        // section when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MyRadiosFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static MyRadiosListFragment drawer(Activity activity) {
        // The drawer is the fragment in the main_drawer_fragment container; the cast gives access
        // to the support fragment manager.
        return (MyRadiosListFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.main_drawer_fragment);
    }

    /** Taps the "more" button of the first row and returns the popup menu it shows. */
    private static ShadowPopupMenu moreMenu(ListView list) {
        // getView(0, null, list) builds a new row for item 0 instead of taking one from the
        // screen; tapping its more button still shows the popup.
        list.getAdapter().getView(0, null, list).findViewById(R.id.radio_local_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        return shadowOf(popup);
    }

    private static android.view.MenuItem menuItem(int id) {
        // This reads the most recently shown popup, so it is only meaningful after moreMenu has
        // opened one.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    private static void fill(Activity form, String name, String dial, String city, String url) {
        ((EditText) form.findViewById(R.id.new_radio_input_name)).setText(name);
        ((EditText) form.findViewById(R.id.new_radio_input_dial)).setText(dial);
        ((EditText) form.findViewById(R.id.new_radio_input_city)).setText(city);
        ((EditText) form.findViewById(R.id.new_radio_input_url)).setText(url);
    }

    /** An own radio as AddLocalRadioActivity stores it. */
    private static Radio ownRadio(int id, String name, String dial, String city) {
        // The stream address ends with the id, so each test's own radio gets its own address.
        Radio radio = new Radio(id, name, dial, "http://api.example:3001/stream/" + id, true);
        // The city is built with id 0 and the given name; the rows show only the name.
        radio.setCity(new Ciudad(0, city));
        return radio;
    }

    private static RadiosList listOf(Radio... radios) {
        RadiosList list = new RadiosList();
        // The contents of List.of are copied into an ArrayList because List.of is immutable, and
        // the managers receive a list they may change.
        list.setRadios(new ArrayList<>(List.of(radios)));
        return list;
    }
}
