/*
 * Shows one radio station in a tabbed pager, starts it playing when the autoplay setting allows,
 * and manages a sleep timer and the alarm and sleep menu items. onCreate reads the radio from the
 * intent extras and builds the pager. The pager's adapter creates each tab's fragment on first
 * request and keeps it in a field of the activity. A sleep time is chosen in a dialog, either from
 * preset minute offsets or from a time picker, and held in calendarSleep. It is then written as an
 * "HH:mm" string to the "Radio" preferences, and accion reads that string back to schedule an
 * exact alarm. A broadcast receiver, registered between onResume and onPause, refreshes the player
 * buttons on stream events.
 */
package com.qualetec.raddio.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.broadcast.TimeAlarm;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.manager.SettingsManager;
import com.qualetec.manager.SharedPreferencesManager;
import com.qualetec.raddio.fragments.CommentsFragment;
import com.qualetec.raddio.fragments.MyRadiosListFragment;
import com.qualetec.raddio.fragments.PerfilFragment;
import com.qualetec.raddio.fragments.PlayerFragment;
import com.qualetec.raddio.fragments.ReportRadioFragment;
import com.qualetec.raddio.fragments.SeguidoresFragment;
import com.qualetec.raddio.fragments.SponsoredFragment;
import com.qualetec.raddio.fragments.WebViewFragment;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.Settings;
import com.qualetec.raddio.model.User;
import com.qualetec.utils.ApplicationData;
import com.qualetec.utils.Utils;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RadioActivity extends BaseActivity implements OnClickListener {


	/**
	 * Bound to the main looper, so visitRunnable runs on the UI thread when its delay expires.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	public final static String ARG_RADIO = "radio";
	public final static String ARG_MODAL = "modal";
	/**
	 * The tab positions are shared by onPageSelected and TabsFragmentAdapter.getItem, and both
	 * switches must match the order of TAB_TITLES.
	 */
	private final static int FACEBOOK_POSITION = 1;
	private final static int TWITTER_POSITION = 2;

	/**
	 * The length of this array sets the adapter's page count, and each entry is the label of the
	 * tab at that index. For a local radio it is cut down to its first entry, which leaves only
	 * the player tab.
	 */
	private String[] TAB_TITLES = new String[] {
			"Reproductor",
			"Facebook",
			"Twitter",
			"Perfil",
			"Comentarios",
			"Favoritos",
			"Patrocinadas",
			"Opciones"};


	/**
	 * Set from ARG_MODAL; when true, onBackPressed plays the slide-out-bottom exit animation.
	 */
	private boolean modalMode;


	ViewPager mPager;
	PageIndicator mIndicator;

	/**
	 * The fragment fields below are filled lazily by TabsFragmentAdapter.getItem, so each tab
	 * keeps one instance for the life of the activity.
	 */
	private TabsFragmentAdapter mAdapter;
	private ReportRadioFragment mOpcionesFragment;
	private CommentsFragment mCommentsFragment;
	private PlayerFragment mPlayerFragment;
	private PerfilFragment mPerfilFragment;
	private WebViewFragment mFacebookFragment;
	private WebViewFragment mTwitterFragment;
	private MyRadiosListFragment mMenuFragment;
	private SeguidoresFragment mSeguidoresFragment;
	private SponsoredFragment mSponsoredFragment;
	private User mUser;

	/**
	 * Drawer that holds the favorites list, opened and closed on the END side from the favorites
	 * menu button.
	 */
	@BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

	private Radio radio;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records in preferences that the user has played a radio.
		SharedPreferencesManager.setPlayedRadio(this, true);

		if(getIntent().getExtras() != null) {
			if(getIntent().getExtras().containsKey(ARG_RADIO))
			radio = (Radio) getIntent().getExtras().getSerializable(ARG_RADIO); 
			modalMode = getIntent().getExtras().getBoolean(ARG_MODAL, false);

			// This must happen before the adapter is built, because the adapter reads
			// TAB_TITLES.length once, in its field initializer.
			if(radio != null && radio.isLocal())
				TAB_TITLES = new String[] {TAB_TITLES[0]};
		}

		// finish() does not return from onCreate, so the rest of the setup still runs. That is why
		// the call to playRadioIfNeeded checks radio for null again.
		if(radio != null){
			setTitle(radio.getNombre());
			AnalyticsManager.getInstance(this).trackViewRadio(radio);
		}else{
			Toast.makeText(this, R.string.radio_load_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		trackScreenName(getString(R.string.analytics_screen_player));
		// Uses the same "Radio" preferences file that onCreateOptionsMenu and accion read, so a
		// sleep time saved through this handle is visible to both.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		
		// 20*1000 ms is 20 seconds. The visit is reported only if this radio is still playing when
		// the delay runs out.
		mHandler.postDelayed(visitRunnable, 20*1000);
		// The drawer's list fragment is looked up by its container id. It may be null, so the
		// drawer listener checks it before refreshing.
		mMenuFragment = ((MyRadiosListFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer_fragment));

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View view, float v) {

			}

			@Override
			public void onDrawerOpened(View view) {
				if(mMenuFragment != null){
					// Reloads the favorites list each time the drawer opens, so changes made
					// elsewhere show up.
					mMenuFragment.updateView();
				}
			}

			@Override
			public void onDrawerClosed(View view) {

			}

			@Override
			public void onDrawerStateChanged(int i) {

			}
		});
		
		// Created only after any trimming of TAB_TITLES, so a local radio's pager shows a single
		// page.
		mAdapter = new TabsFragmentAdapter(getSupportFragmentManager());

		mPager = findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Keeps up to three pages on each side of the current one alive, so the web views and
		// lists are not rebuilt on every swipe.
		mPager.setOffscreenPageLimit(3);

		mPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Sends one analytics screen name per tab index; unknown indexes fall back to the
				// player screen.
				switch (arg0) {
					case 0:
						trackScreenName(getString(R.string.analytics_screen_player));
						break;
					case FACEBOOK_POSITION:
						trackScreenName(getString(R.string.analytics_screen_facebook));
						break;
					case TWITTER_POSITION:
						trackScreenName(getString(R.string.analytics_screen_twitter));
						break;
					case 3:
						trackScreenName(getString(R.string.analytics_screen_profile));
						break;
					case 4:
						trackScreenName(getString(R.string.analytics_screen_comments));
						break;
					case 5:
						trackScreenName(getString(R.string.analytics_screen_followers));
						break;
					case 6:
						trackScreenName(getString(R.string.analytics_screen_sponsored));
						break;
					case 7:
						trackScreenName(getString(R.string.analytics_screen_options));
						break;

					default:
						trackScreenName(getString(R.string.analytics_screen_player));
						break;
				}
			}

		});

		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The indicator takes its tab labels from the adapter's getPageTitle.
		mIndicator.setViewPager(mPager);

		// If loading the user fails, mUser stays null and visitRunnable sends 0 as the user id.
		try {
			mUser = RaddioApplication.getDBController().getUser(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(radio != null) playRadioIfNeeded();
	}
	/**
	 * Reports a visit only when the player state string is "radio_state_playing" and the playing
	 * radio has the same id as this one. Switching to another station within the 20 seconds
	 * therefore sends nothing.
	 */
	private Runnable visitRunnable = new Runnable() {
		@Override
		public void run() {
			if(RaddioApplication.getPlayerState().equals("radio_state_playing") && RaddioApplication.getRadio() != null && radio != null && RaddioApplication.getRadio().getId() == radio.getId()){
				String uuid = Utils.getUniqueID(RadioActivity.this);
				int userId = (mUser != null) ? mUser.getId() : 0;
				RaddioApplication.getAPIController().visit(radio ,uuid, userId);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Listens for the "notification" action only while in the foreground; onPause undoes this
		// registration.
		registerReceiver(receiver, new IntentFilter("notification"));
		setBackButtonEnabled(true);
		// Runs on each resume, so the alarm item shows whatever ApplicationData reports at that
		// moment.
		updateAlarmHour();

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Any exception from unregistering, for example when the receiver is not registered,
			// is ignored.
			if(receiver != null) unregisterReceiver(receiver);
		}catch (Exception e ) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The alarm label is refreshed before any item is handled. Any exception while handling is
		// swallowed, and the item is reported as handled.
		try {
			updateAlarmHour();
			switch (item.getItemId()) {
				case R.id.bar_favorites_button:
					// Each tap on the favorites button toggles the drawer between open and closed.
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					} else {
						mDrawerLayout.openDrawer(Gravity.END);
					}

					break;
				case R.id.bar_search_button:
					Intent i = new Intent(this, SearchActivity.class);
					// Starts the search screen with request code 99.
					startActivityForResult(i, 99);
					break;
				case R.id.bar_share_button:
					shareIt(radio);
					break;
				case R.id.bar_alarm_hour:
				// Both the time label item and the icon item open the same alarm dialog.
				case R.id.bar_alarm_button:
					mostrar_datos_alarma();
					break;
				case R.id.bar_sleep_hour:
				case R.id.bar_sleep_button:
					trackScreenName(getString(R.string.analytics_screen_sleep_function));
					function_sleep();
					break;
				case R.id.bar_records:
					startActivity(new Intent(this, RecordsActivity.class));
					break;
				case R.id.bar_settings:
					startActivity(new Intent(this, SettingsActivity.class));
					break;
			}
			return super.onOptionsItemSelected(item);
		}catch (Exception e){
			return true;
		}

	}

	/**
	 * Kept so the sleep dialog and updateAlarmHour can toggle items later. It stays null until
	 * onCreateOptionsMenu runs, and updateAlarmHour checks for that.
	 */
	Menu menu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.radio_menu, menu);

		SharedPreferences prefs = getSharedPreferences("Radio", Context.MODE_PRIVATE);
		// An empty "horario" value means no sleep time is set.
		String time = prefs.getString("horario", "");

		this.menu = menu;

		// Exactly one of the two sleep items is visible: the icon when no time is stored, or the
		// label "sleep at" plus the time when one is.
		if (time.isEmpty()) {

            menu.findItem(R.id.bar_sleep_hour).setVisible(false);

            menu.findItem(R.id.bar_sleep_button).setVisible(true);

        }else{

            menu.findItem(R.id.bar_sleep_hour).setVisible(true);
            menu.findItem(R.id.bar_sleep_button).setVisible(false);
            menu.findItem(R.id.bar_sleep_hour).setTitle(getString(R.string.menu_sleep_at) + time);

        }

		updateAlarmHour();

		return super.onCreateOptionsMenu(menu);
	}

	/*****
	 ****************************************************
	 ******************************************************
	 FUNCION PARA COMPARTIR RADIO
	 ***********************************************
	 ***********************************************
	 *************************************************
	 */

	private void shareIt(Radio radio) {
		// Builds a plain-text message with the radio's name, dial and a link that ends in its id
		// plus "-m", then lets the user pick an app through a chooser.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Hola! Te recomiendo escuchar esta radio: " + radio.getNombre() + " - " + radio.getDial() + " http://www.share-site.example/" + radio.getId() + "-m";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Compartir radio"));
	}

	/***********
	 ************************************************
	 ************************************************
	 FIN FUNCION PARA COMPARTIR RADIO
	 ******************
	 ***************
	 *********************************
	 */

	SharedPreferences sharedpreferences;

	/**
	 * The sleep time picked in the dialog. When it is null, pressing the set button shows a prompt
	 * and saves nothing.
	 */
	Calendar calendarSleep;
	/**
	 * The dialog label that shows the chosen time. It is reassigned every time function_sleep
	 * inflates a new dialog, and onClick and the time picker write to it.
	 */
	TextView tvMin;

	public void function_sleep() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View sleepDialog = inflater.inflate(R.layout.input_dialog_2, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(sleepDialog);

		final TextView tvMin0 = sleepDialog.findViewById(R.id.tvMin0);
		final TextView tvMin1 = sleepDialog.findViewById(R.id.tvMin1);
		final TextView tvMin2 = sleepDialog.findViewById(R.id.tvMin2);
		final TextView tvMin3 = sleepDialog.findViewById(R.id.tvMin3);
		final TextView tvMin4 = sleepDialog.findViewById(R.id.tvMin4);
		final TextView tvMin5 = sleepDialog.findViewById(R.id.tvMin5);
		tvMin = sleepDialog.findViewById(R.id.tvMin);

		final Button btnfijar = sleepDialog.findViewById(R.id.btnfijar);
		final Button btncancelar = sleepDialog.findViewById(R.id.btncancelar);

		// The six options are all handled by this activity's onClick. The first five add a fixed
		// number of minutes, and the last opens a time picker.
		tvMin0.setOnClickListener(this);
		tvMin1.setOnClickListener(this);
		tvMin2.setOnClickListener(this);
		tvMin3.setOnClickListener(this);
		tvMin4.setOnClickListener(this);
		tvMin5.setOnClickListener(this);

		final AlertDialog alert = builder.create();
		alert.show();

		btnfijar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Saves the time as "HH:mm", schedules the alarm, swaps the menu items to show the
				// time, and confirms it with a toast.
				if (calendarSleep != null) {

					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
					System.out.println("HORA " + dateFormat.format(calendarSleep.getTime()));
					alert.cancel();

					Editor editor = sharedpreferences.edit();
					editor.putString("horario", dateFormat.format(calendarSleep.getTime()));

					// commit() writes synchronously, so accion, which reads "horario" right away,
					// sees the new value.
					editor.commit();


					// accion parses the string just saved, so the seconds of calendarSleep are
					// dropped and the alarm fires at the start of that minute.
					accion(RadioActivity.this);
                    menu.findItem(R.id.bar_sleep_button).setVisible(false);


                    String time = dateFormat.format(calendarSleep.getTime());

                    menu.findItem(R.id.bar_sleep_hour).setTitle(getString(R.string.menu_sleep_at) + time);

                    menu.findItem(R.id.bar_sleep_hour).setVisible(true);


					Toast.makeText(RadioActivity.this, "La app se pondrá en modo sleep a las " + dateFormat.format(calendarSleep.getTime()),
							Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(RadioActivity.this, R.string.elija_la_hora_sleep, Toast.LENGTH_LONG).show();
				}

			}
		});




		btncancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				alert.cancel();

				// Clearing "horario" to "" makes the next onCreateOptionsMenu show the sleep icon
				// again.
				Editor editor = sharedpreferences.edit();
				editor.putString("horario", "");

				editor.commit();
                menu.findItem(R.id.bar_sleep_button).setVisible(true);
                menu.findItem(R.id.bar_sleep_hour).setVisible(false);

				// Resets the pending choice, so a later set without a new pick shows the prompt.
				calendarSleep = null;
				Toast.makeText(RadioActivity.this, R.string.modo_sleep_desactivado , Toast.LENGTH_LONG).show();

			}
		});


	}

	@Override
	public void select_horaInicio() {

		// The picker opens at the current hour and minute; false selects the 12-hour display.
		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);

		System.out.println("entro a la ora");
		TimePickerDialog mTimePicker = new TimePickerDialog(this, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");


				Calendar actual = Calendar.getInstance();

				// Seconds and milliseconds keep their current values; only the hour and minute are
				// replaced.
				calendarSleep = Calendar.getInstance();

				calendarSleep.set(Calendar.MINUTE, selectedMinute);
				calendarSleep.set(Calendar.HOUR_OF_DAY, selectedHour);

				
				// A time earlier than now moves to tomorrow. For example, at 22:30, picking 07:15
				// gives 07:15 on the next day.
				if(actual.getTimeInMillis() > calendarSleep.getTimeInMillis()){

					calendarSleep.add(Calendar.DAY_OF_YEAR, 1);

				}
				

				tvMin.setText(dateFormat.format(calendarSleep.getTime()));

				tvMin.setVisibility(View.VISIBLE);


			}
		}, hour, minute, false);
		mTimePicker.show();


	}

	/****************
	 ************************************************
	 *************************************************
	 FUNCION ACCION POR EL BOTON FIJAR DIALOG
	 ******************
	 ***********************
	 ****************************************
	 */

	public static void accion(Context context) {

		// Static, so it can be called with any Context, not only this activity. It expects
		// "horario" to hold "HH:mm". An empty or malformed value makes the split or
		// Integer.parseInt throw.
		SharedPreferences prefs = context.getSharedPreferences("Radio", Context.MODE_PRIVATE);
		System.out.println("Me llamaron");
		AlarmManager alarmMgr;
		PendingIntent alarmIntent;

		alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The request code is taken from the clock, so successive calls normally create separate
		// PendingIntents instead of updating one through FLAG_UPDATE_CURRENT.
		int requestCode = (int) System.currentTimeMillis();

		String str_sleep = prefs.getString("horario", "");
		String[] hordob = str_sleep.split(":");
		Calendar actual = Calendar.getInstance();


		Calendar dormir = Calendar.getInstance();

		int hora = Integer.parseInt(hordob[0]);//valor resultante de los elementos dobleados
		int min = Integer.parseInt(hordob[1]);//valor resultante de los elementos dobleados

		dormir.set(Calendar.HOUR_OF_DAY, hora);
		dormir.set(Calendar.MINUTE, min);
		
		// Same roll-forward as in the time picker. For example, at 23:50 a stored "23:40" is
		// scheduled for 23:40 tomorrow.
		if(actual.getTimeInMillis() > dormir.getTimeInMillis()){

			dormir.add(Calendar.DAY_OF_YEAR, 1);

		}
		Intent alarmIntentBr = new Intent("sleep.app.radio");
		// The explicit class sends the broadcast to TimeAlarm with the "sleep.app.radio" action.
		alarmIntentBr.setClass(context, TimeAlarm.class);
		alarmIntentBr.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Seconds are zeroed here, after the past-time check; milliseconds are left as they are.
		dormir.set(Calendar.SECOND, 0);

		alarmIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntentBr, PendingIntent.FLAG_UPDATE_CURRENT);

		// On API 23 and later the alarm is exact even in idle mode. Lollipop through API 22 use
		// setExact, and older versions fall back to set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, dormir.getTimeInMillis(), alarmIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alarmMgr.setExact(AlarmManager.RTC_WAKEUP, dormir.getTimeInMillis(), alarmIntent);
		} else {
			alarmMgr.set(AlarmManager.RTC_WAKEUP,  dormir.getTimeInMillis(), alarmIntent);
		}
		
	

	}

	/**
	 * Presets count from the moment of the tap: tvMin0 to tvMin4 add 10, 15, 30, 45 and 60
	 * minutes. For example, tvMin0 at 21:55 gives 22:05. tvMin5 opens the time picker instead.
	 */
	@Override
	public void onClick(View v) {
		Calendar actual = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		switch (v.getId()) {
			case R.id.tvMin0:
				actual = Calendar.getInstance();
				actual.add(Calendar.MINUTE, 10);
				calendarSleep = actual;
				tvMin.setText(dateFormat.format(calendarSleep.getTime()));
				tvMin.setVisibility(View.VISIBLE);
				break;
			case R.id.tvMin1:
				actual = Calendar.getInstance();
				actual.add(Calendar.MINUTE, 15);
				calendarSleep = actual;
				tvMin.setText(dateFormat.format(calendarSleep.getTime()));
				tvMin.setVisibility(View.VISIBLE);
				break;
			case R.id.tvMin2:
				actual = Calendar.getInstance();
				actual.add(Calendar.MINUTE, 30);
				calendarSleep = actual;
				tvMin.setText(dateFormat.format(calendarSleep.getTime()));
				tvMin.setVisibility(View.VISIBLE);
				break;
			case R.id.tvMin3:
				actual = Calendar.getInstance();
				actual.add(Calendar.MINUTE, 45);
				calendarSleep = actual;
				tvMin.setText(dateFormat.format(calendarSleep.getTime()));
				tvMin.setVisibility(View.VISIBLE);
				break;
			case R.id.tvMin4:
				actual = Calendar.getInstance();
				actual.add(Calendar.MINUTE, 60);
				calendarSleep = actual;
				tvMin.setText(dateFormat.format(calendarSleep.getTime()));
				tvMin.setVisibility(View.VISIBLE);
				break;
			case R.id.tvMin5:
				select_horaInicio();
				break;
			default:
				break;
		}
	}


	/**
	 * The toolbar image acts as the back button.
	 */
	@OnClick (R.id.toolbar_image) public void onClickOnBack(){
		onBackPressed();
	}


	/**
	 * Same name as the "Radio" literal used in onCreateOptionsMenu and accion, so all three share
	 * one preferences file.
	 */
	public static final String MyPREFERENCES = "Radio";

	/**
	 * Ensures the report screen for an offline web-only radio opens at most once per activity
	 * instance.
	 */
	private boolean mOfflineRadioAlertShowed = false;
	
	private int hora = 0;
	private int minuto = 0;
	/**
	 * Expects a "result" extra. "stream_error" shows the "error" text and refreshes the player
	 * buttons, "stream_state_change" only refreshes them, and any other value is ignored. The UI
	 * work is posted with runOnUiThread.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			Bundle bundle = intent.getExtras();

			if (bundle.getString("result").equals("stream_error")) {

				final String error = bundle.getString("error");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Utils.Toast(RadioActivity.this, error);
						PlayerFragment.updateButtons();
					}

				});

			}else if (bundle.getString("result").equals("stream_state_change")) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						PlayerFragment.updateButtons();
					}

				});

			}

		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A modal launch closes with the bottom slide-out animation instead of the default
		// transition.
		if(modalMode) overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	/**
	 * Shows the alarm icon when ApplicationData returns an empty string, and otherwise shows the
	 * time label with that text. It does nothing until the menu exists, and on any exception the
	 * menu is left unchanged.
	 */
	private void updateAlarmHour(){
		try {
			if (menu != null) {

				String alarHour = ApplicationData.getNextAlarm(this);

				if (alarHour.isEmpty()) {
					menu.findItem(R.id.bar_alarm_hour).setVisible(false);

					menu.findItem(R.id.bar_alarm_button).setVisible(true);
				} else {
					menu.findItem(R.id.bar_alarm_hour).setVisible(true);
					menu.findItem(R.id.bar_alarm_button).setVisible(false);
					menu.findItem(R.id.bar_alarm_hour).setTitle(alarHour);
				}
			}
		}catch (Exception e){
			//NO ACTUALIZO EL MENU!
		}
	}

	/**
	 * Acts only when autoplay is enabled and this radio is not already playing. A web-only radio
	 * that is offline opens ReportActivity with the radio instead of trying to play it.
	 */
	private void playRadioIfNeeded(){
		Settings settings = SettingsManager.getInstance(this).getSettings();
		if(settings != null && settings.isAutoplayEnabled()){

			if(!mOfflineRadioAlertShowed && !RaddioApplication.isPlayingThisRadio(radio)){
				if(radio.isOnlyWeb() && !radio.isOnline()){
					mOfflineRadioAlertShowed = true;

					Intent reportIntent = new Intent(this, ReportActivity.class);
					reportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					reportIntent.putExtra("radio", radio);

					startActivity(reportIntent);

				}else{
					RaddioApplication.play(radio);
				}
			}
		}

	}

	@Override
	protected int getLayoutResourceId() {
		// The layout holding the drawer, pager and tab indicator that onCreate looks up.
		return R.layout.simple_tabs;

	}


	class TabsFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Read once, when the adapter is constructed: 8 tabs, or 1 for a local radio.
		 */
		private int mCount = TAB_TITLES.length;

		public TabsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// The adapter can call this again for a position, and each case returns the fragment
			// cached in its activity field rather than creating a new one. Unknown positions
			// return the player.
			switch (position) {
				case 0:
					if(mPlayerFragment == null) mPlayerFragment = PlayerFragment.newInstance(radio);
					return mPlayerFragment;
				case FACEBOOK_POSITION:
					if(mFacebookFragment == null) mFacebookFragment = WebViewFragment.newInstance(radio, WebViewFragment.WebviewUrl.FACEBOOK);
					return mFacebookFragment;
				case TWITTER_POSITION:
					if(mTwitterFragment == null) mTwitterFragment = WebViewFragment.newInstance(radio, WebViewFragment.WebviewUrl.TWITTER);
					return mTwitterFragment;
				case 3:
					if(mPerfilFragment == null) mPerfilFragment = PerfilFragment.newInstance(radio);
					return mPerfilFragment;
				case 4:
					if(mCommentsFragment == null) mCommentsFragment = CommentsFragment.newInstance(radio);
					return mCommentsFragment;
				case 5:
					if(mSeguidoresFragment == null) mSeguidoresFragment = SeguidoresFragment.newInstance(radio);
					return mSeguidoresFragment;
				case 6:
					if(mSponsoredFragment == null) mSponsoredFragment = SponsoredFragment.newInstance();
					return mSponsoredFragment;
				case 7:
					if(mOpcionesFragment == null) mOpcionesFragment = ReportRadioFragment.newInstance(radio);
					return mOpcionesFragment;


				default:
					if(mPlayerFragment == null) mPlayerFragment = PlayerFragment.newInstance(radio);
					return mPlayerFragment;
			}

		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public String getPageTitle(int position) {

			// The index comes from the pager and must stay below mCount.
			return TAB_TITLES[position];
		}
	}



}
