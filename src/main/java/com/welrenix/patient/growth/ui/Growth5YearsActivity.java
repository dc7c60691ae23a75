/*
 * Activity that hosts one fragment through SingleFragmentActivity; Growth5YearsFragment.toHere
 * opens it with that fragment class and its arguments.
 */
package com.welrenix.patient.growth.ui;

import android.content.Context;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

public class Growth5YearsActivity extends SingleFragmentActivity {

    public static void toHere(Context context, int tab) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
