package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.content.rna.RnaUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The bundle work finds the newest React Native archive of the app's version on the backend,
 * downloads it, checks its MD5 and the script's SHA-1 and unpacks it. (The switch that follows on the
 * main thread needs ReactManager.init with a ContentAppHost, which nothing in the build provides yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class RnaUpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendFixture backend;

    /** WorkManager runs work with the context of the process it started in; the app asks the backend. */
    @Before
    public void startProcess() throws Exception {
        FreshProcess.start();
        backend = new BackendFixture();
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
    }

    private void storeArchive(byte[] content) throws Exception {
        backend.post("/_backend/react_native_archives", "{\"platform\":\"android\",\"version\":\"15.2.0\",\"scope\":\"content\",\"content\":\""
                + Base64.getEncoder().encodeToString(content) + "\"}");
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    @Test
    public void downloadsChecksAndUnpacksTheNewBundle() throws Exception {
        byte[] js = "console.log('news')".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("content.bundle"));
            out.write(js);
            out.putNextEntry(new ZipEntry("content.bundle.meta"));
            out.write(MessageDigest.getInstance("SHA-1").digest(js));
        }
        storeArchive(zip.toByteArray());

        RnaUpdateService.scheduleBundleWork();
        // verified archives are deleted once unpacked
        File bundles = new File(BundleStore.getBundlesDirectory(app));
        File archive = new File(bundles, "download");
        File script = new File(bundles, "content.android.15.2.0/content.bundle");
        for (int i = 0; i < 200 && !(script.exists() && !archive.exists()); i++) {
            Thread.sleep(50);
        }

        assertTrue(script.exists());
        assertFalse(archive.exists());
        assertEquals("console.log('news')", new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
    }

    /** The start handler starts the bundle update, which asks the backend for the app's archive. */
    @Test
    public void theStartHandlerStartsTheUpdate() throws Exception {
        storeArchive("news".getBytes(StandardCharsets.UTF_8));

        new MeAppStartHandler().initialize(app);
        // not a zip: the archive stays where it was downloaded
        File archive = new File(BundleStore.getBundlesDirectory(app), "download");
        for (int i = 0; i < 200 && archive.length() < 4; i++) {
            Thread.sleep(50);
        }

        assertEquals("news", new String(Files.readAllBytes(archive.toPath()), StandardCharsets.UTF_8));
    }
}
