/*
 * Holds a string and a reference to another Test instance.
 */
package com.welrenix.patient.entity;

public class Test {
    public String AAA;
    public Test BBB;
}
