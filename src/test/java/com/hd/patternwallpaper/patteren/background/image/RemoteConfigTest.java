/*
 * Tests how the app versions its remote config. The first launch stores defaults locally and
 * publishes them. Later launches compare the published version with the local one under "booty",
 * and either fetch it or keep the local config. The config's back and fireplace fields switch ads,
 * read as "bipolar", and debug messages. published() reads the database record back, and screen()
 * is the version threshold stored under "screen".
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppHost {

    static ClubInfo published() {
        // A one-element array carries the value out of the anonymous listener. The idle lets the
        // callback run, and read[0] stays null if nothing was delivered.
        ClubInfo[] read = new ClubInfo[1];
        FirebaseDatabase.getInstance().getReference(setting("route") + setting("culture")).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(ClubInfo.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static long screen() {
        return Long.parseLong(setting("screen"));
    }

    static boolean adsOn() {
        return prefs().getBoolean("bipolar", false);
    }

    @Test
    public void firstLaunchStoresDefaultsLocallyAndInTheDatabase() {
        launch();
        // A first launch takes the "screen" value as its version, publishes that together with its
        // local config, and has ads on.
        assertEquals(screen(), prefs().getLong("booty", 0));
        assertEquals(Long.parseLong(setting("servers")), local().back);
        assertEquals(setting("consume"), local().fireplace);
        ClubInfo published = published();
        assertEquals(screen(), published.clinics);
        assertEquals(local().back, published.samantha.back);
        assertEquals(setting("pope"), published.samantha.voters);
        assertTrue(adsOn());
    }

    @Test
    public void anotherVersionIsFetchedAndAppliedThenKeptWhileTheVersionStays() {
        // Back = 0 under the next version is fetched and applied, and "bipolar" reads false. A
        // later publish under the same version with back = 100 is not fetched, so the local 0
        // stays.
        launchWith(config -> config.back = 0);
        assertEquals(screen() + 1, prefs().getLong("booty", 0));
        assertEquals(0, local().back);
        assertFalse(adsOn());

        publish(screen() + 1, config -> config.back = 100);
        launch();
        assertEquals(0, local().back);
        assertFalse(adsOn());
    }

    @Test
    public void debugFireplaceTurnsOnMessagesAndStartsNoAd() {
        unfinished gallery = launchWith(config -> {
            config.fireplace = setting("sherry");
            config.concerto21 = "5,0,5,0,1,9," + setting("anabolic") + ",unit";
        });
        assertTrue(prefs().getBoolean("traction", false));
        assertEquals(0, AdManager.getImpressionCount(gallery, setting("elton")));
    }

    @Test
    public void version999AppliesLocalConfigAtOrAboveScreenElseFetches() {
        // Trace: the local version is screen()+1. Publishing 999 with back = 100 fetches nothing,
        // because the local version is at or above screen. Fetching version 1 drops the local
        // version below screen. After that, 999 is fetched and applied, giving back 100 with ads
        // on.
        launchWith(config -> config.back = 0);
        publish(999, config -> config.back = 100);
        launch();
        assertEquals(screen() + 1, prefs().getLong("booty", 0));
        assertFalse(adsOn());

        publish(1, config -> config.back = 0);
        launch();
        assertEquals(1, prefs().getLong("booty", 0));
        publish(999, config -> config.back = 100);
        launch();
        assertEquals(999, prefs().getLong("booty", 0));
        assertEquals(100, local().back);
        assertTrue(adsOn());
    }

    @Test
    public void withoutNetworkLocalConfigIsAppliedOnlyAtOrAboveScreen() {
        // The online NetworkInfo is saved so the test can restore it later.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        launchWith(config -> config.back = 0);
        publish(screen() + 2, config -> config.back = 100);
        // Offline with a local version at or above screen, the newer screen()+2 record is not
        // fetched, and the stored back 0 keeps ads off. Once version 1 has been fetched online, an
        // offline launch with that version below screen ends with ads on.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        assertEquals(0, local().back);
        assertFalse(adsOn());

        publish(1, config -> config.back = 0);
        shadowOf(network).setActiveNetworkInfo(online);
        launch();
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        assertTrue(adsOn());
    }
}
