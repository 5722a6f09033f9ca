package de.ixmevo.huth.foundbaylite.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.ixmevo.huth.foundbaylite.R;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Shows an interstitial ad if it loads in time, then starts the main activity. Without an ad, the
 * main activity starts when the timer ends.
 */
public class FoundBaySplashScreen extends Activity {

	private static int SPLASH_TIME_OUT = 1000;
	private InterstitialAd mInterstitialAd;
	private Button mRetryButton;
	private CountDownTimer mCountDownTimer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Joda-Time is initialised before anything else can use it.
		JodaTimeAndroid.init(this);
		
		setContentView(R.layout.activity_splash);

		// Prepare an Interstitial Ad Listener
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Cancelling the timer keeps onFinish from starting the main activity a second
				// time.
				mCountDownTimer.cancel();
				startApp();
			}
		});
		// Set Ad Unit id
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		// Runs for 6000 ms with a tick every 50 ms. The ad may be shown only once 5000 ms or less
		// remain, i.e. after the first second.
		mCountDownTimer = new CountDownTimer(6000, 50) {

			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("seconds remaining: ",	 "" + ((millisUntilFinished / 1000) + 1));
				
				// show the ad once it is loaded, but not during the first second
				if (millisUntilFinished <= 5000 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onFinish() {
				startApp();
			}
		};

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		mCountDownTimer.start();
	}
	
	@Override
	public void onPause() {
		// The timer is cancelled on pause and started again in onResume, so it cannot start the
		// main activity while this screen is in the background.
		mCountDownTimer.cancel();
		super.onPause();
	}
	
	private final void startApp() {
		Intent i = new Intent(FoundBaySplashScreen.this,
				MainActivity.class);
		startActivity(i);
		finish();
	}

}
