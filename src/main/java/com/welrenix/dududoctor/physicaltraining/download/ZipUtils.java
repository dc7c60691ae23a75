/*
 * Extracts a zip archive into a directory entry by entry, reusing one buffer for all files.
 */
package com.welrenix.dududoctor.physicaltraining.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * info: zip 解压
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * 把 zipPath 解压到 outDir 目录下（目录不存在则创建）
     */
    public static void unZip(String zipPath, String outDir) throws IOException {
        File target = new File(outDir);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[2048];
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Canonical paths resolve ".." and links. Any entry that ends up outside outDir
                // throws an IOException and stops the extraction, and files already written stay.
                // Adding the separator keeps a sibling such as "out2" from passing as "out".
                String base = target.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created even when the archive lists no directory entries for
                // them.
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the file stream beneath it, and it runs even when
            // an entry fails.
            zis.close();
        }
    }
}
