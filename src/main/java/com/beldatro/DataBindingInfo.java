/*
 * Declares an empty public class with no fields or methods.
 */
package com.beldatro;

public class DataBindingInfo {

}
