/*
 * Shows a full-screen page with a centred white message taken from the "syamantak" extra. When the
 * "pollutant" extra is positive, the page closes itself after that many milliseconds with
 * RESULT_OK and an intent extra keyed by the "paperwork" preference. On creation it copies
 * "subtitle" into the "encourages" marker. The sizeof screen reads that value as its tokenA, so on
 * return its onResume keeps the main screen open.
 */
package com.hd.patternwallpaper.patteren.background.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mobility extends Activity {
	
	long durationMs;
	String message;
	Bundle extras;
	SharedPreferences prefs;
	String resultKey;
	CountDownTimer countdown;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    extras = getIntent().getExtras();
	    
	    // Without extras the duration is 0, so no timer starts and the page stays until the user
	    // leaves it.
	    if (extras == null) {
	    	
	        durationMs= 0;
	        message="";
	        
	    } else {
	    	
	        // Bundle.getLong returns 0 for a missing key, which also skips the timer below.
	        durationMs= extras.getLong("pollutant");
	        message = extras.getString("syamantak");
	        
	    }
	    
	    prefs=getSharedPreferences("remove", Context.MODE_PRIVATE);
	    resultKey=prefs.getString("paperwork", "");
	    
	    prefs.edit().putString("encourages", prefs.getString("subtitle", "")).apply();
	    
	    // requestWindowFeature must come before setContentView; Android throws if a title feature
	    // is requested after content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    Window window = getWindow();
	    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		RelativeLayout linearLayout = new RelativeLayout(this);
		TextView textview = new TextView(this);
		
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(param);
		
		textview.setText(message);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textview.setTextColor(Color.WHITE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    linearLayout.addView(textview, params);
		
	    setContentView(linearLayout);
	    
	    // Close with a result once the given duration has passed.
	    if(durationMs>0){
	    	
	        // The tick interval equals the whole duration, so ticks carry no work and only
	        // onFinish matters.
	        countdown = new CountDownTimer(durationMs, durationMs) {
	
				public void onTick(long millisUntilFinished) {
					
				}
	
				public void onFinish() {
					
					Intent intent = new Intent();
					// The extra's value is empty; only the presence of the key taken from
					// "paperwork" is passed back to the caller.
					intent.putExtra(resultKey, "");
					setResult(RESULT_OK, intent);
					finish();
					
				}
				
	       }.start();
	       
	    }
	    
	}
		
	@Override
	protected void onDestroy() {
		
		// A screen left before its time is up gives no result.
		if (countdown != null) countdown.cancel();
		super.onDestroy();
	    
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
}
