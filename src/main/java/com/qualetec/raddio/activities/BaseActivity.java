/*
 * Base screen for the app's activities: it inflates the subclass layout, binds toolbar and drawer
 * views, wires the toolbar, and keeps the event bus registered only while resumed. It also hosts
 * two dialogs. The alarm dialog loads the saved Alarma and the filtered recent radios, then passes
 * the user's choices to saveAlarm. The sleep dialog stores a chosen time in calendarSleep through
 * the preset buttons or a time picker; Fijar writes it as "horario" in the "Radio" preferences and
 * calls accion to schedule the TimeAlarm broadcast. The fields calendarSleep, tvMin and
 * radiosRecientes are shared by these steps, so each dialog must be opened before its callbacks
 * run.
 */
package com.qualetec.raddio.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.broadcast.TimeAlarm;
import com.qualetec.manager.AlarmManager;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.adapter.RadiosRecientesAdapter;
import com.qualetec.raddio.fragments.MyRadiosListFragment;
import com.qualetec.raddio.model.Alarma;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.ApplicationData;
import com.qualetec.utils.BusManager;
import com.qualetec.views.DelayedProgressDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * These bindings are optional, so a subclass layout may leave any of them out; the methods below
   * check for null, except initDrawerMenu.
   */
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.toolbar_back_button) View mToolbarBackButton;
  @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

  private MyRadiosListFragment mMenuFragment;
  protected Dialog progressDialog;

  /**
   * Subclasses return the layout that onCreate inflates before binding, so every view id bound
   * below is looked up in that layout.
   */
  protected abstract int getLayoutResourceId();

  public static final String MyPREFERENCES = "Radio";

  private SharedPreferences sharedpreferences;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResourceId());
    // Binding must follow setContentView, and initToolbar must follow binding, because it reads
    // mToolbar.
    ButterKnife.bind(this);

    initToolbar();

    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
  }

  /**
   * Call after onCreate, and only on screens whose layout has a drawer, because mDrawerLayout is
   * used without a null check; each drawer opening refreshes the radio list fragment and logs a
   * screen view.
   */
  protected void initDrawerMenu() {

    mMenuFragment =
        (MyRadiosListFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer_fragment);

    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override public void onDrawerSlide(View drawerView, float slideOffset) {}

      @Override public void onDrawerOpened(View drawerView) {
        if (mMenuFragment != null) mMenuFragment.updateView();
        trackScreenName(getString(R.string.analytics_screen_my_radios));
      }

      @Override public void onDrawerClosed(View drawerView) {}

      @Override public void onDrawerStateChanged(int newState) {}
    });
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  /**
   * Hides every built-in action bar title, home and logo element so that only the custom title and
   * back views inside the toolbar are shown.
   */
  @SuppressWarnings("ConstantConditions") private void initToolbar() {
    if (mToolbar != null) {
      mToolbar.setTitle("");
      setSupportActionBar(mToolbar);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayUseLogoEnabled(false);
      getSupportActionBar().setSubtitle("");
    }
  }

  public void setBackButtonEnabled(boolean enabled) {
    // Layouts without a back button make this a no-op; disabled uses GONE so the view takes no
    // space.
    if (mToolbarBackButton == null) return;
    if (enabled) {
      mToolbarBackButton.setVisibility(View.VISIBLE);
    } else {
      mToolbarBackButton.setVisibility(View.GONE);
    }
  }

  public void setTitle(String title) {
    if (mToolbarTitle != null) mToolbarTitle.setText(title);
  }

  // PAUSE Y RESUME DE LA ACTIVIDAD
  @Override protected void onResume() {
    super.onResume();
    // Registers on each resume and unregisters on each pause, so bus events reach the activity
    // only while it is in the foreground.
    BusManager.getInstance().register(this);
    setBackButtonEnabled(false);
  }

  @Override protected void onPause() {
    super.onPause();
    try {
      // Errors from unregistering are swallowed so that onPause always completes.
      BusManager.getInstance().unregister(this);
    } catch (Exception e) {
    }
  }

  protected void trackScreenName(String mScreenName) {
    // Null or empty names are ignored, so nothing empty is sent to analytics.
    if (mScreenName != null && !mScreenName.isEmpty()) {
      AnalyticsManager.getInstance(this).trackScreen(mScreenName);
    }
  }

  // ALGORITMOS ALARMA RADIO (DIALOGOS)
  public void mostrar_datos_alarma() {

    View promptsView =
        LayoutInflater.from(this).inflate(R.layout.alarm_config_dialog, null);

    //Creamos el constructor de la alerta
    AlertDialog.Builder alert = new AlertDialog.Builder(this);

    //Establecemos nuestro view
    alert.setView(promptsView);

    //Referenciamos nuestro spinner
    final Spinner spRadios = promptsView.findViewById(R.id.spRadios);

    //Referenciamos el timePicker
    final TimePicker timePicker = promptsView.findViewById(R.id.timePicker);

    //Referenciar el slider volumen
    final AppCompatSeekBar slVolumen = promptsView.findViewById(R.id.sliderVolumen);

    final AppCompatCheckBox cbLunes = promptsView.findViewById(R.id.radio_lunes);
    final AppCompatCheckBox cbMartes = promptsView.findViewById(R.id.radio_martes);
    final AppCompatCheckBox cbMiercoles = promptsView.findViewById(R.id.radio_miercoles);
    final AppCompatCheckBox cbJueves = promptsView.findViewById(R.id.radio_jueves);
    final AppCompatCheckBox cbViernes = promptsView.findViewById(R.id.radio_viernes);
    final AppCompatCheckBox cbSabado = promptsView.findViewById(R.id.radio_sabado);
    final AppCompatCheckBox cbDomingo = promptsView.findViewById(R.id.radio_domingo);

    // The saved alarm supplies the initial state of every control in the dialog.
    final Alarma alarma = ApplicationData.getAlarmaData(getApplicationContext());

    // Each checkbox update is posted to its view's message queue, so it runs later on the UI
    // thread rather than during dialog setup.
    cbLunes.post(new Runnable() {
      @Override public void run() {
        cbLunes.setChecked(alarma.isLunes());
      }
    });

    cbMartes.post(new Runnable() {
      @Override public void run() {
        cbMartes.setChecked(alarma.isMartes());
      }
    });

    cbMiercoles.post(new Runnable() {
      @Override public void run() {
        cbMiercoles.setChecked(alarma.isMiercoles());
      }
    });

    cbJueves.post(new Runnable() {
      @Override public void run() {
        cbJueves.setChecked(alarma.isJueves());
      }
    });

    cbViernes.post(new Runnable() {
      @Override public void run() {
        cbViernes.setChecked(alarma.isViernes());
      }
    });

    cbSabado.post(new Runnable() {
      @Override public void run() {
        cbSabado.setChecked(alarma.isSabado());
      }
    });

    cbDomingo.post(new Runnable() {
      @Override public void run() {
        cbDomingo.setChecked(alarma.isDomingo());
      }
    });

    ApplicationData.getNextAlarm(this);

    // An empty hour leaves the picker at its default time; otherwise "HH:mm" is split, so "07:05"
    // sets hour 7 and minute 5.
    if (!alarma.getHora().isEmpty()) {
      String hora = alarma.getHora();

      String[] tokens = hora.split(":");
      int hours = Integer.parseInt(tokens[0]);
      int minutes = Integer.parseInt(tokens[1]);

      timePicker.setCurrentHour(hours);
      timePicker.setCurrentMinute(minutes);
    }

    timePicker.setIs24HourView(true);

    // This list is kept in a field because saveAlarm checks it for emptiness after the dialog
    // closes.
    radiosRecientes = RaddioApplication.getDBController().getRecentsFiltered();
    final RadiosRecientesAdapter adapter =
        new RadiosRecientesAdapter(this, android.R.layout.simple_spinner_item, radiosRecientes);
    spRadios.setAdapter(adapter);
    int selected = 0, position = 0;
    // The spinner preselects the radio whose name matches the saved alarm, ignoring case and
    // skipping id 0; if several match, the last one wins, and with no match it falls back to
    // position 0.
    for (Radio radio : radiosRecientes) {
      if (radio.getId() != 0 && radio.getNombre().equalsIgnoreCase(alarma.getNombreRadio())) {
        selected = position;
      }
      position++;
    }
    if (!radiosRecientes.isEmpty()) {
      spRadios.setSelection(selected);
    }
    slVolumen.setProgress(alarma.getVolumen());

    Button btnCancelar = promptsView.findViewById(R.id.btnCancelar);
    Button btnGuardar = promptsView.findViewById(R.id.btnGuardar);
    final AlertDialog alert2 = alert.create();

    // Cancel still saves the current choices, with scheduleAlarm false, so the settings persist
    // without an alarm being set; it always dismisses the dialog.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        int selected = spRadios.getSelectedItemPosition();
        if (selected >= 0 && selected < adapter.getCount()) {
          Radio radio = adapter.getItem(selected);
          saveAlarm(radio, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), cbLunes.isChecked(),
              cbMartes.isChecked(), cbMiercoles.isChecked(), cbJueves.isChecked(), cbViernes.isChecked(),
              cbSabado.isChecked(), cbDomingo.isChecked(), false, slVolumen.getProgress()
          );
        }
        alert2.dismiss();
      }
    };
    btnCancelar.setOnClickListener(listener);

    btnGuardar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int selected = spRadios.getSelectedItemPosition();
        // Guardar saves and schedules only when a valid spinner row is selected; otherwise the
        // dialog stays open and a toast asks for a radio.
        if (selected >= 0 && selected < adapter.getCount()) {
          Radio radio = adapter.getItem(spRadios.getSelectedItemPosition());
          saveAlarm(radio, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), cbLunes.isChecked(),
              cbMartes.isChecked(), cbMiercoles.isChecked(), cbJueves.isChecked(), cbViernes.isChecked(),
              cbSabado.isChecked(), cbDomingo.isChecked(), true, slVolumen.getProgress());
          alert2.dismiss();
        } else {
          Toast.makeText(BaseActivity.this, "Debe seleccionar una radio válida", Toast.LENGTH_SHORT)
              .show();
        }
      }
    });

    alert2.show();
  }

  /**
   * Existing alarms are always cancelled first, so a call with scheduleAlarm false leaves no alarm
   * pending. The alarm is stored only when radiosRecientes is not empty; otherwise the user is
   * told to start playing a radio.
   */
  protected void saveAlarm(Radio radio, int hora, int minutos, boolean chkLunes, boolean chkMartes,
      boolean chkMiercoles, boolean chkJueves, boolean chkViernes, boolean chkSabado, boolean chkDomingo,
      boolean scheduleAlarm, int volumen) {
    //delete previous alarms
    AlarmManager.cancelAlarms(this);
    ApplicationData.setHasSetupAlarmOnce(this, true);

    // Only the hour and minute matter here: the date part of setTime is dropped when it is
    // formatted as "HH:mm", so 7 and 5 become "07:05".
    SimpleDateFormat sdfhora = new SimpleDateFormat("HH:mm");
    Calendar setTime = Calendar.getInstance();
    setTime.set(Calendar.HOUR_OF_DAY, hora);
    setTime.set(Calendar.MINUTE, minutos);
    if (!radiosRecientes.isEmpty()) {
      String nombreRadio = radio.getNombre();
      String imagenRadio = radio.getImagen();
      String urlradio = radio.getStreaming();
      Alarma alarma = new Alarma(nombreRadio, volumen, urlradio, imagenRadio, scheduleAlarm, true,
          chkLunes, chkMartes, chkMiercoles, chkJueves, chkViernes, chkSabado, chkDomingo,
          sdfhora.format(setTime.getTime()));
      // The radio id is stored alongside the name, stream and image copied into the Alarma.
      alarma.setRadioId(radio.getId());
      ApplicationData.setAlarmaData(getApplicationContext(), alarma);
      if (scheduleAlarm) AlarmManager.saveAlarm(this, alarma);

      String nextAlarm = ApplicationData.getNextAlarm(this);
      // The confirmation adds " el " before the next-alarm text unless it contains "Hoy"; an empty
      // string means no upcoming alarm, and a different message is shown.
      if (!nextAlarm.isEmpty()) {
        Toast.makeText(getApplicationContext(),
            getString(R.string.alarm_set_ok) + (nextAlarm.contains("Hoy") ? "" : " el ") + nextAlarm,
            Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(getApplicationContext(), R.string.alarm_set_offline, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(getApplicationContext(), "Debes empezar reproduciendo una radio!", Toast.LENGTH_LONG)
          .show();
    }
  }

  //PROGRAMACION DE LA ACCION DEL SLEEP
  ArrayList<Radio> radiosRecientes = new ArrayList<>();
  /**
   * Holds the sleep time chosen in the sleep dialog; null means nothing has been chosen yet, so
   * Fijar refuses to save.
   */
  private Calendar calendarSleep;
  /**
   * Set by function_sleep and then read by onClick and select_horaInicio, so those must only run
   * while that dialog has been created.
   */
  private TextView tvMin;

  /**
   * Lets callers learn the saved "HH:mm" sleep time, or that sleep mode was turned off.
   */
  public interface SleepListener {
    void onSave(String time);

    void onCancel();
  }

  public void function_sleep(final SleepListener listener) {
    View promptsView = LayoutInflater.from(this).inflate(R.layout.input_dialog_2, null);

    //Creamos el constructor de la alerta
    AlertDialog.Builder alert = new AlertDialog.Builder(this);

    //Establecemos nuestro view

    alert.setView(promptsView);

    final TextView tvMin0 = promptsView.findViewById(R.id.tvMin0);
    final TextView tvMin1 = promptsView.findViewById(R.id.tvMin1);
    final TextView tvMin2 = promptsView.findViewById(R.id.tvMin2);
    final TextView tvMin3 = promptsView.findViewById(R.id.tvMin3);
    final TextView tvMin4 = promptsView.findViewById(R.id.tvMin4);
    final TextView tvMin5 = promptsView.findViewById(R.id.tvMin5);
    tvMin = promptsView.findViewById(R.id.tvMin);
    final Button btnFijar = promptsView.findViewById(R.id.btnfijar);
    final Button btnCancelar = promptsView.findViewById(R.id.btncancelar);

    // The preset labels use the activity's own onClick, which changes calendarSleep and tvMin.
    tvMin0.setOnClickListener(this);
    tvMin1.setOnClickListener(this);
    tvMin2.setOnClickListener(this);
    tvMin3.setOnClickListener(this);
    tvMin4.setOnClickListener(this);
    tvMin5.setOnClickListener(this);

    final AlertDialog alert2 = alert.create();
    alert2.show();

    btnFijar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Fijar stores the chosen time as "horario", then calls accion, which reads it back; the
        // commit must finish before accion reads it.
        if (calendarSleep != null) {
          SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
          System.out.println("HORA " + formatter.format(calendarSleep.getTime()));

          alert2.cancel();
          SharedPreferences.Editor editor = sharedpreferences.edit();

          editor.putString("horario", formatter.format(calendarSleep.getTime()));

          editor.commit();
          accion(BaseActivity.this);
          String calendarSleepDate = formatter.format(calendarSleep.getTime());
          if (listener != null) {
            listener.onSave(calendarSleepDate);
          }
          Toast.makeText(BaseActivity.this, "La app se pondrá en modo sleep a las " + formatter.format(calendarSleep.getTime()),
              Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(BaseActivity.this, R.string.elija_la_hora_sleep, Toast.LENGTH_LONG).show();
        }
      }
    });

    // Cancelling clears "horario" and calendarSleep, so a later Fijar needs a new selection; no
    // scheduled broadcast is cancelled here.
    btnCancelar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        alert2.cancel();
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString("horario", "");

        editor.commit();

        if (listener != null) {
          listener.onCancel();
        }
        calendarSleep = null;
        Toast.makeText(BaseActivity.this, R.string.modo_sleep_desactivado, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Schedules the sleep broadcast to TimeAlarm for the stored "horario". The value must be an
   * "HH:mm" string, because an empty or malformed value fails to parse.
   */
  public static void accion(Context context) {

    SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    android.app.AlarmManager alarmManager =
        (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent;
    // The request code comes from the clock, so calls at different times usually create separate
    // pending intents instead of updating one.
    int requestcode = (int) System.currentTimeMillis();
    Calendar current = Calendar.getInstance();
    String hhmm = sharedpreferences.getString("horario", ""); //"11:11"
    String[] parts = hhmm.split(":");
    int horas = Integer.parseInt(parts[0]);
    int minitos = Integer.parseInt(parts[1]);

    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, horas);
    cal.set(Calendar.MINUTE, minitos);
    long currentMs = current.getTimeInMillis();
    long calMs = cal.getTimeInMillis();
    //if current is greater than the set time date goes to tomorrow
    if (currentMs > calMs) {
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }
    Intent intent = new Intent("sleep.app.radio");
    intent.setClass(context, TimeAlarm.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Seconds are cleared only after the comparison, so the broadcast fires at the start of the
    // chosen minute.
    cal.set(Calendar.SECOND, 0);
    pendingIntent = PendingIntent.getBroadcast(context, requestcode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // From Android M, setExactAndAllowWhileIdle still fires in Doze; on Lollipop setExact keeps
    // the exact time; older versions use set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alarmManager.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      alarmManager.setExact(android.app.AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    } else {
      alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }
  }

  /**
   * Opens a picker in 12-hour mode starting at the current time and stores the choice in
   * calendarSleep.
   */
  public void select_horaInicio() {
    Calendar mcurrentTime = Calendar.getInstance();
    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
    int minute = mcurrentTime.get(Calendar.MINUTE);
    System.out.println("entro a la ora");
    TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

      @Override public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar calHoy = Calendar.getInstance();
        calendarSleep = Calendar.getInstance();

        calendarSleep.set(Calendar.MINUTE, selectedMinute);
        calendarSleep.set(Calendar.HOUR_OF_DAY, selectedHour);

        //check if user set a time that has passed today
        if (calHoy.getTimeInMillis() > calendarSleep.getTimeInMillis()) {

          calendarSleep.add(Calendar.DAY_OF_YEAR, 1);
        }

        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
      }
    }, hour, minute, false);
    mTimePicker.show();
  }

  /**
   * Each preset sets calendarSleep to now plus a fixed offset and shows it in tvMin. For example,
   * tvMin2 at 22:40 gives 23:10. tvMin5 opens the time picker instead.
   */
  @Override public void onClick(View view) {
    Calendar alarmTime = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    switch (view.getId()) {
      case R.id.tvMin0:
        alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.MINUTE, 10);
        calendarSleep = alarmTime;
        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
        break;

      case R.id.tvMin1:
        alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.MINUTE, 15);
        calendarSleep = alarmTime;
        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
        break;

      case R.id.tvMin2:
        alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.MINUTE, 30);
        calendarSleep = alarmTime;
        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
        break;

      case R.id.tvMin3:
        alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.MINUTE, 45);
        calendarSleep = alarmTime;
        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
        break;

      case R.id.tvMin4:
        alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.MINUTE, 60);
        calendarSleep = alarmTime;
        tvMin.setText(sdf.format(calendarSleep.getTime()));
        tvMin.setVisibility(View.VISIBLE);
        break;

      case R.id.tvMin5:
        select_horaInicio();
        break;

      default:
        break;
    }
  }

  public void toggleDrawerMenu() {
    if (mDrawerLayout != null) {
      // The drawer sits at the END edge; screens without a drawer ignore this call.
      if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
        mDrawerLayout.closeDrawer(GravityCompat.END);
      } else {
        mDrawerLayout.openDrawer(GravityCompat.END);
      }
    }
  }

  public void showProgressDialog() {
    // The new dialog replaces the reference to any earlier one, so only the latest can be
    // dismissed.
    progressDialog = DelayedProgressDialog.show(this, false);
  }

  /**
   * Dismisses the dialog if it is showing and then cancels it; any exception is printed rather
   * than thrown.
   */
  public void dismissProgressDialog() {
    try {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        progressDialog.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
