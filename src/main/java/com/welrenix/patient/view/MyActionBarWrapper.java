/*
 * Holds one package-visible ActionBar field and defines no behaviour.
 */
package com.welrenix.patient.view;

import android.support.v7.app.ActionBar;

public class MyActionBarWrapper {
    ActionBar mActionBar;
}
