/*
 * The main screen picks one of two layouts in onCreate. The first shows a rating bar with the
 * "fleet" text, possibly narrowed to a centred invite button. The second shows only the "theme"
 * text. It then asks AdManager to load content for each limit set that passes. The "encourages"
 * preference acts as a shared marker: a screen being opened writes a token into it, and onResume
 * reads it to either reload the second set or finish, then resets it to homeToken. Three inner
 * listeners handle the buttons and reuse the activity's fields and counters directly.
 */
package com.hd.patternwallpaper.patteren.background.image;

import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

/**
 * Main screen. Nearly every label, key and limit is read from the "remove" preferences and the
 * JSON under "weekend". Two ConfigParser limit sets decide when AdManager shows content under adKey
 * and secondAdKey.
 */
public class sizeof extends Activity {
	
	/**
	 * All of these are filled from "remove" preferences in onCreate, with the empty string
	 * wherever a key is absent.
	 */
	String marketPrefix,defaultCount,requiredKey,tokenA,tokenB,tokenC,homeToken,maternityText,confidentText,targetPackage,codeA,codeB,naishadhText,
	paperText,gilesText,adKey,wearsText,wallpaperText,coloringText,webPrefix,secondAdKey;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Persisted counters loaded once in onCreate; importCount and historyCount are also bumped in
	 * memory when their preferences are incremented, so later checks see the new values.
	 */
	long opens,clicks,sessions,pastSessions,contributions,importCount,historyCount;
	/**
	 * Parsed from "moreover", falling back to the "stevie" string, so at least one of them must
	 * hold an integer or Integer.parseInt throws.
	 */
	int intentFlags;
	String intentPrefix;
	
	RemoteConfig remoteConfig;
	Button positionButton,inviteButton;
	private InterstitialAd interstitialAd;
	/**
	 * Counts onResume calls since creation; the first call follows onCreate directly.
	 */
	long resumeCount=0;
	String installKey,placeholder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		remoteConfig= new RemoteConfig();
		
		prefs = this.getSharedPreferences("remove", Context.MODE_PRIVATE);
		homeToken = prefs.getString("foregoing", "");
		adKey = prefs.getString("flashlight", "");
		secondAdKey = prefs.getString("beaumont", "");
		tokenA = prefs.getString("subtitle", "");
		tokenB = prefs.getString("cult", "");
		tokenC = prefs.getString("belfast", "");
		installKey = prefs.getString("desktops", "");
		codeA = prefs.getString("opteron", "");
		codeB = prefs.getString("scrapbook", "");
		targetPackage = prefs.getString("hawk", "");
		placeholder = "";
		paperText = prefs.getString("nishkama", "");
		naishadhText = prefs.getString("agniprava", "");
		maternityText = prefs.getString("mixed", "");
		confidentText = prefs.getString("utilize", "");
		wearsText = prefs.getString("matrices", "");
		gilesText = prefs.getString("above", "");
		coloringText = prefs.getString("openness", "");
		marketPrefix = prefs.getString("scored", "");
		webPrefix = prefs.getString("whirlpool", "");
		intentPrefix = prefs.getString("guestbook", "");
		wallpaperText = prefs.getString("pavilion", "");
		defaultCount = prefs.getString("stevie", "");
		requiredKey = prefs.getString("orgasm", "");
		intentFlags = Integer.parseInt(prefs.getString("moreover", defaultCount));
		
		// Starts the marker at homeToken, a value onResume accepts, so coming back to this screen
		// keeps it open unless another screen writes a different token.
		this.getSharedPreferences("remove", Context.MODE_PRIVATE).edit().putString("encourages", homeToken).apply();
		
		// Gson sets fields whose names match JSON keys; absent string fields stay null, which is
		// why concerto31 and concerto32 get empty defaults before parsing.
		remoteConfig=new Gson().fromJson(prefs.getString("weekend", ""), RemoteConfig.class);
				
		opens =  prefs.getLong("jacuzzi", 0);
		clicks =  prefs.getLong("shoots", 0);
		sessions = prefs.getLong("awesome", 0);
		pastSessions = prefs.getLong("lodged", 0);
		contributions = prefs.getLong("contribute", 0);
		importCount = prefs.getLong("importer", 0);
		historyCount = prefs.getLong("historians", 0);
				
		setContentView(R.layout.inherently);
		
		inviteButton = (Button) findViewById(R.id.luxembourg);
		inviteButton.setText(prefs.getString("invite", ""));
		
		positionButton = (Button) findViewById(R.id.position);
		positionButton.setText(prefs.getString("yoosuf", ""));
		
		inviteButton.setOnClickListener(new MainListener(this));
		positionButton.setOnClickListener(new BuyListener(this));
		
		final Button closeButton=findViewById(R.id.behavior);
		final RatingBar ratingBar=findViewById(R.id.ending);
		// Hidden by default and made visible only in the rating branch below.
		ratingBar.setVisibility(View.GONE);
		
		closeButton.setOnClickListener(new CloseListener(this));
		
		// ConfigParser splits its argument, so it needs a non-null string; an empty string yields
		// all-zero limits, making maxCount 0 and the first set unshowable for any non-negative
		// count.
		if(remoteConfig.concerto31==null)remoteConfig.concerto31="";
		
		// AdManager settings are loaded here, ahead of every count and shouldShow query that
		// follows.
		AdManager.loadSettings(this);
		
		ConfigParser firstParser = new ConfigParser(remoteConfig.concerto31);
		// The first set is shown only if all of these hold: the count and pick limits for adKey
		// have not been reached, "importer" is still 0, the "bipolar" flag is set, and
		// AdManager.shouldShow accepts the delay, repeat and limit values.
		boolean firstShowable=AdManager.getImpressionCount(sizeof.this,adKey)<firstParser.maxCount && AdManager.getClickCount(sizeof.this,adKey)<firstParser.pickCountMax && prefs.getLong("importer", 0)<1 && prefs.getBoolean("bipolar", false) && AdManager.shouldShow(sizeof.this,adKey,firstParser.delayA,firstParser.repeatCount,firstParser.limitB);
		
		// Rating branch: installKey has no impressions, the first set is not being shown, the
		// market has not been opened ("importer" below 1), and the centred layout has been used
		// fewer than five times. For example, historyCount 4 enters it, while 5 falls to the
		// "theme" text.
		if(AdManager.getImpressionCount(sizeof.this,installKey)==0 && !firstShowable && importCount<1 && historyCount<5){
		
			TextView textView=(TextView) findViewById(R.id.collect);
			textView.setText(prefs.getString("fleet", ""));
			ratingBar.setVisibility(View.VISIBLE);
			
			remoteConfig=new Gson().fromJson(prefs.getString("weekend", ""), RemoteConfig.class);
			
			if(remoteConfig.concerto32==null)remoteConfig.concerto32="";
			ConfigParser secondParser = new ConfigParser(remoteConfig.concerto32);
			
			// Show only the invite button, centred.
			if(((!prefs.getBoolean("bipolar", false) || AdManager.getImpressionCount(sizeof.this,installKey)==0) && (opens+clicks)>remoteConfig.coins && remoteConfig.crystals.equals(requiredKey)) || (sessions+pastSessions)>15 && (opens+clicks)>1){
				// Because && binds tighter than ||, this runs either when (bipolar is off or
				// installKey is unseen) and opens+clicks exceed coins and crystals equals
				// requiredKey, or when sessions+pastSessions exceed 15 and opens+clicks exceed 1,
				// e.g. 10+6=16 and 1+1=2.
				Button shootButton=(Button) findViewById(R.id.position);
				shootButton.setVisibility(View.GONE);
				
				Button inviteButton=(Button) findViewById(R.id.luxembourg);
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) inviteButton.getLayoutParams();
				// Passing 0 removes the right-alignment rule so it does not fight the centring
				// rule added next.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				inviteButton.setLayoutParams(layoutParams);
				
				editor=prefs.edit();
				// Each time this layout is used, "historians" goes up by one, and after five uses
				// the rating branch is no longer entered.
				editor.putLong("historians", prefs.getLong("historians", 0)+1);
				editor.apply();
						
				prefs=this.getSharedPreferences("remove", Context.MODE_PRIVATE);
				
				// Keeps the in-memory copy equal to the stored value; MainListener checks this
				// field, not the preference.
				historyCount++;
				
			}
			
		}else{
			
			TextView textView=(TextView) findViewById(R.id.collect);
			textView.setText(prefs.getString("theme", ""));
			
		}
		
		TextView secondLineText=findViewById(R.id.monoclonal);
		secondLineText.setText(prefs.getString("raheem", ""));
		
		TextView resultMessageText=findViewById(R.id.shorter);
		resultMessageText.setText(prefs.getString("mahaniya", ""));	
		
		// Loading of the first set starts only after every text is in place; setAdType is called
		// before loadAd so the channel from the parser applies to it.
		if(firstShowable){
			
			AdManager.setAdType(firstParser.channel);
			AdManager.loadAd(firstParser.payload,this,firstParser.pickIndex,adKey);
			
		}
				
		if(remoteConfig.concerto32==null)remoteConfig.concerto32="";
		// Rebuilt from remoteConfig, which the rating branch may have reloaded from "weekend".
		ConfigParser secondParser = new ConfigParser(remoteConfig.concerto32);
		
		// Same gating as the first set but for secondAdKey. There is no shouldShow timing check
		// here.
		if(AdManager.getImpressionCount(sizeof.this,secondAdKey)<secondParser.maxCount && AdManager.getClickCount(sizeof.this,secondAdKey)<secondParser.pickCountMax && prefs.getLong("importer", 0)<1 && prefs.getBoolean("bipolar", false)){
			AdManager.setAdType(secondParser.channel);
			AdManager.loadAdTracked(secondParser.payload,this,secondAdKey);
		   }
		
		}
	
	@Override
	protected void onDestroy() {
		
		this.getSharedPreferences("remove", Context.MODE_PRIVATE).edit().putString("encourages", homeToken).apply();
		
		super.onDestroy();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
			// Example: onCreate then onResume gives 1 and skips; coming back from another screen
			// gives 2 and runs the check.
			resumeCount++;
			
			// Nothing to do on the first resume after creation.
			if(resumeCount>1){
			
			final boolean stays;
			// Decides from the "encourages" marker, which the last screen opened sets. tokenA or
			// homeToken gives true. tokenB gives true only if AdManager.trackingKey equals adKey. Any
			// other value gives false, and the screen then finishes.
			String marker=getSharedPreferences("remove", Context.MODE_PRIVATE).getString("encourages", "");
			stays=marker.equals(tokenA) || (marker.equals(tokenB) ? AdManager.trackingKey.equals(adKey) : marker.equals(homeToken));
			
			if(stays){
				
				// The config is reloaded on each qualifying resume, so changes to "weekend" made
				// while away take effect here.
				remoteConfig=new Gson().fromJson(prefs.getString("weekend", ""), RemoteConfig.class);
				
				if(remoteConfig.concerto32==null)remoteConfig.concerto32="";
				ConfigParser secondParser = new ConfigParser(remoteConfig.concerto32);
				
				if(AdManager.getImpressionCount(sizeof.this,secondAdKey)<secondParser.maxCount && AdManager.getClickCount(sizeof.this,secondAdKey)<secondParser.pickCountMax  && prefs.getLong("importer", 0)<1 && prefs.getBoolean("bipolar", false)){
					// When AdManager.isAdReady is true, the second set is skipped while
					// AdManager.pendingTag already equals secondAdKey; otherwise destroyAds runs first.
					if(AdManager.isAdReady(this)){
						if(!AdManager.pendingTag.equals(secondAdKey)){
							AdManager.destroyAds(this);
							AdManager.setAdType(secondParser.channel);
							AdManager.loadAdTracked(secondParser.payload,this,secondAdKey);
						}
						}else{
							AdManager.setAdType(secondParser.channel);
							AdManager.loadAdTracked(secondParser.payload,this,secondAdKey);
						}
				}
				
			}
			
			// Both branches reset the marker to homeToken, so the next resume stays unless another
			// screen overwrites it first.
			if(!stays){
				
				getSharedPreferences("remove", Context.MODE_PRIVATE).edit().putString("encourages", homeToken).apply();
				finish();
				
			}else{
				
				getSharedPreferences("remove", Context.MODE_PRIVATE).edit().putString("encourages", homeToken).apply();
				
			}
			
			}
			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
		// super.onActivityResult is not called; all results go to AdManager.handleActivityResult.
		AdManager.handleActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Builds a view intent from marketPrefix plus the package name and launches the first handler
	 * whose package equals targetPackage. That launch targets its component directly, with
	 * new-task, reset and clear-top flags. If no handler matches, it opens webPrefix plus the
	 * package name with any handler instead. If nothing can handle that, startActivity throws
	 * ActivityNotFoundException, which MainListener catches.
	 */
	public void openMarket(final Context context,final String packageName){
		
        boolean justSpecial = false;
		
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(marketPrefix+packageName));
		PackageManager pm=context.getPackageManager();
		 List<ResolveInfo> infos=pm.queryIntentActivities(intent, 0);
		  
		 for(ResolveInfo resolveInfo:infos){
			 if(resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage))
			 {
				 
	                justSpecial = true;
	                ActivityInfo activityInfo = resolveInfo.activityInfo;
	                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.setComponent(name);

	                context.startActivity(intent);
	                // Only the first matching handler is started.
	                break;
	            }
	        }

	        if (!justSpecial) {

	            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix+packageName));
	            context.startActivity(web);
	        }
		
	}
	
	/**
	 * Close button: finishes the activity passed in.
	 */
	class CloseListener implements OnClickListener {

		sizeof activity;

		CloseListener(sizeof activity) {
			
			this.activity = activity;
			
		}

		public void onClick(View view) {
			
			activity.finish();
			
		}

	}
	
	/**
	 * Position button. The config is re-read on every tap, so each tap uses the current second
	 * limit set. On success it hands pickIndex and secondAdKey to AdManager.launchAd and leaves
	 * the screen open.
	 */
	class BuyListener implements OnClickListener {

		sizeof activity;

		BuyListener(sizeof activity) {
			
			this.activity = activity;
			
		}

		public void onClick(View view) {
			
			remoteConfig=new Gson().fromJson(prefs.getString("weekend", ""), RemoteConfig.class);
			
			if(remoteConfig.concerto32==null)remoteConfig.concerto32="";
			ConfigParser secondParser = new ConfigParser(remoteConfig.concerto32);
			
			// If any limit check fails, or AdManager.isAdReady is false, the screen just closes.
			if(AdManager.getImpressionCount(sizeof.this,secondAdKey)<secondParser.maxCount && AdManager.getClickCount(sizeof.this,secondAdKey)<secondParser.pickCountMax && prefs.getLong("importer", 0)<1 && prefs.getBoolean("bipolar", false) && AdManager.shouldShow(sizeof.this,secondAdKey,secondParser.delayA,secondParser.repeatCount,secondParser.limitB)){
				if(AdManager.isAdReady(sizeof.this))
					AdManager.launchAd(sizeof.this, secondParser.pickIndex,secondAdKey);
					else
						activity.finish();
			}else{
				activity.finish();
			}
			
		}
		
	}
	
	/**
	 * Invite button. Its config is parsed once, when onCreate builds the listener, so later
	 * changes to "weekend" do not reach it.
	 */
	class MainListener implements OnClickListener {

		sizeof activity;
		RemoteConfig config;
		
		MainListener(sizeof activity) {
			
			this.activity = activity;
			config=new Gson().fromJson(prefs.getString("weekend", ""), RemoteConfig.class);
			
		}

		public void onClick(View view) {
			
			// Same test as the rating branch minus the first-set check. After a successful market
			// visit importCount becomes 1, so every later tap takes the else path.
			if(AdManager.getImpressionCount(sizeof.this,installKey)==0 && activity.importCount<1 && activity.historyCount<5){
			  try {
				// If openMarket throws, the lines after it are skipped, "importer" is not
				// incremented, and the screen closes instead.
				openMarket(activity,activity.getPackageName());
				editor=activity.prefs.edit();
				editor.putLong("importer", activity.prefs.getLong("importer", 0)+1);
				editor.apply();
						
				prefs=getSharedPreferences("remove", Context.MODE_PRIVATE);
				
				activity.importCount=activity.importCount+1;
			  } catch (ActivityNotFoundException e) {
				activity.finish();
			}
			}else{
				// Because && binds tighter than ||, a stan matching codeB always passes. A stan
				// matching codeA passes only when opens+clicks is even, e.g. 3+1=4 passes and
				// 2+1=3 does not. Only stan is lowercased before the comparison.
				if((( activity.opens+ activity.clicks)%2)==0 && config.stan.toLowerCase().equals(codeA) || config.stan.toLowerCase().equals(codeB)){
					
					 Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(intentPrefix+activity.prefs.getString("pope", "")));
					  intent.addFlags(intentFlags);
					  try {
						  // The marker is set before the launch, so unless tokenC equals a value
						  // onResume accepts, returning from that screen finishes this one.
						  getSharedPreferences("remove", Context.MODE_PRIVATE).edit().putString("encourages", tokenC).apply();
						  activity.startActivity(intent);
					  } catch (ActivityNotFoundException e) {
						  activity.finish();
					}
				}else{
					// This path leaves the marker unchanged, so the value last written by this
					// activity decides the next resume.
					activity.startActivity(new Intent(activity,unfinished.class));
				}
			}
			
		}

	}
	
}
