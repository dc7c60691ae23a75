package com.welrenix.dududoctor.physicaltraining.download;

import com.sun.net.httpserver.HttpServer;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.physicaltraining.cache.TrainingCache;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A course's training zip fetched over loopback, unpacked into the training cache, and the
 * cache cleared of other courses. (The REST stand-in serves no zip files; a loopback server here
 * serves one.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class DuDuDownloaderTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void courseZipIsUnpackedIntoTheCache() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("1301/video.mp4"));
            zos.write("motion".getBytes("UTF-8"));
            zos.closeEntry();
        }
        byte[] body = zip.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/static/sports1201.zip";
        File old = new File(BaseViewModel.CACHE_DIR, "training_prefix_sports1100");
        assertTrue(old.mkdirs());

        AtomicBoolean done = new AtomicBoolean();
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
        UserTestSupport.waitUntil(() -> done.get() || error.get() != null);
        assertEquals(null, error.get());

        File unpacked = new File(BaseViewModel.CACHE_DIR, BaseViewModel.getFolderNameByZipUrl(url) + "/1301/video.mp4");
        assertEquals("motion", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
        assertTrue(UserTestSupport.await(DuDuDownloader.getInstance().isDownloaded(url)));

        TrainingCache.clearTrainingCoursesCache(BaseViewModel.getFolderNameByZipUrl(url));
        UserTestSupport.waitUntil(() -> !old.exists());
        assertTrue(unpacked.exists());
        assertFalse(DuDuDownloader.getInstance().isDownloading(url));
    }
}
