package com.welrenix.dududoctor.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TmpP4InflateCheckTest {
    static void tags(View v, List<Object> out) {
        if (v.getTag() != null) out.add(v.getTag());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tags(((ViewGroup) v).getChildAt(i), out);
    }
    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        String[] names = {"fragment_add_growth","fragment_bmi_range","fragment_bmi_record","fragment_bmidetail","fragment_class_test_result","fragment_diagnosis_calling_conversition","fragment_diagnosis_no_response","fragment_diagnosis_waiting_call","fragment_dignosis_result","fragment_do_training","fragment_evaluation_done","fragment_growth5_years","fragment_growth_detail_item","fragment_growth_summary","fragment_pause","fragment_pay","fragment_ready","fragment_rest","fragment_sign_in_item","fragment_training_done","fragment_weight_record"};
        for (String n : names) {
            int id = a.getResources().getIdentifier(n, "layout", a.getPackageName());
            try {
                View v = LayoutInflater.from(a).inflate(id, null, false);
                List<Object> t = new ArrayList<>();
                tags(v, t);
                assertEquals("layout/" + n + "_0", v.getTag());
                System.out.println("P4CHECK ok " + n + " " + t);
            } catch (Throwable e) {
                Throwable c = e; while (c.getCause() != null) c = c.getCause();
                System.out.println("P4CHECK fail " + n + " " + c);
            }
        }
    }
}
