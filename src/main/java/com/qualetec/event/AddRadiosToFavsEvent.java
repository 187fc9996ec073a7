/*
 * Empty event class that carries no data, so any instance can signal only by its type.
 */
package com.qualetec.event;

public class AddRadiosToFavsEvent {}
