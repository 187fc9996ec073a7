/*
 * Schedules and cancels the weekly radio alarm through the system alarm service. saveAlarm parses
 * the alarm's "H:mm" time and calls saveAlarmForDay for each weekday flag that is set. That method
 * sets a weekly repeating RTC_WAKEUP alarm for AlarmaBoadcast, using request code 1760 plus the
 * Calendar day constant. saveAlarm then enables BootCompletedReceiver so the alarms are restored
 * after a reboot. cancelAlarms builds the same action, class and codes, so its PendingIntents
 * match and cancel those alarms, and it also disables that receiver.
 */
package com.qualetec.manager;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qualetec.broadcast.AlarmaBoadcast;
import com.qualetec.broadcast.BootCompletedReceiver;
import com.qualetec.raddio.model.Alarma;

import java.util.Calendar;

public class AlarmManager {

    public static void saveAlarm(Context context, Alarma alarma) {

        // The time must have hour and minute separated by a colon. A missing colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] horaParse = alarma.getHora().split(":");
        int hora = Integer.parseInt(horaParse[0]);
        int minuto = Integer.parseInt(horaParse[1]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hora);
        calendar.set(Calendar.MINUTE, minuto);
        calendar.set(Calendar.SECOND, 0);

        // The same calendar goes to every day; saveAlarmForDay works on a copy, so one day's shift
        // never moves the date for the next.
        if (alarma.isDomingo()) {
            saveAlarmForDay(context,calendar,Calendar.SUNDAY);
        }
        if(alarma.isLunes()){
            saveAlarmForDay(context,calendar,Calendar.MONDAY);
        }
        if(alarma.isMartes()){
            saveAlarmForDay(context,calendar,Calendar.TUESDAY);
        }
        if(alarma.isMiercoles()){
            saveAlarmForDay(context,calendar,Calendar.WEDNESDAY);
        }
        if(alarma.isJueves()){
            saveAlarmForDay(context,calendar,Calendar.THURSDAY);
        }
        if(alarma.isViernes()){
            saveAlarmForDay(context,calendar,Calendar.FRIDAY);
        }
        if(alarma.isSabado()){
            saveAlarmForDay(context,calendar,Calendar.SATURDAY);
        }
        //Habilitamos el receiver que reestablece las alarmas en el boot
        ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private static void saveAlarmForDay(Context context,Calendar calendar,int day){
        /** Seteamos la alarma **/
        Calendar calendarInicial = Calendar.getInstance();
        calendarInicial.setTime(calendar.getTime());
        android.app.AlarmManager alarm = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("alarm.app.radio");
        intent.setClass(context, AlarmaBoadcast.class);
        // Request codes run from 1761 for Sunday to 1767 for Saturday. Saving again with
        // FLAG_UPDATE_CURRENT yields the same PendingIntent, which replaces that day's earlier
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1760+day, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar actual = Calendar.getInstance();
        // Example with today Wednesday (4). Target Monday (2) gives -2, so it adds 5 days. Target
        // Friday (6) adds 2 days. Wednesday with the time already past adds 7 days, and Wednesday
        // later today adds 0.
        if(day - calendarInicial.get(Calendar.DAY_OF_WEEK) < 0){
            calendarInicial.add(Calendar.DAY_OF_YEAR, 7 - Math.abs(day - calendarInicial.get(Calendar.DAY_OF_WEEK)));
        }else if(day - calendarInicial.get(Calendar.DAY_OF_WEEK) == 0 && calendarInicial.before(actual) ){
            calendarInicial.add(Calendar.DAY_OF_YEAR, 7 - Math.abs(day - calendarInicial.get(Calendar.DAY_OF_WEEK)));
        }else{
            calendarInicial.add(Calendar.DAY_OF_YEAR, Math.abs(day - calendarInicial.get(Calendar.DAY_OF_WEEK)));
        }
        // The interval is 604 800 000 ms, one week, which still fits in an int.
        alarm.setRepeating(android.app.AlarmManager.RTC_WAKEUP, calendarInicial.getTimeInMillis(), (60 * 60 * 24 * 1000 * 7), pendingIntent);
    }

    public static void cancelAlarms(Context context) {
        android.app.AlarmManager alarm = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("alarm.app.radio");
        intent.setClass(context, AlarmaBoadcast.class);
        // Codes 1761 to 1767 cover Calendar.SUNDAY through SATURDAY, matching every code
        // saveAlarmForDay can create.
        for(int i = 1; i < 8; i++)
            alarm.cancel(PendingIntent.getBroadcast(context.getApplicationContext(),1760+i, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        //Deshabilitamos el receiver que reestablece las alarmas en el boot
        ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
