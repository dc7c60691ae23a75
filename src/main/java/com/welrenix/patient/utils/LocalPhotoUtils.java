/*
 * Queries the external image store for ids and file paths, newest first, and groups them into
 * albums keyed by the name of each file's folder. A LinkedHashMap keeps albums in the order in
 * which their newest image was seen, so both the albums and the images inside them come out newest
 * first.
 */
package com.welrenix.patient.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.patient.entity.LocalPhotoDir;
import com.welrenix.patient.entity.LocalPhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 手机里的图片，按所在文件夹分成相册（新的在前）
 */
public class LocalPhotoUtils {
    private final Context mContext;

    private LocalPhotoUtils(Context context) {
        mContext = context;
    }

    public static LocalPhotoUtils newInstance(Context context) {
        return new LocalPhotoUtils(context);
    }

    /**
     * 每个文件夹一个相册，相册名为文件夹名
     */
    public ArrayList<LocalPhotoDir> getLocalImgList() {
        LinkedHashMap<String, LocalPhotoDir> dirs = new LinkedHashMap<String, LocalPhotoDir>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the id, 1 the file path.
                String path = cursor.getString(1);
                File parent = new File(path).getParentFile();
                // Folders are keyed by name alone, so same-named folders under different parents
                // share one album; a path with no parent goes under the empty name.
                String dirName = parent != null ? parent.getName() : "";
                LocalPhotoDir dir = dirs.get(dirName);
                if (dir == null) {
                    dir = new LocalPhotoDir(dirName);
                    dirs.put(dirName, dir);
                }
                dir.addItem(new LocalPhotoItem(cursor.getInt(0), null, path, ImageUtils.readPictureDegree(path)));
            }
            cursor.close();
        }
        return new ArrayList<LocalPhotoDir>(dirs.values());
    }
}
