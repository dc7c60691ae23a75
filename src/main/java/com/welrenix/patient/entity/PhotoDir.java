/*
 * Plain holder for a single name string.
 */
package com.welrenix.patient.entity;

public class PhotoDir{
    public String name;
}
