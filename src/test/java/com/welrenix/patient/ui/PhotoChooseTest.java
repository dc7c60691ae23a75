/*
 * Exercises the photo pickers and image viewers under Robolectric without a device gallery.
 * Pictures answers every query on MediaStore's authority with three fixed rows, so
 * ChoosePhotoListActivity always has the same list to show. Each test builds a screen from the
 * intent that its launching helper recorded, clicks through a choice, and then reads either the
 * activity the screen started or the result intent it set. The first two tests start the server
 * through OldServerTestSupport before building PostsListActivityPatient as the launching host.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoDir;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing photos from the phone's pictures, the local preview and the big-image view. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's pictures: three images. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 1; i <= 3; i++) cursor.addRow(new Object[]{i, "/sdcard/DCIM/p" + i + ".jpg"});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; insert and getType return null,
         * and delete and update report 0 rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void chosenPhotosUpToTheMaximumGoBackToTheScreenThatAskedOrToTagging() {
        OldServerTestSupport.startServer();
        // The provider has to be registered before the list activity is built, because the grid
        // holds its three rows right after setup.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        PostsListActivityPatient host = Robolectric.buildActivity(PostsListActivityPatient.class).setup().get();
        // intent2Here(host, false, 2) records the start on the host with a limit of two, which
        // shows up in the refusal toast and in the 完成(2/2) label.
        ChoosePhotoListActivity.intent2Here(host, false, 2);
        ChoosePhotoListActivity list = Robolectric.buildActivity(ChoosePhotoListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // btn_done stays disabled while nothing is chosen.
        assertEquals(false, list.findViewById(R.id.btn_done).isEnabled());
        // Clicking all three chooses p1 and p2; the third click is refused with the maximum toast.
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        // Clicking position 0 again drops p1 and clicking position 2 adds p3, so the result holds
        // p2 and then p3, in click order.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("完成(2/2)", ((TextView) list.findViewById(R.id.btn_done)).getText().toString());

        // Done starts PostsListActivityPatient with the chosen items under INTENT_KEY_LOCALITEMS.
        list.findViewById(R.id.btn_done).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(PostsListActivityPatient.class.getName(), back.getComponent().getClassName());
        ArrayList<LocalPhotoItem> chosen = back.getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
        assertEquals("/sdcard/DCIM/p2.jpg", chosen.get(0).path);
        assertEquals("/sdcard/DCIM/p3.jpg", chosen.get(1).path);

        // a question's photo: one, tagged first, then back to the question
        ChoosePhotoListActivity.intent2Here(host, true);
        // Built with true as the flag and no count; position 1, p2, is chosen.
        ChoosePhotoListActivity tagged = Robolectric.buildActivity(ChoosePhotoListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((GridView) tagged.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        tagged.findViewById(R.id.btn_done).performClick();
        // With true, done starts PatientPhotoTagActivity for p2, and EXTRA_TARGETCLASS names
        // PostsListActivityPatient as the screen that follows tagging.
        Intent tag = shadowOf(tagged).getNextStartedActivity();
        assertEquals(PatientPhotoTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p2.jpg", tag.getStringExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoPath"));
        assertEquals(PostsListActivityPatient.class.getName(), tag.getStringExtra("EXTRA_TARGETCLASS"));
    }

    @Test
    public void photosChosenInTheAlbumPickerGoBackAsTheLaunchersResult() {
        OldServerTestSupport.startServer();
        PostsListActivityPatient host = Robolectric.buildActivity(PostsListActivityPatient.class).setup().get();
        // intent2Here records a start for result on the host, with REQUEST_CHOOSEPHOTO as the
        // request code checked below.
        ChoosePhotoActivity.intent2Here(host, false, 2);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // a result comes back only to a launch that asks for one
        assertEquals(ChoosePhotoActivity.REQUEST_CHOOSEPHOTO, started.requestCode);
        ChoosePhotoActivity chooser = Robolectric.buildActivity(ChoosePhotoActivity.class, started.intent).setup().get();
        // Posting an album with one photo on EventBus fills the chooser's frag_photogrid, which is
        // what makes position 0 clickable.
        LocalPhotoDir album = new LocalPhotoDir("DCIM");
        album.addItem(new LocalPhotoItem(1, "/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p1.jpg", 0));
        EventBus.getDefault().post(album);
        ((GridView) chooser.findViewById(R.id.frag_photogrid)).performItemClick(null, 0, 0);
        // The choose menu item sets RESULT_OK, with the chosen items under EXTRA_CHOOSEDPHOTO.
        shadowOf(chooser).clickMenuItem(R.id.action_choose);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        ArrayList<LocalPhotoItem> chosen = shadowOf(chooser).getResultIntent().getParcelableArrayListExtra(ChoosePhotoActivity.EXTRA_CHOOSEDPHOTO);
        assertEquals("/sdcard/DCIM/p1.jpg", chosen.get(0).path);
    }

    @Test
    public void previewDeletesAPhotoAndBigImagesPage() {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(new LocalPhotoItem(1, "/sdcard/a.jpg", "/sdcard/a.jpg", 0));
        photos.add(new LocalPhotoItem(2, "/sdcard/b.jpg", "/sdcard/b.jpg", 0));
        // img_path_index 1 opens the preview on the second of two photos, so the index reads 2/2.
        Intent preview = new Intent(app, ViewLocalImageActivityPatient.class).putExtra("img_path_index", 1).putParcelableArrayListExtra("INTENT_KEY_LOCALITEMS", photos);
        ViewLocalImageActivityPatient local = Robolectric.buildActivity(ViewLocalImageActivityPatient.class, preview).setup().get();
        assertEquals("2/2", ((TextView) local.findViewById(R.id.tv_index)).getText().toString());
        // Deleting b.jpg leaves one photo, and the index becomes 1/1.
        local.findViewById(R.id.btn_delete).performClick();
        assertEquals("1/1", ((TextView) local.findViewById(R.id.tv_index)).getText().toString());
        // Done returns RESULT_OK with the remaining list under INTENT_KEY_LOCALITEMS: only a.jpg.
        local.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
        ArrayList<LocalPhotoItem> left = shadowOf(local).getResultIntent().getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
        assertEquals(1, left.size());
        assertEquals("/sdcard/a.jpg", left.get(0).path);

        // Index 1 of three URLs is shown as 2/3: the index passed in is zero-based and the counter
        // is one-based.
        IntentUtils.toBigImageActivity(app, new String[]{"http://127.0.0.1/1.png", "http://127.0.0.1/2.png", "http://127.0.0.1/3.png"}, 1);
        ViewBigImageActivityPatient big = Robolectric.buildActivity(ViewBigImageActivityPatient.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2/3", ((TextView) big.findViewById(R.id.tv_index)).getText().toString());
    }
}
