/*
 * Shared base for the app's Robolectric tests. Before each test it clears AdManager's static
 * state, the UnityAds listener, game id and placements, and the remote database. It also routes
 * AsyncTask work to a paused executor that tests run by hand. Its helpers launch the gallery
 * activity unfinished, build the result screen sizeof from whatever the last activity started, and
 * publish a changed remote config under a new version so that the next launch applies it. Settings
 * are read from the "remove" preferences, which the app fills when it launches.
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Each test starts as a fresh process would: no ad state, an empty remote database. */
abstract class AppHost {

    /**
     * These controllers are static so tests can pause, resume or destroy the exact activity that a
     * helper built.
     */
    static ActivityController<unfinished> launched;
    static ActivityController<sizeof> result;
    PausedExecutorService decodes;

    @Before
    public void freshProcess() throws Exception {
        // Only int and boolean statics get a non-null value here. Every other static field of
        // AdManager must hold an object type for this reset to succeed.
        for (Field field : AdManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null);
            }
        }
        // The loop above left these four Unity fields null; they are set to empty strings instead.
        for (String unity : new String[]{"unityPlacement", "unityGameId", "trackedUnityPlacement", "trackedUnityGameId"}) {
            ReflectionHelpers.setStaticField(AdManager.class, unity, "");
        }
        ReflectionHelpers.setStaticField(UnityAds.class, "gameId", null);
        ReflectionHelpers.setStaticField(UnityAds.class, "listener", null);
        ((Set<?>) ReflectionHelpers.getStaticField(UnityAds.class, "placements")).clear();
        // Writing null at the root empties the database, so the first launch of every test finds
        // no published config.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // AsyncTask work waits in this executor until a test calls decodes.runAll, so a decode
        // started by a selection can be held back and observed.
        decodes = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decodes);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() creates, starts and resumes the activity. The idle then lets posted work, such as
     * the database callback or an ad load, run before the test inspects anything.
     */
    static unfinished launch() {
        launched = Robolectric.buildActivity(unfinished.class).setup();
        idle();
        return launched.get();
    }

    /**
     * This takes, and so consumes, the next intent that from started. That intent must target
     * sizeof, and the screen is built from it.
     */
    static sizeof resultScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(sizeof.class.getName(), next.getComponent().getClassName());
        result = Robolectric.buildActivity(sizeof.class, next).setup();
        return result.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the pass button is what starts the result screen.
     */
    static sizeof afterSet(unfinished gallery) {
        gallery.findViewById(R.id.pass).performClick();
        return resultScreen(gallery);
    }

    static Intent clickInvite(sizeof result) {
        result.findViewById(R.id.luxembourg).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    /** Publishes a changed remote config under a new version, as the app's own uploadDefaultConfig() writes one. */
    static void publish(long version, java.util.function.Consumer<RemoteConfig> change) {
        // Starting from the local config stored under "weekend" means only the changed fields
        // differ. The record is written at the path formed by joining the "route" and "culture"
        // settings, with clinics as its version.
        RemoteConfig config = local();
        change.accept(config);
        ClubInfo published = new ClubInfo();
        published.samantha = config;
        published.clinics = version;
        FirebaseDatabase.getInstance().getReference(setting("route") + setting("culture")).setValue(published);
    }

    /** A launch, then one more after the remote config was changed under the next version. */
    static unfinished launchWith(java.util.function.Consumer<RemoteConfig> change) {
        // The first launch makes sure defaults and a version under "booty" exist. The publish uses
        // that version plus one, so the second launch sees a newer version and applies it.
        launch();
        publish(prefs().getLong("booty", 0) + 1, change);
        return launch();
    }

    static RemoteConfig local() {
        return new Gson().fromJson(setting("weekend"), RemoteConfig.class);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("remove", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, null);
    }

    static int previewColor(Activity gallery) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.owed)).getDrawable()).getBitmap();
        return shown.getPixel(0, 0);
    }
}
