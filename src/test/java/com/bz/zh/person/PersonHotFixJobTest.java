package com.bz.zh.person;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HotFixDialog;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

/** A hot patch the stand-in lists for the app version is loaded, and HotFixDialog offers the relaunch. */
@RunWith(StartTest.Runner.class)
public class PersonHotFixJobTest extends AppDriver.WithServer {
    /**
     * Added once before any test starts the app, so the startup already sees the patch.
     */
    @BeforeClass
    public static void listPatch() {
        JsonObject patch = new JsonObject();
        // 2510 is the version_code the server's version entry carries between tests, so this patch
        // applies to the app as served.
        patch.addProperty("version", "2510");
        patch.addProperty("patch_no", "2510-3");
        server.state().app("hotPatches").getAsJsonArray().add(patch);
    }

    @Test
    public void loadedPatchOffersTheRelaunch() {
        MainActivity main = AppDriver.startApp();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HotFixDialog));
        HotFixDialog dialog = fragment(main, HotFixDialog.class);
        // The loaded patch's id is recorded in the "sophix" preferences.
        assertEquals("2510-3", main.getSharedPreferences("sophix", Context.MODE_PRIVATE).getString("sophix_hotfix_patch_id", ""));
        // Not cancelable: relaunching is the only way out of the dialog.
        assertFalse(dialog.isCancelable());

        TextView fix = dialog.requireView().findViewById(R.id.tv_fix);
        assertEquals("立即重启", fix.getText().toString());
        // The trap makes System.exit throw SecurityException instead of ending the test JVM; the
        // previous manager is restored in finally so later tests are unaffected.
        SecurityManager previous = System.getSecurityManager();
        AppDriver.ExitTrap trap = new AppDriver.ExitTrap();
        System.setSecurityManager(trap);
        try {
            tap(fix);
        } catch (SecurityException expected) {
            // DeviceInfo.forceExit ends with exitProcess(0), stopped here
        } finally {
            System.setSecurityManager(previous);
        }
        // The trap records the exit status; 0 shows exitProcess(0) was reached, after the activity
        // finished and the process was killed.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
