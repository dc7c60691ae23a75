/*
 * Declares an empty class with no fields or methods.
 */
package com.welrenix.patient.view;

public class TabView{

}
