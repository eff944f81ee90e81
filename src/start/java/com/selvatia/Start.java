package com.selvatia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches App under Robolectric with the stand-ins and the back end on 127.0.0.1, then plays
 * the page: each line of the file named by -Dcalls (`Service action [json args]`) goes to Cordova as
 * cordova.exec sends it, and what Cordova sends back to the page is printed, with the activity
 * that App started, if any. Google Play's purchase
 * screen (the stand-in's, unpaid) gives its result back as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Page.backEnd();
        Page page = new Page(true);
        try {
            // Splitting into at most 3 parts keeps JSON args with spaces whole. Lines with fewer
            // than two words, such as blank lines, are skipped, and missing args become "[]".
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                String[] call = line.trim().split("\\s+", 3);
                if (call.length < 2) {
                    continue;
                }
                System.out.println("page -> " + line.trim());
                String sent = page.exec(call[0], call[1], call.length > 2 ? call[2] : "[]");
                // The purchase result reaches the page only after the screen answers, so those
                // messages are appended.
                if (page.finishPurchaseScreen()) {
                    sent += page.messages();
                }
                System.out.println("page <- " + sent);
                // Takes one started activity per line, so at most one is printed per call.
                Intent started = shadowOf(page.app).getNextStartedActivity();
                if (started != null) {
                    System.out.println("android <- " + started);
                }
            }
        } finally {
            Page.uninstall();
        }
    }
}
