/*
 * Walks the avatar flow end to end. Tapping the head view opens a chooser dialog, and its album
 * option starts an ACTION_PICK, which the test answers with a 400×300 red PNG it writes itself.
 * The fragment then starts the crop library's CropImageActivity, and the crop result is fed back
 * so that the fragment posts the image on EventBus as base64. Native graphics mode makes bitmaps
 * really encode and decode, and the final size checks depend on that.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.soundcloud.android.crop.CropImageActivity;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar of user info: a photo chosen from the album (storage permission granted) is cropped
 * square by the crop library and handed on as base64, as UserInfoEditFragment receives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserAvatarFragmentTest {

    /**
     * EventBus 2 finds the handler by its onEventMainThread name and calls it on the main thread,
     * so base64 gets set while the looper is idled.
     */
    public static class Receiver {
        public String base64;

        public void onEventMainThread(UserAvatarFragment.OnPhotoCropWithBase64Event event) {
            base64 = event.base64;
        }
    }

    @Test
    public void albumPhotoIsCroppedAndSentAsBase64() throws Exception {
        startServerAndLogin("13800011002");
        Application app = RuntimeEnvironment.application;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Receiver receiver = new Receiver();
        // The receiver has to be registered before the crop result comes back, or the posted event
        // reaches no subscriber.
        EventBus.getDefault().register(receiver);

        Intent intent = SingleFragmentActivity.getIntent(app, SingleFragmentActivity.class, UserAvatarFragment.class, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        UserAvatarFragment fragment = find(activity.getSupportFragmentManager(), UserAvatarFragment.class);
        fragment.getView().findViewById(R.id.iv_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // layout runs on the dialog's decor view before findText searches it, and the album option
        // is then tapped through the parent of its text view.
        layout(decor);
        ((View) findText(decor, "从相册选择").getParent()).performClick();

        // The pick Intent is waited for rather than read at once, because it shows up only after
        // the main looper has run.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "album.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // try-with-resources closes the stream, so the PNG is complete on disk before its file Uri
        // is handed to the fragment.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the picked file's Uri as data is the usual shape of an ACTION_PICK reply.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
        // the crop frame is set up by a background job; a tap on done before it is there is dropped
        waitUntil(() -> ReflectionHelpers.getField(cropActivity, "cropView") != null);
        cropActivity.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitUntil(cropActivity::isFinishing);
        // The crop activity's result code and Intent are read from its shadow and delivered by
        // hand, since Robolectric does not route results between separately built activities.
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());

        waitUntil(() -> receiver.base64 != null);
        // Unregistering right after the event keeps this receiver from catching posts made by
        // later tests.
        EventBus.getDefault().unregister(receiver);
        byte[] png = Base64.decode(receiver.base64, Base64.DEFAULT);
        Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The 400×300 source comes back square and at most 200 px wide, and the crop leaves its
        // output file cropped.head in the cache directory.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertTrue(avatar.getWidth() <= 200);
        assertTrue(new File(app.getCacheDir(), "cropped.head").exists());
    }
}
