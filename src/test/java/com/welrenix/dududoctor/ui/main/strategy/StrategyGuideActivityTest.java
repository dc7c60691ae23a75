/*
 * Checks the stage guide: StrategyGuideActivity opened for stage 2 takes its title from that
 * stage, shows a LargeImageView, and the share menu item opens SocialShareActivity with a
 * SocialShareParam naming the stage and linking to that stage's guide.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.shizhefei.view.largeimage.LargeImageView;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stage guide (from a stage header, a status change and choose status): its text, image view and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class StrategyGuideActivityTest {

    @Test
    public void guideOfStageSharesItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare activity to start from; the guide needs no screen behind it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // intent2Here is on the Kotlin companion object, so Java reaches it through Companion.
        StrategyGuideActivity.Companion.intent2Here(from, 2);
        // The start is read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        StrategyGuideActivity guide = Robolectric.buildActivity(StrategyGuideActivity.class, intent).setup().get();

        // The window title is the stage's guide title.
        assertEquals("成为更好的我，是爱你的开始", guide.getTitle().toString());
        // The image is shown in a LargeImageView rather than a plain ImageView.
        assertTrue(guide.findViewById(R.id.largeImageView) instanceof LargeImageView);

        // Clicking the menu item through the activity's shadow runs the same handler as a tap on
        // the toolbar.
        shadowOf(guide).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), share.getComponent().getClassName());
        // The share data travels as one Parcelable extra under the key "SocialShareParam".
        SocialShareParam param = share.getParcelableExtra("SocialShareParam");
        // The share title combines the app name, the stage name and the guide title.
        assertEquals("嘟嘟医生|育儿—成为更好的我，是爱你的开始", param.Title);
        // The shared link ends with the stage as its expandStatus parameter, here 2.
        assertTrue(param.Url.endsWith("?expandStatus=2"));
    }
}
