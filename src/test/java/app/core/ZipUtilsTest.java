/*
 * Builds zip archives in a temporary folder and unpacks them with ZipUtils.unzipFile into a
 * subfolder named after the version. It checks file contents, nested folders, overwriting, and the
 * refusal of an entry that would land outside that subfolder. zip() writes name/content pairs, and
 * read() reads a file back relative to the temporary root.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** RnaUpdateService unpacks a downloaded React Native bundle archive into the bundles folder. */
public class ZipUtilsTest {

    /**
     * JUnit gives each test a new empty root and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Arguments are entry name, then content, repeated. Calling it again with the same name
     * replaces the archive.
     */
    private File zip(String name, String... entriesAndContents) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entriesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(entriesAndContents[i]));
                out.write(entriesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unpacksTheBundleWithItsFolders() throws IOException {
        zip("bundle.zip", "index.android.bundle", "console.log(1)", "drawable-mdpi/logo.png", "png");
        // The archive is passed by file name alone and sits in the root given as the second
        // argument. Its entries land under root/v42.
        ZipUtils.unzipFile("bundle.zip", folder.getRoot().getPath(), "v42");
        assertEquals("console.log(1)", read("v42/index.android.bundle"));
        // An entry with a folder in its name creates that folder under v42.
        assertEquals("png", read("v42/drawable-mdpi/logo.png"));

        // a newer archive overwrites the files of the same version
        zip("bundle.zip", "index.android.bundle", "console.log(2)");
        // Unpacking into the same version again replaces index.android.bundle with the newer
        // content.
        ZipUtils.unzipFile("bundle.zip", folder.getRoot().getPath(), "v42");
        assertEquals("console.log(2)", read("v42/index.android.bundle"));
    }

    @Test
    public void refusesEntriesOutsideTheTargetFolder() throws IOException {
        // ../v42x points at a sibling folder whose name begins with v42. A check that only
        // compares the start of the path text would let it through.
        zip("evil.zip", "../v42x/index.android.bundle", "x");
        try {
            ZipUtils.unzipFile("evil.zip", folder.getRoot().getPath(), "v42");
            fail("an entry outside the target was written");
        } catch (IOException expected) {
            // The failure must come before any file is written outside v42.
            assertFalse(new File(folder.getRoot(), "v42x/index.android.bundle").exists());
        }
    }
}
