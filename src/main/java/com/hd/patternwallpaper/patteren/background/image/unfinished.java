/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads or share it, while also driving ad loading
 * from a configuration. On creation, mentor decodes a raw resource into key/value strings in the
 * "remove" preferences, and onCreate reads them into fields, resets counters and stores per-key
 * random numbers. It then loads a cached configuration JSON ("weekend") and its version ("booty"),
 * and compares that version with one stored in Firebase. Depending on the result it applies the
 * cached config, downloads a newer one or uploads a default. applyConfig, launchBrowsingAd,
 * onResume and the gallery adapter read the parsed config to decide, through AdManager, when ads
 * load or show. A background AsyncTask decodes the full-size image for the preview and is
 * cancelled when the selection changes or the activity is destroyed.
 */
package com.hd.patternwallpaper.patteren.background.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings( "ALL" )
public class unfinished extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Firebase handle, set only on the online path with Play services present; uploadDefaultConfig
     * and fetchConfig depend on it being set.
     */
    FirebaseDatabase bordeaux;
    /**
     * Points at the same "clinics" node that the one-shot version listener in onCreate reads.
     */
    DatabaseReference directly;
    /**
     * Config version read from Firebase; null until the listener fires, and replaced by copiers
     * when the node is absent.
     */
    Long imposing;
    /**
     * Number of getView calls since the adapter last triggered an ad; reset to 0 after each
     * trigger.
     */
    int polls = 0;
    private Gallery gallery;
    private ImageView preview;
    /**
     * Bitmap currently shown in the preview; it is recycled when a newer decode replaces it.
     */
    private Bitmap previewBitmap;
    /**
     * In-flight preview decode; cleared by onPostExecute through setPreviewTask once its result is
     * shown.
     */
    private future previewTask;
    /**
     * When true, onItemSelected starts no new preview decode.
     */
    boolean turnaround;
    /**
     * thumbIds and wallpaperIds are filled from two string arrays, and one gallery position
     * indexes both, so their order has to match.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * The "remove" preferences file and its editor; after each apply, blast is fetched again.
     */
    SharedPreferences blast;
    SharedPreferences.Editor ordered;
    /**
     * Empty string used as the default for every preference read and as the "not stored" marker.
     */
    String kevalkumar;
    String incubus;
    String able;
    String divisions;
    String queue, tasmania, avid, webmaster, marvin;
    String violent, vajra, digit, decay;
    String escrow;
    String stake;
    String virtually, animishanimesh, arrow;
    String stop, performing, paper, naishadh, directed, maternity, claimant, confident, wears, giles;
    String coloring, increase, institute;
    String holden;
    String drunken, lieu;
    String crusade;
    /**
     * Records which action asked for storage permission (1 = save, 2 = share) so
     * onRequestPermissionsResult can resume it.
     */
    int trance;
    boolean herman;
    /**
     * layak is a random number in 1..balancing drawn once per creation; intervals counts onResume
     * calls; wheat counts ads triggered by the adapter.
     */
    long layak, intervals = 0, wheat = 0;
    /**
     * copiers is the default config version, parsed from preference "screen"; it is the minimum
     * local version accepted without a download.
     */
    long copiers, negligible;
    int balancing;
    /**
     * Holds the cached config and its version as loaded from preferences in onCreate.
     */
    ClubInfo handler;
    ClubInfo sabarinathan;
    /**
     * Most recently parsed config; applyConfig, launchBrowsingAd and the adapter each re-parse it
     * from "weekend".
     */
    RemoteConfig kalidas;
    RemoteConfig mLocalConfig;
    int customize;
    /**
     * Default config built from preference values by storeDefaultConfig and uploadDefaultConfig.
     */
    RemoteConfig tajikistan;
    /**
     * Locally cached config version; 0 means none stored, in which case onCreate stores a default
     * and sets it to copiers.
     */
    Long trap;
    /**
     * Name of the last saved image, taken from R.array.leaks at the selected position;
     * showDownloadResult reads it.
     */
    String armenia;
    /**
     * Set true once either callback of the version listener has run.
     */
    boolean abuses;
    /**
     * Whole config node as read by fetchConfig.
     */
    ClubInfo levitra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that the first onResume after creation counts as 1 and is skipped there.
        intervals = 0;
        wheat = 0;
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
        ordered = blast.edit();
        // mentor writes the decoded keys that the reads below depend on; if it fails, each read
        // falls back to the empty string.
        mentor();
        kevalkumar = "";
        incubus = blast.getString( "request", kevalkumar);
        able = blast.getString( "stevie", kevalkumar);
        divisions = blast.getString( "ottoman", kevalkumar);
        queue = blast.getString( "pranjal", kevalkumar);
        tasmania = blast.getString( "lone", kevalkumar);
        avid = blast.getString( "years", kevalkumar);
        webmaster = blast.getString( "elton", kevalkumar);
        marvin = blast.getString( "carved", kevalkumar);
        violent = blast.getString( "foregoing", kevalkumar);
        vajra = blast.getString( "flashlight", kevalkumar);
        digit = blast.getString( "beaumont", kevalkumar);
        decay = blast.getString( "immunity", kevalkumar);
        escrow = blast.getString( "locks", kevalkumar);
        stake = blast.getString( "bitter", kevalkumar);
        virtually = blast.getString( "route", kevalkumar);
        animishanimesh = blast.getString( "cult", kevalkumar);
        arrow = blast.getString( "subtitle", kevalkumar);
        stop = blast.getString( "sherry", kevalkumar);
        performing = blast.getString( "consume", kevalkumar);
        paper = blast.getString( "nishkama", kevalkumar);
        naishadh = blast.getString( "agniprava", kevalkumar);
        directed = blast.getString( "richard", kevalkumar);
        maternity = blast.getString( "mixed", kevalkumar);
        claimant = blast.getString( "pipe", kevalkumar);
        confident = blast.getString( "utilize", kevalkumar);
        wears = blast.getString( "matrices", kevalkumar);
        giles = blast.getString( "above", kevalkumar);
        coloring = blast.getString( "openness", kevalkumar);
        increase = blast.getString( "chestnut", kevalkumar);
        institute = blast.getString( "inclusive", kevalkumar);
        holden = blast.getString( "paddle", kevalkumar);
        drunken = blast.getString( "orgasm", kevalkumar);
        lieu = blast.getString( "alliance", kevalkumar);
        crusade = blast.getString( "annie", kevalkumar);
        // copiers, negligible and balancing require their keys to hold decimal text; incubus is
        // the fallback value when a key is absent.
        copiers = Long.parseLong( blast.getString(
                "screen", incubus));
        negligible = Long.parseLong( blast.getString(
                "morphology", incubus));
        // balancing reads the same key as copiers, so both hold the same number; for example "5"
        // gives copiers 5 and balancing 5.
        balancing = Integer.parseInt( blast.getString(
                "screen", incubus));
        int replic = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo( getPackageName(), 0);

            // On a missing package the trace is printed and replic stays 0.
            replic = packageInfo.versionCode;

        } catch ( PackageManager.NameNotFoundException e ) {
            // This shouldn't happen
            e.printStackTrace();
        }

        polls = 0;

        // AdManager loads its stored settings before any ad decision below.
        AdManager.loadSettings( this );
        Random rand = new Random();
        // nextInt(balancing) yields 0..balancing-1, so adding 1 gives 1..balancing; for example
        // balancing 100 gives 1..100. balancing must be positive, since Random.nextInt throws for
        // a bound of zero or less.
        layak = rand.nextInt( balancing ) + 1;
        ordered = blast.edit();
        // "contribute" counts launches across sessions, while "jacuzzi", "shoots" and "historians"
        // are reset to 0 on every creation.
        ordered.putString( "encourages", avid );
        ordered.putLong( "contribute", blast.getLong(
                "contribute", 0 ) + 1 );
        ordered.putLong( "jacuzzi", 0 );
        ordered.putLong( "shoots", 0 );
        ordered.putLong( "historians", 0 );
        Random r = new Random();
        int Low = 1;
        int High = balancing + 1;
        // High - Low equals balancing, so each "deeptimoy"+name key gets its own number in [1,
        // balancing]; the same pattern repeats for eight names.
        int result = r.nextInt( High - Low ) + Low;
        ordered.putLong( "deeptimoy" + queue, result );
        Random r2 = new Random();
        int Low2 = 1;
        int High2 = balancing + 1;
        int result2 = r2.nextInt( High2 - Low2 ) + Low2;
        ordered.putLong( "deeptimoy" + tasmania, result2 );
        Random r3 = new Random();
        int Low3 = 1;
        int High3 = balancing + 1;
        int result3 = r3.nextInt( High3 - Low3 ) + Low3;
        ordered.putLong( "deeptimoy" + webmaster, result3 );
        Random r4 = new Random();
        int Low4 = 1;
        int High4 = balancing + 1;
        int result4 = r4.nextInt( High4 - Low4 ) + Low4;
        ordered.putLong( "deeptimoy" + marvin, result4 );
        Random r5 = new Random();
        int Low5 = 1;
        int High5 = balancing + 1;
        int result5 = r5.nextInt( High5 - Low5 ) + Low5;
        ordered.putLong( "deeptimoy" + vajra, result5 );
        Random r6 = new Random();
        int Low6 = 1;
        int High6 = balancing + 1;
        int result6 = r6.nextInt( High6 - Low6 ) + Low6;
        ordered.putLong( "deeptimoy" + digit, result6 );
        Random r7 = new Random();
        int Low7 = 1;
        int High7 = balancing + 1;
        int result7 = r7.nextInt( High7 - Low7 ) + Low7;
        ordered.putLong( "deeptimoy" + escrow, result7 );
        Random r8 = new Random();
        int Low8 = 1;
        int High8 = balancing + 1;
        int result8 = r8.nextInt( High8 - Low8 ) + Low8;
        ordered.putLong( "deeptimoy" + stake, result8 );
        // "bipolar" starts true on each launch and applyConfig may clear it; "traction" starts
        // false and becomes true only when the config's fireplace matches stop.
        ordered.putBoolean( "bipolar", true );
        ordered.putBoolean( "traction", false );
        String thirsty = blast.getString( "soft", kevalkumar );
        ordered.putString( "syamantak", thirsty );
        ordered.apply();
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);

        // The gallery is built before any config work, so images appear whatever the network
        // state.
        setUpGallery();

        Gson gson = new Gson();
        // Cached config JSON; the empty default means none has been stored yet.
        String dsfdg = blast.getString( "weekend", kevalkumar );

        handler = new ClubInfo();
        trap = 0L;

        // The cached config and its version are loaded only when JSON exists.
        if (!dsfdg.equals( kevalkumar )) {
            handler.samantha = gson.fromJson( dsfdg, RemoteConfig.class );
            trap = blast.getLong( "booty", 0 );
            handler.clinics = trap;
        }

        // A zero version (none stored) writes the default config under version copiers, so
        // applyConfig later has JSON to parse.
        if (trap == 0) {
            storeDefaultConfig();
            trap = copiers;
        }

        // Online with Play services, the local and remote versions are compared; on every other
        // path the cached config is applied only if its version is at least copiers.
        if (isOnline()) {
            try {
                if (isPlayServicesAvailable( this )) {
                    imposing = null;
                    bordeaux = FirebaseDatabase.getInstance();
                    // The node path is the "virtually" value followed by the stored "culture"
                    // value.
                    directly = bordeaux.getReference( virtually + blast.getString(
                            "culture", kevalkumar ) ).child(
                            "clinics" );
                    abuses = false;
                    // One-shot read of the remote version number only, not the whole config.
                    bordeaux.getReference( virtually + blast.getString(
                            "culture", kevalkumar ) ).child(
                            "clinics" ).addListenerForSingleValueEvent( new ValueEventListener() {
                        @Override
                        public void onDataChange( DataSnapshot dataSnapshot ) {
                            abuses = true;
                            imposing = dataSnapshot.getValue( Long.class );
                            // A missing remote version uploads the default config and then treats
                            // the remote version as copiers.
                            if (imposing == null) {
                                uploadDefaultConfig();
                                imposing = new Long( copiers );
                            }
                            // Long.equals compares values, so matching versions mean the cached
                            // config is current.
                            if (imposing.equals( trap )) {
                                applyConfig();
                            } else {
                                // Remote 999 with a local version of at least copiers keeps the
                                // cached config; any other mismatch downloads it. For example,
                                // remote 7 and local 5 fetch; remote 999, local 5 and copiers 5
                                // apply.
                                if (imposing == 999 && trap >= copiers) {
                                    applyConfig();
                                } else
                                    fetchConfig();
                            }
                        }

                        @Override
                        public void onCancelled( DatabaseError databaseError ) {
                            // The error text is shown only when "traction" is on; the cached
                            // config is then applied if its version is at least copiers.
                            abuses = true;

                            SharedPreferences blast1 = getSharedPreferences( "remove", Context.MODE_PRIVATE);
                            boolean traction = blast1.getBoolean( "traction", false );
                            if (traction) {
                                Toast.makeText( unfinished.this, databaseError.getMessage(), Toast.LENGTH_LONG ).show();
                            }

                            if (trap >= copiers) {
                                applyConfig();
                            }

                            // Failed to read value
                        }
                    } );
                } else {
                    // Without Play services, the same fallback as a cancelled read applies, with a
                    // fixed toast.
                    SharedPreferences blast1 = getSharedPreferences( "remove", Context.MODE_PRIVATE);
                    boolean traction = blast1.getBoolean( "traction", false );
                    if (traction)
                        Toast.makeText( unfinished.this, "parsing", Toast.LENGTH_LONG ).show();
                    if (trap >= copiers) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up Firebase takes the same fallback, showing its
                // message when "traction" is on.
                SharedPreferences blast1 = getSharedPreferences( "remove", Context.MODE_PRIVATE);
                boolean traction = blast1.getBoolean( "traction", false );
                if (traction) {
                    Toast.makeText( unfinished.this, e.getMessage(), Toast.LENGTH_LONG ).show();
                }
                if (trap >= copiers) {
                    applyConfig();
                }
            }
        } else {
            if (trap >= copiers) {
                applyConfig();
            }
        }
    }

    /**
     * Uses request code customize; onRequestPermissionsResult ignores the code and resumes the
     * action recorded in trance.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions( this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                customize );


    }

    /**
     * Builds the same default as storeDefaultConfig but writes it to Firebase as a ClubInfo with
     * version copiers; called only from the version listener, after bordeaux has been set.
     */
    private void uploadDefaultConfig() {
        tajikistan = new RemoteConfig();
        // The "servers", "hemisphere", "muddy" and "natl" preferences must hold decimal text for
        // these parses.
        tajikistan.back = Long.parseLong( blast.getString(
                "servers",
                kevalkumar ) );
        tajikistan.dish =
                0;
        tajikistan.rasul = Long.parseLong( blast.getString(
                "hemisphere",
                kevalkumar ) );
        tajikistan.oneself = Long.parseLong( blast.getString(
                "muddy",
                kevalkumar ) );
        tajikistan.coins = Long.parseLong( blast.getString(
                "natl",
                kevalkumar ) );
        tajikistan.crystals = blast.getString( "slender",
                kevalkumar );
        tajikistan.stan = blast.getString( "trambak",
                kevalkumar );
        tajikistan.voters = blast.getString( "pope",
                kevalkumar );
        tajikistan.fireplace = performing;

        // All eight concerto slots start empty; applyConfig passes an empty slot to ConfigParser
        // as it is.
        tajikistan.concerto11 = kevalkumar;
        tajikistan.concerto12 = kevalkumar;
        tajikistan.concerto21 = kevalkumar;
        tajikistan.concerto22 = kevalkumar;
        tajikistan.concerto31 = kevalkumar;
        tajikistan.concerto32 = kevalkumar;
        tajikistan.concerto41 = kevalkumar;
        tajikistan.concerto42 = kevalkumar;


        ClubInfo top2 = new ClubInfo();
        top2.clinics =
                copiers;
        top2.samantha =
                tajikistan;

        DatabaseReference cn2 =
                bordeaux.getReference( virtually + blast.getString( "culture",
                        kevalkumar ) );
        // setValue replaces the whole node, including its "clinics" child, so the next read finds
        // version copiers there.
        cn2.setValue( top2 );
    }

    /**
     * Local counterpart of uploadDefaultConfig: stores the default as JSON under "weekend" with
     * version copiers under "booty", using the editor opened in onCreate.
     */
    private void storeDefaultConfig() {
        tajikistan = new RemoteConfig();
        tajikistan.back = Long.parseLong( blast.getString(
                "servers",
                kevalkumar ) );
        tajikistan.dish =
                0;
        tajikistan.rasul = Long.parseLong( blast.getString(
                "hemisphere",
                kevalkumar ) );
        tajikistan.oneself = Long.parseLong( blast.getString(
                "muddy",
                kevalkumar ) );
        tajikistan.coins = Long.parseLong( blast.getString(
                "natl",
                kevalkumar ) );
        tajikistan.crystals = blast.getString( "slender",
                kevalkumar );
        tajikistan.stan = blast.getString( "trambak",
                kevalkumar );
        tajikistan.voters = blast.getString( "pope",
                kevalkumar );
        tajikistan.fireplace = performing;

        tajikistan.concerto11 = kevalkumar;
        tajikistan.concerto12 = kevalkumar;
        tajikistan.concerto21 = kevalkumar;
        tajikistan.concerto22 = kevalkumar;
        tajikistan.concerto31 = kevalkumar;
        tajikistan.concerto32 = kevalkumar;
        tajikistan.concerto41 = kevalkumar;
        tajikistan.concerto42 = kevalkumar;

        Gson gson = new Gson();
        String json = gson.toJson( tajikistan );
        ordered.putLong( "booty", copiers );
        ordered.putString( "weekend", json );
        ordered.apply();
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole node (config and version) once; a non-null result is cached locally and
     * applied, while a null result leaves the cache unchanged and applies nothing.
     */
    private void fetchConfig() {
        bordeaux.getReference( virtually + blast.getString( "culture",
                kevalkumar ) ).addListenerForSingleValueEvent( new ValueEventListener() {

            @Override
            public void onDataChange( final DataSnapshot dataSnapshot ) {
                levitra = null;
                levitra = dataSnapshot.getValue( ClubInfo.class );

                if (levitra != null) {
                    ordered = blast.edit();

                    Gson gson = new Gson();
                    String json = gson.toJson( levitra.samantha );
                    ordered.putString( "weekend", json );
                    ordered.putLong( "booty", levitra.clinics );
                    ordered.apply();
                    blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
                    applyConfig();
                }

            }

            @Override
            public void onCancelled( DatabaseError databaseError ) {
                // A cancelled read shows a fixed toast and applies no config.
                Toast.makeText( unfinished.this, "each", Toast.LENGTH_LONG ).show();

            }
        } );
    }

    /**
     * Expects "weekend" to hold config JSON; it decides whether ads are enabled this session and
     * preloads the two ad slots.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        kalidas = gson.fromJson( blast.getString( "weekend",
                kevalkumar ), RemoteConfig.class );
        // Acts as a per-launch sampling gate: with balancing 100 and back 30, layak values 31..100
        // clear "bipolar", so about 30 of every 100 launches keep ads.
        if (layak > kalidas.back) {
            ordered.putBoolean( "bipolar", false );
            ordered.apply();
            blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
        }
        // When fireplace equals stop, only the "traction" error toasts are enabled and every ad
        // step below is skipped.
        if (kalidas.fireplace.equals( stop )) {
            ordered.putBoolean( "traction", true );
            ordered.apply();
            blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
        } else {
            // A null slot becomes empty so that ConfigParser receives a string.
            if (kalidas.concerto21 == null) {
                kalidas.concerto21 = "";
            }

            ConfigParser unfolding = new ConfigParser( kalidas.concerto21 );
            // The webmaster slot loads only while its impressions and clicks are below the parsed
            // caps, "importer" is below 1 and "bipolar" is true; shouldShow then applies the
            // parsed timing limits.
            if (AdManager.getImpressionCount( this, webmaster ) < unfolding.maxCount && AdManager.getClickCount( this, webmaster ) < unfolding.pickCountMax && blast.getLong( "importer", 0 ) < 1 && blast.getBoolean( "bipolar", false )) {
                if (AdManager.shouldShow( this, webmaster, unfolding.delayA, unfolding.repeatCount, unfolding.limitB )) {
                    AdManager.setAdType( unfolding.channel );
                    AdManager.loadAd( unfolding.payload, this, unfolding.pickIndex, webmaster );
                }
            }
            if (kalidas.concerto22 == null) {
                kalidas.concerto22 = "";
            }
            // The marvin slot is preloaded without the shouldShow check; launchBrowsingAd and
            // onResume show or reload it later.
            ConfigParser craters = new ConfigParser( kalidas.concerto22 );
            if (AdManager.getImpressionCount( this, marvin ) < craters.maxCount && AdManager.getClickCount( this, marvin ) < craters.pickCountMax && blast.getLong( "importer", 0 ) < 1 && blast.getBoolean( "bipolar", false )) {
                AdManager.setAdType( craters.channel );

                AdManager.loadAdTracked( craters.payload, this, marvin );
            }


        }
    }

    /**
     * Only the write permission is checked, although requestStoragePermission asks for read as
     * well.
     */
    public boolean hasStoragePermission() {
        int better = ContextCompat.checkSelfPermission( this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE );
        if (better == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Used by future's onPostExecute to record the bitmap now shown in the preview.
     */
    static void setPreviewBitmap( final unfinished activity, Bitmap bitmap ) {
        activity.previewBitmap = bitmap;
    }

    static void setPreviewTask( final unfinished activity, future task ) {
        activity.previewTask = task;
    }

    /**
     * Streams the full raw resource at position into the system wallpaper; on success it marks the
     * result OK and opens the result screen, while an IOException is only logged.
     */
    private void setWallpaperAt( int position ) {
        try {
            Resources resources = getResources();
            InputStream object = resources.openRawResource( wallpaperIds.get( position ) );
            setWallpaper( object );
            setResult( RESULT_OK );
            showSetResult();
        } catch (IOException e) {
            Log.e( "funny", e.getMessage() );
        }
    }

    /**
     * Shows the preloaded marvin-slot ad if the caps, "importer", "bipolar" and shouldShow checks
     * pass and AdManager reports an ad ready; otherwise it does nothing.
     */
    private void launchBrowsingAd() {

        Gson gson = new Gson();
        kalidas = gson.fromJson( blast.getString( "weekend",
                kevalkumar ), RemoteConfig.class );
        if (kalidas.concerto22 == null) {
            kalidas.concerto22 = "";
        }
        ConfigParser craters = new ConfigParser( kalidas.concerto22 );
        if (AdManager.getImpressionCount( this, marvin ) < craters.maxCount && AdManager.getClickCount( this, marvin ) < craters.pickCountMax && blast.getLong( "importer", 0 ) < 1 && blast.getBoolean( "bipolar", false )) {
            if (AdManager.shouldShow( this, marvin, craters.delayA, craters.repeatCount, craters.limitB )) {
                if (AdManager.isAdReady( this )) {
                    AdManager.launchAd( this, craters.pickIndex, marvin );
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type lieu in pkg; names that
     * resolve to 0 are dropped, so each list keeps only found resources in array order.
     */
    private void addWallpaperIds( Resources resources, String pkg, final int images, int thumbs ) {
        final String[] ths = resources.getStringArray( images );

        for (String name : ths) {
            int id = resources.getIdentifier( name, lieu, pkg );
            if (id != 0) {
                wallpaperIds.add( id );
            }
        }
        String[] ids = resources.getStringArray( thumbs );
        for (String name : ids) {
            int id = resources.getIdentifier( name, lieu, pkg );
            if (id != 0) {
                thumbIds.add( id );
            }
        }
    }

    private void loadWallpaperIds() {
        // 24 is only the initial capacity; the lists grow with the arrays.
        int count = 24;
        thumbIds = new ArrayList<>( count );
        wallpaperIds = new ArrayList<>( count );
        String packageName = getApplication().getPackageName();
        Resources resources = getResources();
        addWallpaperIds( resources, packageName, R.array.leaks, R.array.increases );
    }

    /**
     * Bumps the per-session "jacuzzi" and lifetime "awesome" counters, stores the message under
     * "mahaniya" and opens sizeof.
     */
    public void showSetResult() {
        ordered = blast.edit();
        String current = blast.getString( "beyonce", kevalkumar );
        ordered.putString( "mahaniya", current );
        ordered.putLong( "jacuzzi", blast.getLong(
                "jacuzzi", 0 ) + 1 );
        ordered.putLong( "awesome", blast.getLong(
                "awesome", 0 ) + 1 );
        ordered.apply();
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
        Intent next = new Intent( unfinished.this, sizeof.class );
        startActivity( next );
    }

    /**
     * The message joins stored parts with the saved file name, so armenia must already be set by a
     * save method; it also bumps "shoots" and "lodged".
     */
    public void showDownloadResult() {
        ordered = blast.edit();
        String thirsty = blast.getString( "bolivia", kevalkumar );
        String dash = blast.getString( "booth", kevalkumar );
        String current = thirsty + dash + claimant + armenia + maternity + coloring;
        ordered.putString( "mahaniya", current );
        ordered.putLong( "shoots", blast.getLong(
                "shoots", 0 ) + 1 );
        ordered.putLong( "lodged", blast.getLong(
                "lodged", 0 ) + 1 );
        ordered.apply();
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);
        Intent next = new Intent( unfinished.this, sizeof.class );
        startActivity( next );
    }

    @Override
    public void onClick( View v ) {
        // Each button acts on the gallery's current selection.
        switch (v.getId()) {
            case R.id.pass:
                setWallpaperAt( gallery.getSelectedItemPosition() );
                break;
            case R.id.sheraton:
                // Up to API 28 the file is written directly, which needs the storage permission;
                // later versions go through MediaStore, which needs none.
                if (Build.VERSION.SDK_INT <= 28) {
                    if (hasStoragePermission()) {
                        if (saveToDownloads( gallery.getSelectedItemPosition() ))
                            showDownloadResult();
                    } else {
                        // Records the save so that it can resume once permission is granted.
                        trance = 1;
                        requestStoragePermission();
                    }
                } else {

                    if (saveToMediaStore( gallery.getSelectedItemPosition() ))
                        showDownloadResult();
                }
                break;

            case R.id.chittaranjan:

                // Only API 23 to 28 ask for the permission first; other versions share straight
                // away.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
                    if (hasStoragePermission()) {
                        share( gallery.getSelectedItemPosition() );
                    } else {
                        trance = 2;
                        requestStoragePermission();
                    }
                } else {
                    share( gallery.getSelectedItemPosition() );
                }
                break;

            default:
                break;

        }
    }

    /**
     * Decodes the image and writes it as JPEG at quality 100 into a new Downloads entry in the
     * "altar" subfolder; it returns the compress result, or false when the insert returns null or
     * an I/O error occurs. RELATIVE_PATH requires API 29, which onClick ensures.
     */
    private boolean saveToMediaStore( int position ) {


        int resource = wallpaperIds.get( position );

        Bitmap bitmap = BitmapFactory.decodeStream( getResources().openRawResource( resource ) );
        String[] ths = getResources().getStringArray( R.array.leaks );
        // The name comes from the same array index as wallpaperIds, which relies on the two lists
        // staying aligned.
        armenia = ths[position];


        String state = Environment.DIRECTORY_DOWNLOADS + File.separator + getString( R.string.altar );

        ContentValues values = new ContentValues();
        values.put( MediaStore.Downloads.TITLE, armenia + maternity + coloring );
        values.put( MediaStore.Downloads.DISPLAY_NAME, armenia + maternity + coloring );
        values.put( MediaStore.Downloads.RELATIVE_PATH, state );

        Uri uri = getContentResolver().insert( MediaStore.Files.getContentUri( "external_primary" ), values );

        if (uri != null) {
            try (OutputStream outputStream = getContentResolver().openOutputStream( uri )) {
                boolean saved = bitmap.compress( Bitmap.CompressFormat.JPEG, 100, outputStream );
                outputStream.flush();
                return saved;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i( "exception", e.getMessage() );
            } catch (IOException e) {
                e.printStackTrace();
                Log.i( "exception", e.getMessage() );
            }
        }
        return false;
    }

    /**
     * Writes the image as PNG into a cache subfolder, then sends it through a FileProvider URI
     * with a chooser titled crusade; a write failure returns without sharing.
     */
    private void share( int position ) {
        int resource = wallpaperIds.get( position );
        Bitmap bitmap = BitmapFactory.decodeStream( getResources().openRawResource( resource ) );
        try {
            File pictureFilePath = getCacheDir();
            File dir = new File( pictureFilePath, directed );
            dir.mkdirs();

            // The write path joins dir, wears and the name as text, while the URI below uses
            // File(dir, name); the two name the same file only when wears is a path separator.
            try (OutputStream fOut = new FileOutputStream( dir + wears + naishadh + maternity + giles )) {
                // PNG is lossless, so the quality argument has no effect.
                if (!bitmap.compress( Bitmap.CompressFormat.PNG, balancing, fOut ))
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File pictureFilePath = getCacheDir();
        File dir = new File( pictureFilePath, directed );
        File newFile = new File( dir, naishadh + maternity + giles );
        // The authority string must match the FileProvider that the app declares.
        Uri contentUri = FileProvider.getUriForFile( this, "com.hd.patternwallpaper.patteren.background.image", newFile );

        if (contentUri != null) {

            Intent shareIntent = new Intent();
            shareIntent.setAction( Intent.ACTION_SEND );

            // The read grant lets the receiving app open the cache file behind the URI.
            shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
            shareIntent.setDataAndType( contentUri, getContentResolver().getType( contentUri ) );
            shareIntent.putExtra( Intent.EXTRA_STREAM, contentUri );
            startActivity( Intent.createChooser( shareIntent, crusade ) );
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released first, and any unfinished preview decode is cancelled so that its
        // result is not delivered.
        AdManager.destroyAds( this );
        super.onDestroy();
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel( true );
            previewTask = null;
        }
    }

    @Override
    public void onNothingSelected( AdapterView parent ) {
        // Do nothing
    }

    @Override
    public void onItemSelected( AdapterView parent, View view, int position, long id ) {
        // Aborts the running decode, including the BitmapFactory work in progress, before a new
        // one starts for position.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancelDecode();
        }
        if (!turnaround) {
            previewTask = (future) new future( this ).execute( position );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);


        // Counts resumes since creation; the first (right after onCreate) does nothing.
        intervals += 1;
        boolean use = false;

        if (intervals > 1) {


            // Both branches set use, so every resume after the first reloads the marvin slot when
            // the caps and flags allow.
            if (intervals == 2) {
                use = true;
            }

            if (intervals > 2) {
                use = true;
            }

            if (use) {
                if (kalidas.concerto22 == null) {
                    kalidas.concerto22 = "";
                }
                ConfigParser craters = new ConfigParser( kalidas.concerto22 );
                if (AdManager.getImpressionCount( this, marvin ) < craters.maxCount && AdManager.getClickCount( this, marvin ) < craters.pickCountMax && blast.getLong( "importer", 0 ) < 1 && blast.getBoolean( "bipolar", false )) {
                    if (AdManager.isAdReady( this )) {
                        // A ready ad with another tag is destroyed and replaced with a marvin-slot
                        // ad; a ready marvin ad is kept, and when none is ready one is loaded.
                        if (!AdManager.pendingTag.equals( marvin )) {
                            AdManager.destroyAds( this );
                            AdManager.setAdType( craters.channel );

                            AdManager.loadAdTracked( craters.payload, this, marvin );
                        }
                    } else {
                        AdManager.setAdType( craters.channel );

                        AdManager.loadAdTracked( craters.payload, this, marvin );
                    }
                }


            }
            if (use == false) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {

        // Empty if the request was interrupted
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (trance == 1) {
                if (saveToDownloads( gallery.getSelectedItemPosition() ))
                    showDownloadResult();
            }
            if (trance == 2) {
                share( gallery.getSelectedItemPosition() );
            }

        }
    }


    @Override
    protected void onActivityResult( int req, int res, Intent data ) {
        // Activity results go to AdManager and nowhere else.
        AdManager.handleActivityResult( req, res, data );
    }

    /**
     * Copies the raw resource bytes unchanged into the public Downloads folder, with a file name
     * built from stored parts and the image name; it returns true only when the copy completes.
     */
    private boolean saveToDownloads( int position ) {


        int resource = wallpaperIds.get( position );

        Bitmap bitmap = BitmapFactory.decodeStream( getResources().openRawResource( resource ) );
        String[] ths = getResources().getStringArray( R.array.leaks );
        armenia = ths[position];

        // Path parts are joined as text, so wears must supply the separator after the Downloads
        // directory.
        String path = String.valueOf( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).getAbsolutePath() + wears + blast.getString( "booth", kevalkumar ) ) + claimant + armenia + maternity + coloring;
        File file = new File( path );
        // Looks up the resource by name and type lieu, which is the same lookup addWallpaperIds
        // used, so it is the selected image.
        InputStream myInput = getResources().openRawResource(

                getResources().getIdentifier( armenia, lieu,
                        getPackageName() ) );

        try {
            copy( myInput, file );
            return true;
        } catch (IOException e) {

            e.printStackTrace();
        }
        return false;

    }

    /**
     * Creates the parent directories and the file, then copies in 1024-byte chunks until read
     * returns no data; both streams are closed even when a write fails.
     */
    public void copy( InputStream myInput, File file ) throws IOException {
        file.getParentFile().mkdirs();

        file.createNewFile();
        FileOutputStream myOutput = new FileOutputStream( file );
        try {
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read( buffer )) > 0) {
                myOutput.write( buffer, 0, length );
            }
        } finally {
            // Close and clear the streams
            myInput.close();
            myOutput.close();
        }
    }


    /**
     * Inserts a MediaStore image row whose column names and values come from stored strings, with
     * the current time in milliseconds as one value.
     */
    private void registerImage( File other ) {
        ContentValues values = new ContentValues();
        values.put( claimant + increase, other.getAbsolutePath() );
        values.put( holden, naishadh + "/*" );
        values.put( institute, System.currentTimeMillis() );
        ContentResolver contentResolver = getContentResolver();
        contentResolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
    }

    /**
     * Returns true when the directory already exists or was created, and false after logging when
     * creation fails.
     */
    public static boolean makeDirs( String stu ) {
        File file = new File( stu );
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e( "developed :: ", "crops" );
                return false;
            }
        }
        return true;
    }

    public boolean isPlayServicesAvailable( Context context ) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable( context );
        // Only SUCCESS counts; any other result code, such as an update being required, returns
        // false.
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }

        return false;
    }


    private void setUpGallery() {

        polls = 0;
        setContentView( R.layout.colours );
        // Ids must be loaded before the adapter is set, since getCount reads thumbIds.
        loadWallpaperIds();
        setContentView( R.layout.colours );
        gallery = findViewById( R.id.attacker );
        gallery.setAdapter( new ImageAdapter( this ) );
        gallery.setOnItemSelectedListener( this );
        // Selection callbacks wait until a fling settles, so scrolling through many items does not
        // start a decode for each one.
        gallery.setCallbackDuringFling( false );
        View asdf = findViewById( R.id.pass );
        asdf.setOnClickListener( this );
        asdf = findViewById( R.id.sheraton );
        asdf.setOnClickListener( this );
        asdf = findViewById( R.id.chittaranjan );
        asdf.setOnClickListener( this );
        preview = findViewById( R.id.owed );
    }

    /**
     * Supplies thumbnail views; each getView call also counts towards triggering the browsing ad.
     */
    private class ImageAdapter extends BaseAdapter {

        unfinished ff;
        private LayoutInflater healthier;

        ImageAdapter( unfinished ff ) {
            this.ff = ff;
            healthier = ff.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return ff.thumbIds.size();
        }

        @Override
        public Object getItem( int position ) {
            return position;
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // polls and ff.polls are the same field, since ff is the enclosing activity.
            polls += 1;
            Gson gson = new Gson();
            // Re-parses the config on every call, so a config applied later takes effect without
            // rebuilding the adapter.
            kalidas = gson.fromJson( blast.getString( "weekend", kevalkumar ), RemoteConfig.class );

            if (kalidas != null) {
                // The first trigger needs polls above rasul + 5, for example rasul 10 means 16
                // views; later triggers need polls above oneself, for example oneself 8 means 9
                // views.
                if (wheat == 0) {
                    if (ff.polls - 5 > kalidas.rasul) {
                        ff.launchBrowsingAd();
                        ff.polls = 0;
                        wheat += 1;
                    }
                } else {
                    if (ff.polls > kalidas.oneself) {
                        ff.launchBrowsingAd();
                        ff.polls = 0;
                        wheat += 1;
                    }

                }
            }

            ImageView picture;

            // Reuses a recycled view when the gallery supplies one, and inflates a new one
            // otherwise.
            if (convertView == null) {
                picture = (ImageView) healthier.inflate( R.layout.incidents, parent, false );
            } else {
                picture = (ImageView) convertView;
            }

            Integer thumb = ff.thumbIds.get( position );

            picture.setImageResource( thumb );

            Drawable image = picture.getDrawable();
            if (image != null) {
                image.setDither( true );
            } else {
                Log.e( "restrict", String.format( "tees", thumb, position ) );
            }

            return picture;
        }
    }

    /**
     * Decodes the full-size image for a gallery position in the background and shows it in the
     * preview; the options object also serves as the cancel handle.
     */
    class future extends AsyncTask<Integer, Void, Bitmap> {

        BitmapFactory.Options transfers;
        unfinished computing;

        future( unfinished activity ) {
            computing = activity;
            transfers = new BitmapFactory.Options();
            // 32-bit ARGB without dithering keeps the full colour of the wallpaper.
            transfers.inDither = false;
            transfers.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode aborts a decode already in progress, which cancel(true) alone does
         * not do.
         */
        void cancelDecode() {
            transfers.requestCancelDecode();
            super.cancel( true );
        }

        @Override
        protected Bitmap doInBackground( Integer... params ) {
            if (isCancelled()) {

                return null;
            }
            try {

                // Running out of memory returns null, which leaves the current preview unchanged.
                return BitmapFactory.decodeResource( computing.getResources(), computing.wallpaperIds.get( params[0] ), transfers );
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute( Bitmap bitmap ) {
            if (bitmap == null) {
                return;
            }

            // A cancelled result is recycled and not shown; mCancel is set by requestCancelDecode.
            if (isCancelled() || transfers.mCancel) {
                bitmap.recycle();
                return;
            }

            // The old preview bitmap is recycled before the new one takes its place in the view.
            if (computing.previewBitmap != null) {
                computing.previewBitmap.recycle();
            }
            ImageView digits = computing.preview;
            digits.setImageBitmap( bitmap );
            unfinished.setPreviewBitmap( computing, bitmap );
            Drawable illinois = digits.getDrawable();
            illinois.setFilterBitmap( true );
            illinois.setDither( true );
            digits.postInvalidate();
            // Clearing the task lets onItemSelected and onDestroy skip cancelling a finished
            // decode.
            unfinished.setPreviewTask( computing, null );
        }

    }

    /**
     * Reports true only for an active network that is connected.
     */
    private boolean isOnline() {
        /**
         * Getting reference to the ConnectivityManager to check for network
         * connectivity
         */
        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );

        // Getting active network interface to get the network's status
        NetworkInfo activeNetwork = ConnectionManager.getActiveNetworkInfo();

        if (activeNetwork != null // connected to the internet
                && activeNetwork.isConnected()) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * Reads the "commit" raw resource as hex text, XOR-decodes it, and stores each line's quoted
     * key and value in preferences. For example, the line "a" : "b" splits on quotes into "", a, "
     * : ", b, so a is stored as the key and b as the value; lines with fewer than four parts are
     * skipped. It returns the empty string in all cases.
     */
    private String mentor() {

        BufferedReader reader = null;

        try {

            InputStream stream = getResources().openRawResource( R.raw.commit );
            reader = new BufferedReader( new InputStreamReader( stream ) );

            // The buffer is sized from stream.available().
            char[] asni = new char[stream.available()];
            reader.read( asni );
            reader.close();
            String yakkety = new String( asni );
            // expo XORs the two fixed strings into hex text, and that text is the repeating key
            // that incest applies to the file contents.
            String urlayakkety = incest(
                    yakkety,
                    expo( "com" + "."
                            + "hd.patternwallpaper.patteren.background.imagegoogle", "egami.dnuorgkcab.nerettap.repapllawnrettap.dh.moc" ) );
            ordered = blast.edit();
            String[] vins = urlayakkety.split( "\n" );

            for (int i = 0; i < vins.length; i++) {
                String[] arab = vins[i].split( "\"" );

                if (arab.length > 3) {

                    String cra = arab[1];
                    String clan = arab[3];
                    ordered.putString( cra, clan );
                }
            }

            ordered.apply();
            blast = getSharedPreferences( "remove", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e( "ContentValues", e.getMessage() );
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e( "ContentValues", e.getMessage() );
                }
            }
        }
        return "";
    }

    /**
     * Treats asnit as two-digit hex bytes and XORs each with the key character at the same byte
     * index; the key is doubled until it is at least half the input length. For example, byte "61"
     * with key character '3' (0x33) gives 0x52, 'R'. The input length must be even.
     */
    private static String incest( String asnit, String contemporary ) {
        StringBuilder holes = new StringBuilder();
        String hifi = contemporary;
        while (hifi.length() < asnit.length() / 2) {
            hifi += hifi;
        }

        for (int k = 0; k < asnit.length(); k += 2) {
            int tl = Integer.parseInt( asnit.substring( k, k + 2 ), 16 );
            int tl2 = hifi.charAt( k / 2 );

            int decoded = tl ^ tl2;
            holes.append( Character.toString( (char) decoded ) );
        }
        return holes.toString();
    }

    /**
     * XORs each character of boss with the character at the same position of trevor, which is
     * doubled until long enough, and writes each result as lowercase hex padded to two digits; for
     * example, 'a' XOR 'b' gives 0x03, written "03".
     */
    private static String expo( String boss, String trevor ) {
        String name = "";
        String literally = trevor;
        while (literally.length() < boss.length()) {
            literally += literally;
        }

        for (int p = 0; p < boss.length(); p++) {
            Integer bw = Integer.valueOf( boss.charAt( p ) );
            Integer bw2 = Integer.valueOf( literally.charAt( p ) );

            int decoded = bw ^ bw2;
            String in2 = Integer.toHexString( decoded );
            if (in2.length() < 2)
                in2 = "0" + in2;
            if (p == 0) {
                name = in2;
            } else {
                name+=in2;
            }
        }

        return name;
    }

}
