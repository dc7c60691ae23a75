/*
 * Hosts BrowsePhotoFragment to show either one photo path or an array of paths starting at an
 * index. It passes the launch intent through to the fragment and shows the current position as the
 * screen title.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.library.ui.BrowsePhotoFragment;

public class BrowsePhotoActivity extends PatientBaseActivity implements BrowsePhotoFragment.OnBrowsePhotoListener {
    public static void intent2Here(Context context, String photoPath) {
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putExtra("img_path", photoPath);
        context.startActivity(intent);
    }

    public static void intent2Here(Context context, String[] photoPathArray, int index) {
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putExtra("img_path_array", photoPathArray);
        intent.putExtra("img_path_index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intentArguments = getIntent();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, BrowsePhotoFragment.newInstance(intentArguments)).commit();
        }
    }

    @Override
    public void onBrowsePhoto(int index, int count) {
        // index counts from zero, so index 0 of 5 photos shows the title 1/5.
        setTitle((index + 1) + "/" + count);
    }
}
