/*
 * Tests the smaller screens and dialogs reached from the drawer, from the device picker and
 * directly, using the launch and drawer helpers from JumpUrlActivityTest. Each test builds a
 * screen, or shows a dialog over a launched MainActivity, and taps its buttons. It then checks
 * which intent was started and whether the screen finished or the dialog was removed.
 */
package com.ralvivik.tvcaster.ui.activity;

import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.drawerTap;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.idle;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.launch;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.text;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.wifiOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.AppSettingsDialog;
import app.dialog.ConnectResultDialog;

/** Help, the TV tutorials, the rating page and the small dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {

    @Before
    public void setUp() {
        JumpUrlActivityTest.noTv();
    }

    @Test
    public void helpFromTheDrawerOpensItsPageInTheBrowser() {
        Intent intent = drawerTap(R.id.helpText);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The link is shown as text. Tapping it starts MainActivity, not an outside browser, with
        // the link in the "help" extra, and the help screen finishes.
        assertEquals("http://support.example/help.html", help.linkView.getText().toString());
        help.linkView.performClick();
        Intent browser = shadowOf(help).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://support.example/help.html", browser.getStringExtra("help"));
        assertTrue(help.isFinishing());

        // A fresh instance built from the same intent checks that the close button also finishes
        // the screen.
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        again.closeButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void tvTutorialsFromTheDevicePicker() {
        MainActivity main = launch();
        wifiOn(main);
        // Wifi is turned on first. After idle(), the picker is looked up by its "selectDevices"
        // tag.
        main.findViewById(R.id.iv_scan).performClick();
        idle();
        SelectDeviceDialog picker = (SelectDeviceDialog) main.getSupportFragmentManager().findFragmentByTag("selectDevices");

        // The picker's settings row starts the smart TV tutorial screen.
        picker.settingsLayout.performClick();
        SmartTVSettingActivity tutorial = Robolectric.buildActivity(SmartTVSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(tutorial.getString(R.string.menu_smarttv_tutorial), tutorial.titleView.getText().toString());
        // The tutorial's help button opens HelpActivity with a different link in the "help" extra.
        tutorial.helpButton.performClick();
        Intent help = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://docs.example/help.html", help.getStringExtra("help"));
        tutorial.closeButton.performClick();
        assertTrue(tutorial.isFinishing());

        // The picker's browser row starts the page-browser receiver screen, titled with the
        // device_electron string.
        picker.browserLayout.performClick();
        Intent receiverIntent = shadowOf(main).getNextStartedActivity();
        PageBrowserReceiverActivity receiver = Robolectric.buildActivity(PageBrowserReceiverActivity.class, receiverIntent).setup().get();
        assertEquals(receiver.getString(R.string.device_electron), receiver.titleText.getText().toString());
        receiver.closeButton.performClick();
        assertTrue(receiver.isFinishing());
        // A second instance checks the back key: onKeyDown reports the key as handled, and the
        // screen finishes.
        PageBrowserReceiverActivity back = Robolectric.buildActivity(PageBrowserReceiverActivity.class, receiverIntent).setup().get();
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.isFinishing());
    }

    @Test
    public void scoreOpensThePlayStorePageAndCloses() {
        // The score screen starts the store intent as soon as it is set up and then finishes. The
        // com.android.vending package pins the market link to the Play store app.
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        Intent store = shadowOf(score).getNextStartedActivity();
        assertEquals("market://details?id=com.ralvivik.tvcaster", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(score.isFinishing());
    }

    @Test
    public void connectResultShowsTheOutcomeAndTellsItsListenerOnClose() {
        MainActivity main = launch();
        // A one-element array lets the anonymous listener count dismiss calls from inside its
        // methods.
        int[] dismissed = {0};
        DialogInterface listener = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { dismissed[0]++; }
        };
        ConnectResultDialog ok = new ConnectResultDialog(true, listener);
        ok.showNow(main.getSupportFragmentManager(), "connRes");
        assertEquals(main.getString(R.string.device_connect_success), ok.titleText.getText().toString());
        assertEquals(main.getString(R.string.device_connect_success_tips), text(ok.getView(), R.id.tv_dialog_message));
        // Closing removes the dialog and calls the listener's dismiss exactly once.
        ok.closeIcon.performClick();
        idle();
        assertFalse(ok.isAdded());
        assertEquals(1, dismissed[0]);

        // A null listener is accepted: closing the failure dialog still removes it.
        ConnectResultDialog failed = new ConnectResultDialog(false, null);
        failed.showNow(main.getSupportFragmentManager(), "connRes");
        assertEquals(main.getString(R.string.device_connect_failed), failed.titleText.getText().toString());
        failed.closeIcon.performClick();
        idle();
        assertFalse(failed.isAdded());
    }

    @Test
    public void appSettingsLaterClosesAndSettingsOpensThisAppsPage() {
        MainActivity main = launch();
        // Clearing the activities started during launch means the null check below sees only what
        // the later button starts.
        shadowOf(main).clearNextStartedActivities();
        AppSettingsDialog later = new AppSettingsDialog();
        later.showNow(main.getSupportFragmentManager(), "PermissionDenied");
        later.laterButton.performClick();
        idle();
        assertFalse(later.isAdded());
        // The later button closes the dialog without starting any activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        AppSettingsDialog settings = new AppSettingsDialog();
        settings.showNow(main.getSupportFragmentManager(), "PermissionDenied");
        // The settings button opens this app's details page in system settings, addressed by a
        // package: URI, and closes the dialog.
        settings.settingsButton.performClick();
        idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.ralvivik.tvcaster", page.getDataString());
        assertFalse(settings.isAdded());
    }
}
