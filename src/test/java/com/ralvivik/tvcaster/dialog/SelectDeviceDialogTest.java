/*
 * Robolectric tests of the device picker, run against loopback UPnP renderers. setUp starts the
 * DLNA browser service and launches MainActivity, and tearDown stops the service and the renderers
 * after each test. Renderers are added or removed while the picker is open, and because the list
 * does not change the moment a renderer is added, the tests poll with await until rowOf returns a
 * row index (negative when the name is absent). The tests cover live list updates, closing before
 * the service binds, and a tap that shows timed progress and then swaps the picker for the result
 * dialog.
 */
package com.ralvivik.tvcaster.dialog;

import static app.cast.LoopbackRenderers.await;
import static app.cast.LoopbackRenderers.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.fragment.app.FragmentManager;

import com.ralvivik.castscreen.dlna.DLNABrowserService;
import com.ralvivik.tvcaster.MainActivity;

import java.util.concurrent.TimeUnit;

import org.jupnp.model.meta.LocalDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import app.cast.DlnaPlayer;
import app.cast.LoopbackRenderers;
import app.cast2.CastDeviceManager;

@RunWith(RobolectricTestRunner.class)
public class SelectDeviceDialogTest {
    /**
     * Rebuilt for every test by setUp and stopped by tearDown, so renderers from one test never
     * appear in another.
     */
    LoopbackRenderers renderers;
    ServiceController<DLNABrowserService> browser;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        renderers = new LoopbackRenderers();
        browser = LoopbackRenderers.serveBrowser(RuntimeEnvironment.getApplication());
        activity = LoopbackRenderers.launchMain();
    }

    @After
    public void tearDown() {
        LoopbackRenderers.stop(browser, renderers);
    }

    @Test
    public void listsRenderersAsTheyComeAndGo() throws Exception {
        SelectDeviceDialog dialog = LoopbackRenderers.openPicker(activity);
        LocalDevice livingRoom = renderers.add("Living Room TV");
        renderers.add("Bedroom TV");
        // await keeps re-evaluating the condition until both names have a row, because the listing
        // can lag behind add.
        await("two renderers listed", () -> rowOf(dialog, "Living Room TV") >= 0 && rowOf(dialog, "Bedroom TV") >= 0);

        renderers.remove(livingRoom);
        await("one renderer gone", () -> rowOf(dialog, "Living Room TV") < 0);
        // Bedroom TV is still listed, which shows that removal takes out only the removed
        // renderer's row.
        assertTrue(rowOf(dialog, "Bedroom TV") >= 0);
    }

    /** Closing the picker before the UPnP service has connected closes it cleanly. */
    @Test
    public void closesBeforeTheUpnpServiceConnects() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes bindService fail for this component, so the picker never gets its
        // service connection, and the close path is exercised in that state.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNABrowserService.class));
        SelectDeviceDialog dialog = LoopbackRenderers.openPicker(activity);
        dialog.closeButton.performClick();
        // Runs the pending fragment transaction so the removal has taken effect before the lookup.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("selectDevices"));
    }

    @Test
    public void tapConnectsWithProgressAndShowsResult() throws Exception {
        SelectDeviceDialog dialog = LoopbackRenderers.openPicker(activity);
        renderers.add("Living Room TV");
        await("renderer listed", () -> rowOf(dialog, "Living Room TV") >= 0);

        LoopbackRenderers.tapRow(dialog, rowOf(dialog, "Living Room TV"));
        // Progress is 30 right after the tap and 60 after one simulated second; after a further
        // second the test expects the connection to be finished.
        assertEquals(30, dialog.progressBar.getProgress());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(60, dialog.progressBar.getProgress());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        CastDeviceManager manager = CastDeviceManager.getInstance(activity);
        // 3 is the state getState reports once this tap has connected; CastLocalItemTest reads 1
        // while the picker is still open.
        assertEquals(3, CastDeviceManager.getState());
        assertTrue(manager.playerController instanceof DlnaPlayer);
        assertEquals("Living Room TV", manager.selectedDevice.getName());
        FragmentManager fm = activity.getSupportFragmentManager();
        // The picker, tagged "selectDevices", is gone and the result dialog tagged "connRes" has
        // taken its place.
        assertNull(fm.findFragmentByTag("selectDevices"));
        assertNotNull(fm.findFragmentByTag("connRes"));
    }
}
