/*
 * Checks what App does on launch under Robolectric. On a fresh install, the shipped MWB database
 * asset is copied into app_database, ext reads first, the page URL loads and AppPath exists. With
 * an older database already on disk, ext reads regular and that file's contents end up in MWB.
 * tearDown uninstalls, so each test starts without a data folder.
 */
package com.selvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The folder under Page.DATA where a launch puts the MWB database.
     */
    private final File databases = new File(Page.DATA, "app_database");

    @After
    public void tearDown() throws Exception {
        Page.uninstall();
    }

    @Test
    public void firstLaunchCopiesTheDatabaseLoadsThePageAndShowsTheSplash() throws Exception {
        Page page = new Page(true);
        byte[] shipped;
        try (InputStream in = page.app.getAssets().open("www/db/MWB")) {
            shipped = in.readAllBytes();
        }
        assertArrayEquals(shipped, Files.readAllBytes(new File(databases, "MWB").toPath()));
        assertEquals("first", page.app.ext);
        assertEquals(Page.URL, shadowOf((WebView) page.app.getWebView().getView()).getLastLoadedUrl());
        assertTrue(new File(App.AppPath).isDirectory());

        // The splash shows splashbc first, switches to splashcup after 2 s of main-looper time and
        // hides after another 2 s. idleFor advances that clock.
        assertEquals(R.drawable.splashbc, shadowOf(page.app.mContent.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.splashcup, shadowOf(page.app.mContent.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.app.mContent.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, page.app.mContent.getVisibility());
    }

    @Test
    public void laterLaunchMovesTheOldDatabaseToMwb() throws Exception {
        // Installs first so the old database files exist before App starts. The Page constructor's
        // own install call then does nothing, because madeDataFolder is already set.
        Page.install();
        File old = new File(databases, "file__0/0000000000000001.db");
        old.getParentFile().mkdirs();
        Files.write(new File(databases, "Databases.db").toPath(), new byte[0]);
        Files.write(old.toPath(), "old words".getBytes());

        Page page = new Page(true);
        assertEquals("regular", page.app.ext);
        assertEquals("old words", new String(Files.readAllBytes(new File(databases, "MWB").toPath())));
        assertFalse(old.exists());
    }
}
