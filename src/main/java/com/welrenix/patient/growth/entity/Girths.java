/*
 * Integer codes for the four measured quantities, checked by lint through @IntDef where annotated.
 */
package com.welrenix.patient.growth.entity;

import android.support.annotation.IntDef;

@IntDef({Girths.WEIGHT, Girths.HEIGHT, Girths.HEAD, Girths.BMI})
public @interface Girths {
     int WEIGHT = 0;
     int HEIGHT = 1;
     int HEAD = 2;
     int BMI = 3;
}
