/*
 * Tests logging in with a password, logging in with a social account, and logging out, against the
 * test server. Each path ends by reading the user back from RaddioApplication's database
 * controller. After a successful login, the stored token is checked against the server's own token
 * table, and Home's menu is checked for the login and logout views it switches between. Setup
 * starts the server, logs out and empties the own radios; teardown logs out again.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.raddio.fragments.ListSeccionesFragment;
import com.qualetec.raddio.model.RadiosList;
import com.qualetec.raddio.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 17: logging in (LoginActivity) and out (the sections menu). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The database controller and the own radios are singletons that outlive a test: start clean. */
    @Before
    public void startLoggedOut() {
        AppHost.startServer();
        RaddioApplication.logout(AppHost.app());
        RadiosList none = new RadiosList();
        none.setRadios(new ArrayList<>());
        // An empty list replaces whatever radios an earlier test left.
        LocalRadiosManager.getInstance(AppHost.app()).setRadios(none);
    }

    @After
    public void logOut() {
        RaddioApplication.logout(AppHost.app());
    }

    @Test
    public void loginFromTheSectionsMenuStoresTheUserWhoseTokenGoesWithCalls() throws Exception {
        HomeActivity home = AppHost.home();
        home.findViewById(R.id.loginLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The login screen is started for a result, under the sections fragment's login code.
        assertEquals(ListSeccionesFragment.LOGIN_INTENT, request.requestCode);
        LoginActivity login = AppHost.startNext(LoginActivity.class);
        AppHost.logIn(login, "ana@example.com", "clave123");
        // A successful login finishes the screen with OK.
        AppHost.waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        User user = RaddioApplication.getDBController().getUser(AppHost.app());
        assertEquals("ana@example.com", user.getEmail());
        // The token saved on the device must be one the server issued for this user's id.
        assertEquals(Integer.valueOf(user.getId()), AppHost.server.userIdForToken(user.getToken()));

        // Handing the result to Home swaps the login entry for the logout one.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loginLayout).getVisibility());
        // The drawer's favourites come from a call that only answers with the user's token.
        List<String> expected = new ArrayList<>();
        // The expected names come from the server's favourite ids for this user, fetched directly,
        // so the drawer list must match them in order.
        for (int id : AppHost.server.favoriteRadioIds(user.getId())) expected.add(AppHost.fetchRadioDirectly(id).getNombre());
        ListView favs = home.findViewById(R.id.favsListView);
        AppHost.waitFor("user's favourites", () -> AppHost.names(favs).equals(expected));
    }

    @Test
    public void emptyFieldsOrAWrongPasswordKeepTheUserOut() throws Exception {
        // Built on its own, without Home, because this test needs no result delivered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.logIn(login, "", "");
        String required = login.getString(R.string.error_field_required);
        // Both empty inputs carry the required-field error.
        assertEquals(required, ((EditText) login.findViewById(R.id.login_input_email)).getError());
        assertEquals(required, ((EditText) login.findViewById(R.id.login_input_password)).getError());

        AppHost.logIn(login, "ana@example.com", "otra");
        // The wrong password's text comes back from the server and is shown as a toast.
        AppHost.waitFor("server's message", () -> "E-mail o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No user is stored, and the screen stays open.
        assertNull(RaddioApplication.getDBController().getUser(AppHost.app()));
    }

    @Test
    public void socialLoginStoresTheAccountItGives() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account comes from the server, and the stored name joins the given first and last
        // names as "Nuevo Oyente".
        login.socialLogin("fb-4711", "oyente@example.com", "Nuevo", "Oyente");
        AppHost.waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        User user = RaddioApplication.getDBController().getUser(AppHost.app());
        assertEquals("oyente@example.com", user.getEmail());
        assertEquals("Nuevo Oyente", user.getNombre());
        assertEquals(Integer.valueOf(user.getId()), AppHost.server.userIdForToken(user.getToken()));
    }

    @Test
    public void logoutFromTheSectionsMenuAsksThenForgetsTheUser() throws Exception {
        // Logging in first, through a login screen built on its own, means Home opens already
        // showing logout.
        AppHost.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ana@example.com", "clave123");
        AppHost.waitFor("login", () -> RaddioApplication.getDBController().isLogged(AppHost.app()));
        HomeActivity home = AppHost.home();
        View logout = home.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.are_you_sure_close_session), shadowOf(ask).getMessage().toString());
        // The negative button keeps the session; idling the main looper lets any posted work run
        // before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(RaddioApplication.getDBController().getUser(AppHost.app()));

        logout.performClick();
        // Confirming removes the user, hides logout and brings the login entry back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("logged out", () -> home.findViewById(R.id.bttLogin).getVisibility() == View.VISIBLE);
        assertNull(RaddioApplication.getDBController().getUser(AppHost.app()));
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginLayout).getVisibility());
    }
}
