/*
 * Opens three chat screens directly with hand-built intents and checks that each uses its extras.
 * The web view loads the url extra, and the video screen names and plays the file packed by
 * newIntent. The photo screen finishes on a tap. Each activity is built with setup(), which takes
 * it through create, start and resume before its views are read.
 */
package com.sobot.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sobot.chat.R;
import com.sobot.chat.api.model.SobotCacheFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The screens other parts open show what their extras name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatScreensTest {

    @Test
    public void webViewLoadsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The local address is only recorded by the shadow WebView as the last loaded URL, so
        // nothing needs to answer it.
        intent.putExtra("url", "http://127.0.0.1/help/page.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.sobot_mWebView);
        assertEquals("http://127.0.0.1/help/page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoPlaysTheFileAddressAndShowsItsName() {
        SobotCacheFile file = new SobotCacheFile();
        file.setFileName("intro.mp4");
        file.setUrl("http://127.0.0.1/v/intro.mp4");
        // newIntent packs the whole SobotCacheFile, and both its name and its URL are read back
        // below.
        Intent intent = SobotVideoActivity.newIntent(RuntimeEnvironment.getApplication(), file);
        SobotVideoActivity activity = Robolectric.buildActivity(SobotVideoActivity.class, intent).setup().get();
        assertEquals("intro.mp4", ((TextView) activity.findViewById(R.id.sobot_file_name)).getText().toString());
        VideoView video = activity.findViewById(R.id.sobot_videoview);
        // The shadow VideoView keeps the URI string it was given, so the address is checked
        // without any playback.
        assertEquals("http://127.0.0.1/v/intro.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void photoClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SobotPhotoActivity.class);
        // An empty address is enough here, because only the tap on the big photo view is under
        // test.
        intent.putExtra("imageUrL", "");
        ActivityController<SobotPhotoActivity> c = Robolectric.buildActivity(SobotPhotoActivity.class, intent).setup();
        c.get().findViewById(R.id.sobot_big_photo).performClick();
        // isFinishing() turns true once finish() has been called, so the tap alone must close the
        // screen.
        assertTrue(c.get().isFinishing());
    }
}
