/*
 * Launches the gallery fresh and checks three things: the app stored its "alliance" and "weekend"
 * settings, the Gallery holds 3 items, and once the queued decode runs and is delivered, the
 * preview shows position 0's colour (0, 128, 128).
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHost {

    @Test
    public void launcherStoresSettingsAndShowsGalleryWithPreview() {
        unfinished gallery = launch();
        assertNotNull(setting("alliance"));
        assertNotNull(setting("weekend"));
        assertEquals(3, ((Gallery) gallery.findViewById(R.id.attacker)).getCount());
        decodes.runAll();
        idle();
        assertEquals(Color.rgb(0, 128, 128), previewColor(gallery));
    }
}
