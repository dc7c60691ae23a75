/*
 * Puts PhotoChoosedFragment in a bare DuduDoctorBaseActivity and drives its photo strip. The first
 * test goes from the add slot through the options dialog to the camera intent. It then acts as the
 * camera by writing the file whose path the fragment passed to the media scanner, returns
 * RESULT_OK and waits for the path to be listed. The second test makes RxJava's new-thread
 * scheduler a single worker and adds a real PNG, then deletes it on that worker, so the cell shows
 * a bitmap only if decoding ran there.
 */
package com.welrenix.dududoctor.corelib.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * PhotoChoosedFragment takes a photo through the camera once the permission is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PhotoChoosedFragmentTest {

    /**
     * The media scanner that Android runs on a camera intent's file output (for apps targeting
     * before Android 11); it keeps the file it was given.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static because Robolectric creates the provider, not the test. It stays null until the
         * first call and is then read as the photo's path.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // Whatever file was passed, the answer is a fixed content Uri in EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A RecyclerView creates view holders only once it is laid out, and
     * findViewHolderForAdapterPosition returns null for a position without a holder. So each list
     * is measured at exactly 480 px wide and up to 800 px tall, then placed, before a cell is
     * looked up.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    @Test
    public void takesAPhotoWithTheCamera() throws Exception {
        // The permission is granted first, so choosing 拍照 goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers MediaScanner under the media authority, so the call the camera path makes
        // lands in it and records the file path.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        DuduDoctorBaseActivity host = Robolectric.buildActivity(DuduDoctorBaseActivity.class).setup().get();
        PhotoChoosedFragment fragment = PhotoChoosedFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the add slot opens the options; "拍照" opens the camera
        RecyclerView photos = (RecyclerView) fragment.getView().findViewById(R.id.horizontal_listview);
        layout(photos);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo).performClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.<CharSequence>asList("拍照", "从相册选择"), options.getItems());
        RecyclerView items = options.getRecyclerView();
        // The dialog's list is a RecyclerView too, and it needs the same layout before its first
        // item can be clicked.
        layout(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The camera was started for result from the host activity, so the result must go back
        // through the host.
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the photo to the file the fragment named
        File photo = new File(MediaScanner.scanned);
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();

        // receiveResult matches the request by its intent, so the same camera intent is passed
        // back.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, about 2 s in all, for the
        // result's handling to add the photo.
        for (int i = 0; i < 100 && fragment.getChoosedPhotos().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one entry is expected: the path the fragment named for the camera.
        assertEquals(Arrays.asList(photo.getPath()), fragment.getChoosedPhotos());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodesAPhotoOffTheMainThread() throws Exception {
        // the cells' work off the main thread runs on this worker, so the test knows when it is done
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The hook sends every Schedulers.newThread() to the single worker, whose tasks run in
        // submission order.
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.from(worker));
        try {
            DuduDoctorBaseActivity host = Robolectric.buildActivity(DuduDoctorBaseActivity.class).setup().get();
            PhotoChoosedFragment fragment = PhotoChoosedFragment.newInstance(false);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            File photo = File.createTempFile("photo", ".png");
            FileOutputStream out = new FileOutputStream(photo);
            // A 40 by 40 ARGB_8888 bitmap compressed at quality 100 gives a real PNG file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            RecyclerView photos = (RecyclerView) fragment.getView().findViewById(R.id.horizontal_listview);
            ((PhotoChoosedFragment.PhotoAdapter) photos.getAdapter()).addPhotoItem(photo.getPath());
            // Adding to the adapter alone does not refresh the list; notifying and then laying out
            // binds cell 0, which starts its work on the worker.
            photos.getAdapter().notifyDataSetChanged();
            layout(photos);
            // the file is gone once the worker is done; a decoding left to the main thread finds nothing
            worker.submit(photo::delete).get();
            // Runs the main-thread work left once the worker is done, before the cell is read.
            shadowOf(Looper.getMainLooper()).idle();
            View cell = photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo);
            // A BitmapDrawable background with a bitmap shows that the decode succeeded while the
            // file still existed.
            assertNotNull(((BitmapDrawable) cell.getBackground()).getBitmap());
        } finally {
            // Reset in finally so later tests get RxJava's own new-thread scheduler again, and the
            // worker thread is stopped.
            RxJavaHooks.reset();
            worker.shutdown();
        }
    }
}
