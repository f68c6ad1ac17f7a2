/*
 * Console launcher (not a test): starts the stand-in server, then the app as a phone would (the manifest's
 * Application, then the launcher activity), prints the screen and reads commands from standard input:
 *   screen | click <id or text> | longclick <id or text> | type <id> <text> | enter <id> | back | allow | deny | restart
 *   | pick <file> | wait <seconds> | quit
 */
package com.sobot.run;

import android.app.Application;

import com.sobot.callsdk.ShadowWebRtc;
import com.sobot.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
// org.webrtc's media engine is native code for Android devices: as in the tests, its factory set-up is a stand-in here.
// A phone-sized screen.
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = {"org.webrtc"},
        shadows = {ShadowWebRtc.Factory.class, ShadowWebRtc.FactoryBuilder.class, ShadowWebRtc.Encoder.class, ShadowWebRtc.Decoder.class,
        ShadowWebRtc.Connection.class, ShadowWebRtc.Stream.class})
public class Launcher {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("sobot.stub.port", 0));
        System.setProperty("sobot.api.host", server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());
        // Failures come back as traces rather than exceptions, so the server is still stopped
        // afterwards.
        JUnitCore.runClasses(Launcher.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Ends the process even if threads the app started are still alive.
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the media player's sources have a length, as on a phone; the app's own sounds (ring tone, raw resources)
        // loop, which Robolectric's player does in a busy loop at each wrap-around: they last an hour here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")).startsWith("http") ? 1000 : 3_600_000, 0));
        Device device = new Device();
        device.realTime = true;
        device.topWindowTouches = true;
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 2500);
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // the phone's clock keeps running while no command comes (the app's timers and polls go on)
        java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                // Every line is queued as it arrives. When input ends, the loop stops and the
                // "quit" added below makes the main loop break.
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (java.io.IOException ignored) {
            }
            lines.add("quit");
        });
        // A daemon thread, so a readLine still blocked on input does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        String line;
        while (true) {
            while ((line = lines.poll()) == null) device.run(50);
            // The limit of 3 keeps the rest of the line whole, so "type edit_email a b" gives the
            // text "a b". w is used only to check that arguments are present.
            String[] w = line.trim().split("\\s+", 3);
            String cmd = w[0];
            boolean ok = true;
            if (cmd.equals("quit")) {
                break;
            } else if (cmd.equals("click") && w.length > 1) {
                // substring(6) drops "click " and keeps any spaces in the target, so "click
                // Visitor Vera" looks for "Visitor Vera".
                ok = device.click(line.trim().substring(6).trim());
            } else if (cmd.equals("longclick") && w.length > 1) {
                ok = device.longClick(line.trim().substring(10).trim());
            } else if (cmd.equals("allow") || cmd.equals("deny")) {
                ok = device.answerPermission(cmd.equals("allow"));
            } else if (cmd.equals("pick") && w.length > 1) {
                ok = device.pick(new java.io.File(line.trim().substring(5).trim()));
            } else if (cmd.equals("restart")) {
                device.restart(2500);
            } else if (cmd.equals("type") && w.length > 2) {
                ok = device.type(w[1], w[2]);
            } else if (cmd.equals("enter") && w.length > 1) {
                ok = device.enter(w[1]);
            } else if (cmd.equals("back")) {
                device.back();
            } else if (cmd.equals("wait")) {
                // "wait 1.5" runs 1500 ms; a bare "wait" runs 1000 ms.
                device.run(w.length > 1 ? (long) (Double.parseDouble(w[1]) * 1000) : 1000);
            } else if (!cmd.equals("screen")) {
                System.out.println("commands: screen | click <id or text> | longclick <id or text> | type <id> <text> | enter <id> | back"
                        + " | allow | deny | pick <file> | restart | wait <seconds> | quit");
                continue;
            }
            // ok is false only when the device reports that a click, long click, type, enter,
            // permission answer or pick found nothing to act on.
            if (!ok) System.out.println("(not on the screen: " + line.trim() + ")");
            device.run(500);
            System.out.print(device.screen());
        }
    }
}
