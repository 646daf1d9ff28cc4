/*
 * Serves as the home screen after the splash. When online it shows a promo on open; its buttons
 * share or rate the app and open the main or album screens, and back asks for confirmation before
 * exiting. Opening the main or album screen goes through the same frequency gate as
 * SearchActivity, using the static ad state in SplashActivity, and may show an interstitial on the
 * way. With ads on, back shows exitDialog and then an exit interstitial, and falls back to
 * ExitActivity when no ad is loaded or loading.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkStatusChecker;
import com.lorsavio.lyricalvideomaker.Utils.PromoAdHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zidello.lyricsstatus.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Made visible when the image promo dialog is shown.
     */
    RelativeLayout adContainer;
    PromoAdHelper promoHelper;
    NetworkStatusChecker connectionChecker;
    /**
     * Shown while the exit ad is awaited, and dismissed by the gates before they move on.
     */
    Dialog exitDialog;

    /**
     * Expects adConfig to be set whenever adsEnabled is true. An image URL of "No image" or an
     * empty app id selects the helper's promo; otherwise the image dialog built from adConfig is
     * shown.
     */
    private void showPromoIfNeeded() {
        //Show the promo image dialog or the promo helper depending on the ad config
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig.getImageUrl().equals("No image") || SplashActivity.adConfig.getAppId().equals("")) {
                promoHelper.show();
            } else {
                showAdDialog();
            }
        }
    }

    /**
     * Opens MainActivity and finishes this screen, possibly with an interstitial. When frequency
     * and counter match and an ad is loaded, the counter resets to 1 and the ad is shown after the
     * switch. An ad that is still loading retries every 1000 ms; any other case moves on without
     * an ad, raising the counter when the two did not match. Example: with frequency 2 and counter
     * 1, the first tap sets the counter to 2 with no ad, and the next gate shows a loaded ad.
     */
    private void goToMain() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig != null) {
                if (SplashActivity.adConfig.getFrequency() == SplashActivity.adFrequencyCounter) {
                    if (SplashActivity.adNetwork.equals("facebook")) {
                        if (InterstitialAdManager.facebookAd.isAdLoaded()) {
                            exitDialog.dismiss();
                            SplashActivity.adFrequencyCounter = 1;
                            // The next screen is started and this one finished before show() is
                            // called.
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                            InterstitialAdManager.facebookAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToMain();
                                }
                            }, 1000);
                        } else {
                            exitDialog.dismiss();
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        }
                    } else if (SplashActivity.adNetwork.equals("admob")) {
                        if (InterstitialAdManager.adMobAd.isLoaded()) {
                            exitDialog.dismiss();
                            SplashActivity.adFrequencyCounter = 1;

                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                            InterstitialAdManager.adMobAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToMain();
                                }
                            }, 1000);
                        } else {
                            exitDialog.dismiss();
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                } else {
                    SplashActivity.adFrequencyCounter++;
                    exitDialog.dismiss();
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                exitDialog.dismiss();
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        } else {
            exitDialog.dismiss();
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Same gate as goToMain, ending in AlbumActivity. Both gates use one counter, so taps on
     * either button count toward the same frequency.
     */
    private void goToAlbums() {
        if (SplashActivity.adsEnabled) {
            if(SplashActivity.adConfig!=null) {
                if (SplashActivity.adConfig.getFrequency() == SplashActivity.adFrequencyCounter) {
                    if (SplashActivity.adNetwork.equals("facebook")) {
                        if (InterstitialAdManager.facebookAd.isAdLoaded()) {
                            exitDialog.dismiss();
                            SplashActivity.adFrequencyCounter = 1;
                            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                            finish();
                            InterstitialAdManager.facebookAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToAlbums();
                                }
                            }, 1000);
                        } else {
                            exitDialog.dismiss();
                            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                            finish();
                        }
                    } else if (SplashActivity.adNetwork.equals("admob")) {
                        if (InterstitialAdManager.adMobAd.isLoaded()) {
                            exitDialog.dismiss();
                            SplashActivity.adFrequencyCounter = 1;

                            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                            finish();
                            InterstitialAdManager.adMobAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToAlbums();
                                }
                            }, 1000);
                        } else {
                            exitDialog.dismiss();
                            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                            finish();
                        }
                    }
                } else {
                    SplashActivity.adFrequencyCounter++;
                    exitDialog.dismiss();
                    startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                    finish();
                }
            }else {
                exitDialog.dismiss();
                startActivity(new Intent(StartActivity.this, AlbumActivity.class));
                finish();
            }
        } else {
            exitDialog.dismiss();
            startActivity(new Intent(StartActivity.this, AlbumActivity.class));
            finish();
        }
    }

    /**
     * Builds a non-cancelable dialog from the advertisement layout, loads adConfig's image into it
     * with Picasso, and points its rate button at the store page for adConfig's app id. In this
     * code the rate button is the only listener that dismisses it.
     */
    public void showAdDialog() {
        adContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.advertisement, null);

        AlertDialog dialog = new AlertDialog.Builder(StartActivity.this).create();
        dialog.setView(view);

        final ImageView img_ad = view.findViewById(R.id.img_ad);
        ProgressBar progressBar = view.findViewById(R.id.prg);

        Picasso.get().load(SplashActivity.adConfig.getImageUrl()).into(img_ad, new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                // The progress bar is hidden once the image is in, and shown again on a load
                // error.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        (view.findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.adConfig.getAppId())));
            }
        });


        dialog.setCancelable(false);
        // A transparent window background leaves the inflated layout to define the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Exit path when ads are on. With a loaded interstitial it marks interstitialShown and shows
     * the ad without opening ExitActivity. With one still loading it retries every 1000 ms;
     * otherwise it opens ExitActivity. Unlike the navigation gates, it ignores the frequency
     * counter.
     */
    public void showExitAd() {
        if (SplashActivity.adNetwork.equals("facebook")) {
            if (InterstitialAdManager.facebookAd.isAdLoaded()) {
                exitDialog.dismiss();
                SplashActivity.interstitialShown = 1;
                InterstitialAdManager.facebookAd.show();
            } else if (InterstitialAdManager.adLoading) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showExitAd();
                    }
                }, 1000);
            } else {
                exitDialog.dismiss();
                startActivity(new Intent(StartActivity.this, ExitActivity.class));
            }
        } else if (SplashActivity.adNetwork.equals("admob")) {
            if (InterstitialAdManager.adMobAd.isLoaded()) {
                exitDialog.dismiss();
                SplashActivity.interstitialShown = 1;
                InterstitialAdManager.adMobAd.show();
            } else if (InterstitialAdManager.adLoading) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showExitAd();
                    }
                }, 1000);
            } else {
                exitDialog.dismiss();
                startActivity(new Intent(StartActivity.this, ExitActivity.class));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The Yes handler's parameter shadows this builder's name, so dialog inside it is the
        // confirmation dialog being shown.
        final androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(StartActivity.this);
        dialog.setTitle("Dialog");
        dialog.setMessage("Are You Sure to Exit?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With ads on and no connection, Yes only closes the confirmation. With ads off,
                // ExitActivity opens directly.
                if (SplashActivity.adsEnabled) {
                    dialog.dismiss();
                    if (connectionChecker.isConnected()) {
                        exitDialog.show();
                        showExitAd();
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, ExitActivity.class));
                }
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Navigation does nothing when offline, and no message is shown.
                if (connectionChecker.isConnected()) {
                    goToMain();
                }
                break;
            case R.id.btn_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the string resource followed directly by the package name,
                // with no separator added here.
                intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share) + this.getPackageName());
                startActivity(Intent.createChooser(intent, "Share App..."));
                break;
            case R.id.btn_rate:
                String app_package_name = getPackageName();
                try {
                    // Tries the store app's market scheme first and falls back to the web page
                    // when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package_name)));
                }
                break;
            case R.id.mycreation:
                if (connectionChecker.isConnected()) {
                    goToAlbums();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        adContainer = findViewById(R.id.pr_ads);
        promoHelper=new PromoAdHelper(this);
        connectionChecker = new NetworkStatusChecker(this);
        // Created here, before any handler can show or dismiss it.
        exitDialog = new Dialog(this);

        // The promo appears only when the device is online at creation.
        if (connectionChecker.isConnected()) {
            showPromoIfNeeded();
        }
    }

}
