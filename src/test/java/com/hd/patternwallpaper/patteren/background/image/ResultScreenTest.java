/*
 * Covers the result screen sizeof that follows a set wallpaper. It checks the screen's texts and
 * buttons, and the position button that disappears after a number of screens taken from the local
 * config's coins. It also checks the invite button: successive clicks open a resolving store app
 * or a web link, then the gallery, or a publisher page when stan matches, and the screen closes
 * when nothing handles the link.
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends AppHost {

    @Test
    public void showsRatingPromptTextsAndButtonsAndCloses() {
        unfinished gallery = launch();
        sizeof result = afterSet(gallery);
        assertEquals(setting("fleet"), text(result, R.id.collect));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ending).getVisibility());
        assertEquals(setting("raheem"), text(result, R.id.monoclonal));
        assertEquals(setting("invite"), text(result, R.id.luxembourg));
        assertEquals(setting("yoosuf"), text(result, R.id.position));
        // The behavior view closes the screen.
        result.findViewById(R.id.behavior).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void showsInviteButtonAloneOnceOpensAndClicksPassCoins() {
        unfinished gallery = launch();
        long coins = local().coins;
        // The position button is shown on the first coins result screens and is gone on the next
        // one. On that screen the invite button is centred alone, and the "historians" counter
        // reads 1.
        for (int i = 0; i < coins; i++) {
            assertEquals(View.VISIBLE, afterSet(gallery).findViewById(R.id.position).getVisibility());
        }
        sizeof result = afterSet(gallery);
        assertEquals(View.GONE, result.findViewById(R.id.position).getVisibility());
        RelativeLayout.LayoutParams invite = (RelativeLayout.LayoutParams) result.findViewById(R.id.luxembourg).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, invite.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("historians", 0));
    }

    @Test
    public void inviteOpensStoreAppWhenItResolvesThenTheGalleryAndTheTheme() {
        unfinished gallery = launch();
        // The store link is the "scored" setting followed by the package name. Registering a
        // ResolveInfo for exactly that ACTION_VIEW intent makes it resolvable, so the opened
        // intent targets the "hawk" package, and "importer" counts 1.
        String store = setting("scored") + gallery.getPackageName();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.name = "Store";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = setting("hawk");
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), app);

        sizeof result = afterSet(gallery);
        Intent opened = clickInvite(result);
        assertEquals(store, opened.getDataString());
        assertEquals(setting("hawk"), opened.getComponent().getPackageName());
        assertEquals(1, prefs().getLong("importer", 0));

        // A second invite click opens the gallery instead. The next result screen shows the
        // "theme" text in place of the first one.
        assertEquals(unfinished.class.getName(), clickInvite(result).getComponent().getClassName());
        assertEquals(setting("theme"), text(afterSet(gallery), R.id.collect));
    }

    @Test
    public void inviteOpensWebLinkWithoutStoreApp() {
        unfinished gallery = launch();
        Intent opened = clickInvite(afterSet(gallery));
        // With nothing resolving the store link, the "whirlpool" web link opens as an implicit
        // intent with no component.
        assertEquals(setting("whirlpool") + gallery.getPackageName(), opened.getDataString());
        assertNull(opened.getComponent());
    }

    @Test
    public void inviteOpensPublisherPageWhenStanMatchesACode() {
        // stan is set to the upper-cased "scrapbook" code and still matches. On the second invite
        // click, the "guestbook" page for "pope" opens with exactly the flags stored under
        // "moreover".
        unfinished gallery = launchWith(config -> config.stan = setting("scrapbook").toUpperCase());
        sizeof result = afterSet(gallery);
        clickInvite(result);
        Intent opened = clickInvite(result);
        assertEquals(setting("guestbook") + setting("pope"), opened.getDataString());
        assertEquals(Integer.parseInt(setting("moreover")), opened.getFlags());
        assertEquals(setting("belfast"), setting("encourages"));
    }

    @Test
    public void inviteClosesScreenWhenNoActivityOpensTheLink() {
        unfinished gallery = launch();
        sizeof result = afterSet(gallery);
        // checkActivities(true) makes starting an unresolvable intent fail. The screen then
        // finishes instead of staying open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickInvite(result);
        assertTrue(result.isFinishing());
    }
}
