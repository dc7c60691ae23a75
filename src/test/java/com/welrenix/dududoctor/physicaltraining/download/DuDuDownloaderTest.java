/*
 * Fetches a course's motion list, downloads its zip with DuDuDownloader, and checks both the
 * unpacked files and the cache clean-up. The download reports through an rx Observer whose
 * completion or error sets shared atomics that the test polls. File names from the motion list are
 * resolved under the folder that BaseViewModel.getFolderNameByZipUrl derives from the zip URL.
 */
package com.welrenix.dududoctor.physicaltraining.download;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.physicaltraining.cache.TrainingCache;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A course's training zip fetched from the REST stand-in, unpacked into the training cache where
 * the training screen looks for its motions' files, and the cache cleared of other courses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DuDuDownloaderTest {
    @Test
    public void courseZipIsUnpackedIntoTheCache() throws Exception {
        UserTestSupport.startServerLoggedOut();
        // The result supplies both the zip URL to download and the motion list whose file names
        // are checked after unpacking.
        ActionsResponse course = UserTestSupport.await(RestApi.newInstance().getPregnantDaysSportsMotionList(0, 1, 100, 0)).Result;
        String url = course.SportsInfo.SportsZipUrl;
        File old = new File(BaseViewModel.CACHE_DIR, "training_prefix_sports1100");
        // Creates another course's folder so the later clear can be seen removing it; mkdirs
        // returns false if the folder already exists, and the test then fails here.
        assertTrue(old.mkdirs());

        AtomicBoolean done = new AtomicBoolean();
        // Atomics are used because the Observer callbacks may run on a different thread from the
        // polling test.
        AtomicReference<Throwable> error = new AtomicReference<>();
        DuDuDownloader.getInstance().download(url, new Observer<DownloadInfo>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onNext(DownloadInfo downloadInfo) {
            }
        });
        // Stops waiting on either outcome; the next line then fails, carrying the error, if one
        // arrived.
        UserTestSupport.waitUntil(() -> done.get() || error.get() != null);
        assertEquals(null, error.get());

        File folder = new File(BaseViewModel.CACHE_DIR, BaseViewModel.getFolderNameByZipUrl(url));
        for (TrainingAction action : course.SportsMotionList) {
            assertTrue(new File(folder, action.PlayUrl.get(0)).exists());
            // Each title voice must begin with the four ASCII bytes RIFF, the WAV container
            // header, so a real audio file was unpacked.
            assertEquals("RIFF", new String(Files.readAllBytes(new File(folder, action.TitleVoiceUrl).toPath()), "US-ASCII").substring(0, 4));
            assertTrue(new File(folder, action.GuideVoiceUrl).exists());
        }
        File unpacked = new File(folder, course.SportsMotionList.get(0).TitleVoiceUrl);
        assertTrue(UserTestSupport.await(DuDuDownloader.getInstance().isDownloaded(url)));

        // Clears every course folder except the one named, so the old folder goes while the
        // unpacked file stays.
        TrainingCache.clearTrainingCoursesCache(BaseViewModel.getFolderNameByZipUrl(url));
        UserTestSupport.waitUntil(() -> !old.exists());
        assertTrue(unpacked.exists());
        // Once the download has completed, the URL is no longer reported as downloading.
        assertFalse(DuDuDownloader.getInstance().isDownloading(url));
    }
}
