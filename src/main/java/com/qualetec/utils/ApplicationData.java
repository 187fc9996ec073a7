/*
 * Static helpers that read and write app settings in SharedPreferences files. "RADIO" holds the
 * play-retry flag, connection type, coordinates and alarm-setup flag; "ALARMA" holds one alarm;
 * "USER" is blanked by clearAll; the sleep hour is read from "Radio". getNextAlarm builds on
 * getAlarmaData to turn the stored alarm into a label for its next ring. Every write uses commit,
 * which saves to disk before returning, and its result is not checked.
 */
package com.qualetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualetec.raddio.model.Alarma;

import java.util.Calendar;

public class ApplicationData {

	public static String getSleepHour(Context contexto) {

		// File names are case-sensitive, so "Radio" is a different file from the "RADIO" used
		// elsewhere here; the value comes back as "" if it was never written.
		SharedPreferences pref = contexto.getSharedPreferences("Radio", Context.MODE_PRIVATE);
		return pref.getString("horario", "");

	}

	public static void setIntentarReproducir(Context context, boolean intentar){
		SharedPreferences pref = context.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("intentar", intentar);
		editor.commit();
	}

	public static boolean getIntentarReproducir(Context context){
		SharedPreferences pref = context.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
		// Reads false until setIntentarReproducir has stored a value.
		return pref.getBoolean("intentar", false);
	}

	public static void setTypeConexion(Context c, int type){
		SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("type_conexion", type);
		editor.commit();
	}

	public static int getTypeConexion(Context c){
		SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
		// -1 means no connection type has been stored yet.
		return pref.getInt("type_conexion", -1);
	}
	
	public static void setLatitud(Context c, String latitud) {
        // With a null context nothing is stored; coordinates are kept as strings, not numbers.
        if (c != null) {
            SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("latitud", latitud);
            editor.commit();
        }
    }

    public static String getLatitud(Context c) {
        if (c != null) {
            SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
            // "-1" is both the default for a missing key and the answer for a null context, so
            // callers cannot tell the two cases apart.
            return pref.getString("latitud", "-1");
        }
        return "-1";
    }

    public static void setLongitud(Context c, String longitud) {
        if (c != null) {
            SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("longitud", longitud);
            editor.commit();
        }
    }

    public static String getLongitud(Context c) {
        // Uses the same "-1" convention as getLatitud.
        if (c != null) {
            SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
            return pref.getString("longitud", "-1");
        }
        return "-1";
    }

    /**
     * Only one alarm is stored: every key in "ALARMA" is overwritten, so saving replaces the
     * previous alarm completely.
     */
    public static void setAlarmaData(Context c, Alarma alarma){
        SharedPreferences pref = c.getSharedPreferences("ALARMA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("nombreRadio", alarma.getNombreRadio());
        editor.putInt("volumen", alarma.getVolumen());
        editor.putString("urlStreeming", alarma.getUrlStreeming());
        editor.putString("urlImage", alarma.getUrlImage());
        editor.putBoolean("activa", alarma.isActiva());
        editor.putBoolean("repetir", alarma.isRepetir());
        editor.putBoolean("lunes", alarma.isLunes());
        editor.putBoolean("martes", alarma.isMartes());
        editor.putBoolean("miercoles", alarma.isMiercoles());
        editor.putBoolean("jueves", alarma.isJueves());
        editor.putBoolean("viernes", alarma.isViernes());
        editor.putBoolean("sabado", alarma.isSabado());
        editor.putBoolean("domingo", alarma.isDomingo());
        editor.putString("hora", alarma.getHora());
        editor.putString("dias_que_sono", alarma.getDiasQueSono());
        editor.putInt("radioId", alarma.getRadioId());
        editor.commit();
    }

    public static Alarma getAlarmaData(Context c){
        SharedPreferences pref = c.getSharedPreferences("ALARMA", Context.MODE_PRIVATE);
        // Constructor arguments follow the key order of setAlarmaData up to hora. Missing keys
        // give an inactive, non-repeating alarm at volume 50, enabled on all seven days, with
        // empty strings for the name, URLs and hour.
        Alarma alarma = new Alarma(pref.getString("nombreRadio", ""),pref.getInt("volumen", 50),pref.getString("urlStreeming", ""),
                pref.getString("urlImage", ""), pref.getBoolean("activa", false), pref.getBoolean("repetir", false), pref.getBoolean("lunes", true),
                pref.getBoolean("martes", true), pref.getBoolean("miercoles", true), pref.getBoolean("jueves", true),
                pref.getBoolean("viernes", true), pref.getBoolean("sabado", true), pref.getBoolean("domingo", true),
                pref.getString("hora", ""));
        // radioId and dias_que_sono are not constructor arguments, so they are set afterwards;
        // their defaults are 0 and empty.
        alarma.setRadioId(pref.getInt("radioId", 0));
        alarma.setDiasQueSono(pref.getString("dias_que_sono",""));
        return alarma;
    }

    /**
     * Keys are overwritten with blanks and ID -1 rather than removed, so later reads get these
     * values instead of their own defaults.
     */
    public static void clearAll(Context c){
        SharedPreferences pref = c.getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("NOMBRE", "");
        editor.putString("IMAGEN", "");
        editor.putString("APELLIDO", "");
        editor.putString("EMAIL", "");
        editor.putInt("ID", -1);
        editor.commit();
    }

    /**
     * Returns "Hoy - " plus the stored hour, a Spanish weekday name plus the hour, or "". The
     * empty result means the alarm is off, no weekday is enabled, or the first enabled day has
     * already rung and repeat is off. Active alarms need hora to hold two colon-separated
     * integers.
     */
    public static String getNextAlarm(Context context){
        Alarma alarma = ApplicationData.getAlarmaData(context);
        // getAlarmaData always builds an object, so only the isActiva test decides here.
        if(alarma != null && alarma.isActiva()){

            Calendar calendar = Calendar.getInstance();
            // Seconds and milliseconds are zeroed on both calendars, so the comparison below works
            // on whole minutes.
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);

            String[] parts = alarma.getHora().split(":");
            int horaParts = Integer.parseInt(parts[0]);
            int minutoParts = Integer.parseInt(parts[1]);

            Calendar dateToSave = Calendar.getInstance();
            dateToSave.set(Calendar.HOUR_OF_DAY, horaParts);
            dateToSave.set(Calendar.MINUTE, minutoParts);
            dateToSave.set(Calendar.SECOND, 0);
            dateToSave.set(Calendar.MILLISECOND, 0);
            boolean sameDay = false;
            // Whether today's alarm time is still ahead decides the first day tried. For example,
            // at 08:30 with hora 07:15 the search starts tomorrow; with hora 09:00 it starts today
            // and sameDay is true. At exactly the alarm minute the two times are equal, so it
            // counts as passed.
            if(calendar.getTimeInMillis() >= dateToSave.getTimeInMillis()) dateToSave.add(Calendar.DATE, 1);
            else sameDay = true;

            // Tries at most seven consecutive days from that start; the first day whose weekday
            // flag is set decides the result, and later days are not checked.
            for(int i = 1; i < 8; i ++){
                boolean active = false;
                // Day index: 1 = Monday ... 7 = Sunday
                int dayIndex = 0;

                if(Calendar.MONDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isLunes();
                    dayIndex = 1;
                }

                if(Calendar.TUESDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isMartes();
                    dayIndex = 2;
                }

                if(Calendar.WEDNESDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isMiercoles();
                    dayIndex = 3;
                }
                if(Calendar.THURSDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isJueves();
                    dayIndex = 4;
                }
                if(Calendar.FRIDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isViernes();
                    dayIndex = 5;
                }
                if(Calendar.SATURDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isSabado();
                    dayIndex = 6;
                }
                if(Calendar.SUNDAY ==  dateToSave.get(Calendar.DAY_OF_WEEK)){
                    active = alarma.isDomingo();
                    dayIndex = 7;
                }

                // Example: Wednesday 08:30, hora 07:15, only Monday enabled, repetir off,
                // dias_que_sono empty. Thursday through Sunday fail, and the fifth pass lands on
                // Monday and returns "Lunes - 07:15".
                if(active){
                    // "Hoy" needs the first pass and a time still ahead today; this branch does
                    // not consult dias_que_sono.
                    if(i == 1 && sameDay){
                        return "Hoy - " + alarma.getHora();
                    }else{
                        // dias_que_sono is matched by substring against Calendar.DAY_OF_WEEK
                        // numbers (SUNDAY = 1 … SATURDAY = 7), not against dayIndex. That is why Monday
                        // looks for "2" and Sunday looks for "1".
                        switch (dayIndex){
                            case 1:
                                // With repetir off, a day found in dias_que_sono returns "" at
                                // once instead of moving on to the next enabled day.
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(2+"")){
                                    return "Lunes - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 2:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(3+"")){
                                    return "Martes - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 3:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(4+"")){
                                    return "Miércoles - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 4:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(5+"")){
                                    return "Jueves - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 5:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(6+"")){
                                    return "Viernes - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 6:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(7+"")){
                                    return "Sábado - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                            case 7:
                                if(alarma.isRepetir() || !alarma.getDiasQueSono().contains(1+"")){
                                    return "Domingo - " + alarma.getHora();
                                }else{
                                    return "";
                                }
                        }
                    }

                }

                // Moves the candidate to the next calendar day for the following pass.
                dateToSave.add(Calendar.DATE, 1);
            }
        }

        // Reached when the alarm is inactive or no weekday flag is set.
        return "";
    }

    /**
     * Stores the flag under "RADIO"; getHasSetupAlarmOnce reads false until this is first called.
     */
    public static void setHasSetupAlarmOnce(Context c, boolean setup){
        SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("setup_alarm_once", setup);
        editor.commit();
    }

    public static boolean getHasSetupAlarmOnce(Context c){
        SharedPreferences pref = c.getSharedPreferences("RADIO", Context.MODE_PRIVATE);
        return pref.getBoolean("setup_alarm_once", false);
    }
}
