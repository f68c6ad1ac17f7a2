/*
 * Tests for the settings tab's entries, the avatar upload and the picture viewer. The tab's
 * fragment is hosted in a bare AppCompatActivity, and each entry is clicked; the intent it starts
 * is read from the shadow without launching the target. The avatar upload feeds a simulated
 * gallery result back to the person screen. The test then waits until the server and
 * SobotLoginTools agree on the new face URL, and checks that the viewer saves the same bytes to
 * disk.
 */
package com.sobot.custom.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.setting.PersonSettingActivity;
import com.sobot.custom.activity.setting.PhotoActivity;
import com.sobot.custom.fragment.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings tab's entries and the avatar: each opens its screen, and the screens do their work.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Unlike the other test classes, this one has only a per-test hook. The first StandIn.server()
     * call starts the server.
     */
    @Before
    public void server() throws Exception {
        StandIn.server();
    }

    /**
     * Unlike the login helper in SettingsJobsTest, this one checks only that some result code
     * arrived, not that the login succeeded.
     */
    private static void login(String account, String password) throws Exception {
        TitleActivity any = Robolectric.buildActivity(com.sobot.custom.activity.setting.AboutActivity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        any.baselogin(account, password, (code, msg, o) -> result.set(code));
        assertTrue(StandIn.await(() -> result.get() != null));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndTheViewerSavesIt() throws Exception {
        login("boss@demo.test", "Boss1234");
        // The picture is read from the module's source tree by a relative path, so the test
        // depends on the working directory being the module directory.
        byte[] picture = Files.readAllBytes(new File("src/main/res/drawable/avatar_default.png").toPath());
        // The bytes are copied into the app's cache directory, and that file is the one the
        // gallery result points to.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(picked.toPath(), picture);

        PersonSettingActivity a = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        a.findViewById(R.id.rl_person_head).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The gallery request is captured rather than launched, so the test can answer it with a
        // chosen file.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Answering with RESULT_OK and a file Uri stands for the user picking that file.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(StandIn.await(() -> !SobotLoginTools.getInstance().getServiceInfo().getFaceImg().isEmpty()));
        // face() reads the URL stored on the server. It must equal the one cached by
        // SobotLoginTools.
        String url = face();
        assertEquals(url, SobotLoginTools.getInstance().getServiceInfo().getFaceImg());
        assertEquals(a.getString("wo_upload_headpic_success"), StandIn.lastToast());

        // the viewer shows the avatar and saves it
        Intent view = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("imageUrL", url);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, view).setup().get();
        // For a remote URL the viewer shows the download button.
        assertEquals(android.view.View.VISIBLE, photo.findViewById(R.id.st_iv_download).getVisibility());
        photo.findViewById(R.id.st_iv_download).performClick();
        String saved = photo.getString("sobot_download_img_success");
        // Saving happens in the background, so the test waits for the success toast.
        assertTrue(StandIn.await(() -> saved.equals(StandIn.lastToast())));
        File dir = new File(com.sobot.common.utils.SobotPathManager.getInstance().getPicDir());
        // Finds saved files whose names end with the file name SobotFileUtils takes from the URL.
        File[] files = dir.listFiles((d, n) -> n.endsWith(com.sobot.workorder.utils.SobotFileUtils.getFileName(url)));
        // Exactly one file must match, and its bytes must equal the original picture. This shows
        // the upload and download changed nothing.
        assertEquals(1, files.length);
        assertArrayEquals(picture, Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void localPictureIsShownWithoutSaving() {
        Intent view = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("imageUrL", "/sdcard/a.png");
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, view).setup().get();
        // For a local path the download button is hidden, and tapping the page closes the viewer.
        assertEquals(android.view.View.GONE, photo.findViewById(R.id.st_iv_download).getVisibility());
        photo.findViewById(R.id.rl_activity_photo).performClick();
        assertTrue(photo.isFinishing());
    }

    /**
     * Hosts the settings fragment in a bare activity with "isShowMyWordOrder" set to false.
     * commitNow attaches it at once, so its views exist when the method returns.
     */
    private static Activity settingsTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingFragment tab = new SettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowMyWordOrder", false);
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    /**
     * Clicks one entry and takes the next intent from the shadow's queue. Each call uses up one
     * intent, and the result is null if the click started nothing.
     */
    private static Intent open(Activity host, int entry) {
        host.findViewById(entry).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void settingsTabEntriesOpenTheirScreens() throws Exception {
        login("boss@demo.test", "Boss1234");
        Activity tab = settingsTab();
        Intent about = open(tab, R.id.about_us);
        assertEquals(com.sobot.custom.activity.setting.AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(com.sobot.custom.activity.setting.AboutActivity.class, about).setup().get();
        String version = com.sobot.custom.utils.VersionUtils.getVersionName(a);
        // The about screen's version label must end with the app's version name.
        assertTrue(((android.widget.TextView) a.findViewById(R.id.tv_about_version)).getText().toString().endsWith(version));

        Intent terms = open(tab, R.id.online_clause);
        assertEquals(com.sobot.custom.activity.WebViewActivity.class.getName(), terms.getComponent().getClassName());
        String url = terms.getStringExtra("url");
        // The terms entry must pass an https address in its "url" extra, and the web view must
        // load exactly that address.
        assertTrue(url.startsWith("https://"));
        Activity web = Robolectric.buildActivity(com.sobot.custom.activity.WebViewActivity.class, terms).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.sobot_mWebView)).getLastLoadedUrl());

        assertEquals(PhotoActivity.class.getName(), open(tab, R.id.setting_pc_head).getComponent().getClassName());
        assertEquals(PersonSettingActivity.class.getName(), open(tab, R.id.rl_setting_pc_info).getComponent().getClassName());
        assertEquals(com.sobot.custom.activity.setting.MessageNotificationActivity.class.getName(),
                open(tab, R.id.message_notification).getComponent().getClassName());
    }

    @Test
    public void turningNotificationsOffSilencesSoundAndVibrationAndTellsTheApp() {
        Activity a = Robolectric.buildActivity(com.sobot.custom.activity.setting.MessageNotificationActivity.class).setup().get();
        a.findViewById(R.id.img_open_notify).performClick();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Both entries are stored as the string "false". The default "" means a missing entry
        // fails.
        assertEquals("false", com.sobot.custom.utils.SharedPreferencesUtil.getStringData(app, "allow_notification", ""));
        assertEquals("false", com.sobot.custom.utils.SharedPreferencesUtil.getStringData(app, "allow_sound", ""));
        // With notifications off, the sound toggle is disabled.
        assertTrue(!a.findViewById(R.id.img_open_voice).isEnabled());
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry the notification-settings action and report vibration as
        // "false".
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.sobot.custom.setting.notification", last.getAction());
        assertEquals("false", last.getStringExtra("allow_vibrate"));
        // a new screen shows the kept choice
        Activity again = Robolectric.buildActivity(com.sobot.custom.activity.setting.MessageNotificationActivity.class).setup().get();
        // A fresh screen reads the saved choice, so the vibration toggle starts disabled.
        assertTrue(!again.findViewById(R.id.img_open_shake).isEnabled());
    }

    /**
     * Returns the server's stored faceImg for the account. It gives null if the field is missing
     * or empty, or if the lookup throws.
     */
    private static String face() {
        try {
            com.google.gson.JsonElement f = StandIn.start().agent("boss@demo.test").get("faceImg");
            return f == null || f.getAsString().isEmpty() ? null : f.getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
