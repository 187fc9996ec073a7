package com.qualetec.raddio.model;

/**
 * The wake-up alarm as ApplicationData stores it: radio to play, volume (0-100), time "HH:mm",
 * whether it is active and repeats, and the weekdays it rings on.
 */
public class Alarma {
    private String nombreRadio;
    private int volumen;
    private String urlStreeming;
    private String urlImage;
    private boolean activa;
    private boolean repetir;
    private boolean lunes, martes, miercoles, jueves, viernes, sabado, domingo;
    private String hora;
    private int radioId;
    /**
     * Record of the days the alarm already rang; kept and stored as given.
     */
    private String diasQueSono = "";

    public Alarma(String nombreRadio, int volumen, String urlStreeming, String urlImage, boolean activa,
                  boolean repetir, boolean lunes, boolean martes, boolean miercoles, boolean jueves,
                  boolean viernes, boolean sabado, boolean domingo, String hora) {
        this.nombreRadio = nombreRadio;
        this.volumen = volumen;
        this.urlStreeming = urlStreeming;
        this.urlImage = urlImage;
        this.activa = activa;
        this.repetir = repetir;
        this.lunes = lunes;
        this.martes = martes;
        this.miercoles = miercoles;
        this.jueves = jueves;
        this.viernes = viernes;
        this.sabado = sabado;
        this.domingo = domingo;
        this.hora = hora;
    }

    public String getNombreRadio() {
        return nombreRadio;
    }

    public int getVolumen() {
        return volumen;
    }

    public String getUrlStreeming() {
        return urlStreeming;
    }

    public String getUrlImage() {
        return urlImage;
    }

    /**
     * The stored image when it is already a full URL; otherwise the radio's image URL built from
     * radioId, as Radio builds it.
     */
    public String getAlarmImageAbsolute() {
        if (urlImage != null && urlImage.startsWith("http")) {
            return urlImage;
        }
        return new Radio(radioId, nombreRadio, "", urlStreeming).getImagen();
    }

    public boolean isActiva() {
        return activa;
    }

    public boolean isRepetir() {
        return repetir;
    }

    public boolean isLunes() {
        return lunes;
    }

    public boolean isMartes() {
        return martes;
    }

    public boolean isMiercoles() {
        return miercoles;
    }

    public boolean isJueves() {
        return jueves;
    }

    public boolean isViernes() {
        return viernes;
    }

    public boolean isSabado() {
        return sabado;
    }

    public boolean isDomingo() {
        return domingo;
    }

    public String getHora() {
        return hora;
    }

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public String getDiasQueSono() {
        return diasQueSono;
    }

    public void setDiasQueSono(String diasQueSono) {
        this.diasQueSono = diasQueSono;
    }
}
