/*
 * Shows a screen after a failed login, where the user can close it or use the refresh button to
 * post a retry request over EventBus once the network is connected. Callers open it through
 * intent2Here, which puts the action type into the intent.
 */
package com.welrenix.dududoctor.user.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils
import com.welrenix.dududoctor.corelib.view.EmptyStatusRefreshView
import com.welrenix.dududoctor.user.R

import de.greenrobot.event.EventBus

class LoginFailedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_failed)

        (findViewById(R.id.imgClose) as ImageView).setOnClickListener {
            finish()
        }

        intent.getIntExtra("actionType", -1)

        val viewStatusView = findViewById(R.id.viewEmpty) as EmptyStatusRefreshView
        viewStatusView.setOnRefreshBtnClickedListener {
            // Only ask for a new login attempt once the network is back
            if (NetWorkUtils.isNetworkConnected(this@LoginFailedActivity, false)) {
                EventBus.getDefault().post(LoginRetryEvent())
                // The screen closes only after a retry was posted; with no network the tap does
                // nothing and the screen stays open.
                finish()
            }
        }
    }

    /**
     * Being inner, each event holds this activity instance, and subscribers match it by type.
     */
    inner class LoginRetryEvent

    companion object {

        fun intent2Here(context: Context, actionType: Int) {
            val intent = Intent(context, LoginFailedActivity::class.java)
            intent.putExtra("actionType", actionType)
            // Adds the base activity's transition setting to the intent before it is started.
            DuduDoctorBaseActivity.appendAnimation(intent, 1)
            context.startActivity(intent)
        }
    }
}
