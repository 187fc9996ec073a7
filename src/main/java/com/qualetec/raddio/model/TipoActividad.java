/*
 * Immutable record of one activity entry: user name, message, numeric tipo and accion codes, an
 * image string, and the edad and fec_post strings, all set once in the constructor and then only
 * read through getters.
 */
package com.qualetec.raddio.model;

public class TipoActividad {
    private String nom_usuario, mensaje, edad, fec_post, imagen;
    private int tipo, accion;
    /**
     * The parameter order differs from the field order: tipo and accion come third and fourth, and
     * imagen comes before edad and fec_post.
     */
    public TipoActividad(String nom_usuario, String mensaje, int tipo, int accion, String imagen, String edad, String fec_post){
        this.nom_usuario = nom_usuario;
        this.mensaje = mensaje;
        this.tipo = tipo;
        this.accion = accion;
        this.imagen = imagen;
        this.edad = edad;
        this.fec_post = fec_post;
    }
    public String getUsuario() {
        return nom_usuario;
    }

    public String getMensaje(){
        return mensaje;
    }
    public int getTipo(){
        return tipo;
    }
    public int getAccion(){
        return accion;
    }

    public String getEdad() {
        return edad;
    }

    public String getFechaPost() {
        return fec_post;
    }

    public String getImagen() {
        return imagen;
    }
}
