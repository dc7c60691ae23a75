/*
 * Hosts Diagnosis10mClosedFragment. Status polling stops as soon as this screen is created.
 * Pressing back opens the main tab screen through Router.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.timeout10mclosed;

import android.os.Bundle;

import com.welrenix.dududoctor.ask.service.StatusUpdateService;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.router.Router;

public class Diagnosis10mClosedActivity extends DuduDoctorBaseActivity{
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusUpdateService.stopUpdate(this);
    // The fragment is added only on first creation, because after recreation the fragment manager
    // restores it and a second add would duplicate it.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, new Diagnosis10mClosedFragment())
        .commit();
    }
  }

  @Override
  public boolean onPreBackPressed(boolean isHome) {
    // The main tab screen is addressed by its class name as a string, so renaming that class would
    // silently break this navigation.
    Router.newInstance()
      .setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
      .start(this);
    return false;
  }
}
