/*
 * Extracts a zip file into a directory. unzipFile opens the archive named zipFile inside the
 * source directory and hands the stream to extractZipStream. That method writes each entry under
 * source/target, creating directories as needed and overwriting existing files. It refuses any
 * entry whose canonical path falls outside that target directory.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {
    public static void unzipFile(String zipFile, String source, String target) throws IOException {
        InputStream stream = new FileInputStream(new File(source, zipFile));
        extractZipStream(stream, source, target);
    }

    private static void extractZipStream(InputStream inputStream, String path, String subdir) throws IOException {
        byte[] buffer = new byte[1024];

        // The trailing separator lets entry names be appended directly, so "out" becomes "out/"
        // and entry "a/b.txt" gives "out/a/b.txt".
        if (!subdir.endsWith(File.separator)) {
            subdir += File.separator;
        }

        (new File(path, subdir)).mkdir();
        // Entries must stay inside the target directory.
        String targetRoot = new File(path, subdir).getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream, 1024));

        try {
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    return;
                }

                String entryPath = subdir + entry.getName();
                File file = new File(path, entryPath);
                String canonicalPath = file.getCanonicalPath();
                // Entry "../x.txt" under "out/" resolves to path/x.txt, which is outside path/out,
                // so extraction stops with an IOException; files already written stay in place.
                if (!canonicalPath.equals(targetRoot) && !canonicalPath.startsWith(targetRoot + File.separator)) {
                    throw new IOException("Zip entry outside of target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    continue;
                }

                File parentFile = file.getParentFile();
                if (null != parentFile && !parentFile.isDirectory()) {
                    parentFile.mkdirs();
                }

                // Passing false truncates any existing file with the same name.
                FileOutputStream fos = new FileOutputStream(file, false);
                BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);

                try {
                    int size;
                    while ((size = zis.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, size);
                    }

                    zis.closeEntry();
                } finally {
                    bos.flush();
                    bos.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the file stream opened by unzipFile, both at
            // the normal end and on error.
            zis.close();
        }
    }
}
