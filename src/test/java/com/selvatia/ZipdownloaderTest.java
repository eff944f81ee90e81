/*
 * Runs the Zipdownloader plugin's downloadFile against the shared BackEnd and compares the
 * unpacked files with the source folder. A known id must succeed, leave the files under AppPath/1,
 * leave no temp file and close the latest dialog. An unknown id must fail and leave AppPath empty.
 */
package com.selvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wordpack download from the back end stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ZipdownloaderTest {
    private final File wordpack = new File("example/wordpacks/1");
    private Page page;

    @Before
    public void setUp() throws Exception {
        Page.backEnd();
        page = new Page(true);
    }

    @After
    public void tearDown() throws Exception {
        Page.uninstall();
    }

    @Test
    public void downloadUnzipsTheWordpackIntoTheAppFolder() throws Exception {
        // Arguments are the server base and the wordpack id. BackEnd names zip entries starting
        // with the id folder, so they unpack into AppPath/1.
        String sent = page.exec("Zipdownloader", "downloadFile", "[\"http://127.0.0.1\", \"1\"]");
        assertTrue(sent, sent.contains("S01 Zipdownloader1 "));
        for (String name : new String[] {"words.txt", "pics/apple.txt"}) {
            assertArrayEquals(Files.readAllBytes(new File(wordpack, name).toPath()),
                    Files.readAllBytes(new File(App.AppPath, "1/" + name).toPath()));
        }
        assertFalse(new File(App.AppPath, "temp").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownWordpackAnswersJsonExceptionAndLeavesNothing() throws Exception {
        String sent = page.exec("Zipdownloader", "downloadFile", "[\"http://127.0.0.1\", \"999\"]");
        // F18 is a failure with the callback kept and status 8, Cordova's JSON exception.
        // BackEnd's 404 for an unknown id leads here.
        assertTrue(sent, sent.contains("F18 Zipdownloader1 "));
        assertEquals(0, new File(App.AppPath).list().length);
    }
}
