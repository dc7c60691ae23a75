/*
 * Deletes stale training course folders from the course cache directory. The folder to keep is
 * passed into an RxJava chain on the io scheduler. The chain lists the cache directory and
 * recursively deletes every other folder whose name has the training prefix.
 */
package com.welrenix.dududoctor.physicaltraining.cache;

import com.welrenix.dududoctor.physicaltraining.config.Config;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * info: 训练课程缓存（DuDuDownloader 解压到 CACHE_DIR 下的 training_prefix_* 目录）
 */
public final class TrainingCache {

    private TrainingCache() {
    }

    /**
     * 删除过期缓存：保留 currentFolderName，删除其它课程目录
     */
    public static Subscription clearTrainingCoursesCache(String currentFolderName) {
        // Work runs off the caller's thread; the returned Subscription allows unsubscribing, and
        // errors are only printed.
        return Observable.just(currentFolderName)
                .observeOn(Schedulers.io())
                .subscribe(keep -> {
                    File[] files = new File(BaseViewModel.CACHE_DIR).listFiles();
                    // listFiles returns null when the directory is missing or unreadable, and then
                    // nothing is deleted.
                    if (files == null) {
                        return;
                    }
                    for (File file : files) {
                        if (file.isDirectory() && file.getName().startsWith(Config.CACHE_TRAINING_PREFIX) && !file.getName().equals(keep)) {
                            delete(file);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Children go first, because File.delete removes only empty directories; failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
