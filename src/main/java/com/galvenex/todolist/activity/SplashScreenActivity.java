/*
 * Holds the splash screen for 3.5 seconds while the ads SDK initializes and an interstitial loads,
 * then moves to MainActivity. The delayed runnable shows the interstitial if one loaded in time;
 * otherwise it starts MainActivity and finishes. When an ad is shown, its dismiss or show-failure
 * callback does the same hand-off. Back and onDestroy remove the pending runnable, so no hand-off
 * happens after the user leaves.
 */
package com.galvenex.todolist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galvenex.todolist.R;
import com.galvenex.todolist.sharedPrefs.SharedPrefs;

public class SplashScreenActivity extends AppCompatActivity {
    SharedPrefs prefs;
    Handler mHandler;
    Runnable mRunable;
    /**
     * A second guard beside removeCallbacks: the delayed step checks it before doing anything.
     */
    boolean isMoveToNext = true;
    /**
     * Set only when a load succeeds and cleared once the ad shows; the delayed step chooses
     * between showing the ad and starting MainActivity directly based on whether it is null.
     */
    private InterstitialAd interstitialAd;
    boolean isAdLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The initialization result is ignored, and the interstitial load starts right after
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        prefs = new SharedPrefs(this);
        mHandler = new Handler();
        initInterstitial();
        mRunable = new Runnable() {
            @Override
            public void run() {
                if(isMoveToNext) {
                    if (interstitialAd != null) {
                        interstitialAd.show(SplashScreenActivity.this);
                    }
                    else
                    {
                        startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
                        finish();
                    }
                }
            }
        };
        // The ad load gets at most 3500 ms; an ad that loads later is never shown because the
        // runnable has already started MainActivity.
        mHandler.postDelayed(mRunable,3500);
    }
    @Override
    public void onBackPressed() {
        isMoveToNext = false;
        mHandler.removeCallbacks(mRunable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the runnable from starting MainActivity after this activity is destroyed.
        mHandler.removeCallbacks(mRunable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if(isAdLoad)
        {
            startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
            finish();
        }
        super.onResume();
    }

    //ads
    public void initInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        SplashScreenActivity.this.interstitialAd = interstitialAd;
                        SplashScreenActivity.this.interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A show failure takes the same exit as dismissal, so the
                                        // splash does not stay stuck on an ad that couldn't be
                                        // shown.
                                        startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared once shown, so the same ad object is not shown
                                        // again.
                                        SplashScreenActivity.this.interstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad, the delayed step starts MainActivity directly.
                        interstitialAd = null;
                    }
                });
    }
    public native String stringFromJNI();
}
