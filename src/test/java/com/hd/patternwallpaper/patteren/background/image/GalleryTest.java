/*
 * Checks the gallery's wallpaper actions. Selecting a thumbnail decodes that wallpaper through
 * AsyncTask; set applies it with WallpaperManager and opens the result screen; download writes the
 * image out; share writes a PNG to the cache and starts a chooser. Decodes run only when a test
 * calls decodes.runAll. File names and messages are built from settings the app stored.
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppHost {

    @Test
    public void selectingDecodesThatWallpaperAndCancelsTheRunningDecode() {
        unfinished gallery = launch();
        Gallery thumbnails = gallery.findViewById(R.id.attacker);
        thumbnails.setSelection(1);
        idle();
        // The queued decodes run, but their results reach the activity only through the main
        // looper, and position 2 is selected before the next idle. An empty preview after that
        // idle shows the stale results were dropped.
        decodes.runAll();
        thumbnails.setSelection(2);
        idle();
        assertNull(((ImageView) gallery.findViewById(R.id.owed)).getDrawable());
        // Only after decode 2 has run and its result has been delivered does the preview show
        // position 2's colour.
        decodes.runAll();
        idle();
        assertEquals(Color.rgb(110, 40, 170), previewColor(gallery));
    }

    @Test
    public void setWallpaperCountsAndOpensResultScreenWithSetMessage() {
        unfinished gallery = launch();
        ((Gallery) gallery.findViewById(R.id.attacker)).setSelection(1);
        gallery.findViewById(R.id.pass).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
        assertEquals(Color.rgb(255, 176, 0), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(1, prefs().getLong("jacuzzi", 0));
        assertEquals(1, prefs().getLong("awesome", 0));
        assertEquals(setting("beyonce"), text(resultScreen(gallery), R.id.shorter));
    }

    @Test
    public void downloadWritesJpegIntoDownloadsAndShowsWhereItWent() {
        unfinished gallery = launch();
        ShadowContentResolver resolver = shadowOf(gallery.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // An output stream is registered for the URI of the first inserted row, so the bytes the
        // app writes can be read back. The leading bytes 0xFF 0xD8 mark them as JPEG.
        resolver.registerOutputStream(Uri.parse(MediaStore.Files.getContentUri("external_primary") + "/1"), written);
        gallery.findViewById(R.id.sheraton).performClick();

        // The file name is the drawable name teal followed by two stored settings. It goes into a
        // Download subfolder named by R.string.altar.
        String name = "teal" + setting("mixed") + setting("openness");
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(name, insert.getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertEquals("Download/" + gallery.getString(R.string.altar), insert.getContentValues().getAsString(MediaStore.Downloads.RELATIVE_PATH));
        assertEquals((byte) 0xFF, written.toByteArray()[0]);
        assertEquals((byte) 0xD8, written.toByteArray()[1]);
        assertEquals(1, prefs().getLong("shoots", 0));
        assertEquals(1, prefs().getLong("lodged", 0));
        // The result screen text is three stored settings followed by the file name.
        assertEquals(setting("bolivia") + setting("booth") + setting("pipe") + name,
                text(resultScreen(gallery), R.id.shorter));
    }

    @Test
    public void downloadBelowApi23CopiesTheWallpaperIntoThePublicDownloadsFolder() throws Exception {
        unfinished gallery = launch();
        // The test grants the storage permission and forces SDK_INT to 22 only around the click.
        // The finally block restores the real level so later tests are unaffected.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            gallery.findViewById(R.id.sheraton).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + setting("matrices") + setting("booth") + setting("pipe") + "teal" + setting("mixed") + setting("openness"));
        // The saved file has exactly the raw resource's length, and no MediaStore row is inserted.
        // On this path the drawable's bytes are copied as they are, not re-encoded.
        assertEquals(gallery.getResources().openRawResource(R.drawable.teal).available(), saved.length());
        assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(1, prefs().getLong("shoots", 0));
    }

    @Test
    public void shareWritesPngToCacheAndStartsChooserWithItsContentUri() {
        unfinished gallery = launch();
        gallery.findViewById(R.id.chittaranjan).performClick();
        String file = setting("agniprava") + setting("mixed") + setting("above");
        // The PNG goes into a cache subfolder named by the "richard" setting. Its name is built
        // from three settings.
        assertTrue(new File(new File(gallery.getCacheDir(), setting("richard")), file).length() > 0);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("annie"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the package name as its authority and the "shared" path plus the
        // file name.
        assertEquals("content://" + gallery.getPackageName() + "/shared/" + file, stream.toString());
        assertEquals("image/png", send.getType());
    }
}
