/*
 * Checks the ad flow across the screens: the frequency count, which network's interstitial shows,
 * the exit interstitial and the search screen's banner. Each test sets its settings through
 * configure, which also loads the interstitial. A shown interstitial is detected by the toast it
 * leaves, such as "AdMob interstitial ad admob-inter".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.india.activity.SearchActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;
import com.zidello.lyricsstatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppCase {
    /**
     * Shared settings with the network left open; each test appends the network value and the
     * closing brace. Gson's fromJson reads leniently, so the unquoted keys and single quotes
     * parse.
     */
    static final String SETTINGS = "{frequency: 2, imageUrl: 'No image', appId: '', facebookBannerId: 'fb-banner',"
            + " admobBannerId: 'admob-banner', facebookInterstitialId: 'fb-inter', admobInterstitialId: 'admob-inter', network: ";

    @Test
    public void everyNthNavigationShowsTheInterstitialAndResetsTheCount() {
        // AppCase starts the counter at 1. With frequency 2, the first tap is expected to show no
        // ad and leave the counter at 2.
        configure(SETTINGS + "'admob'}");
        open(StartActivity.class).findViewById(R.id.btn_start).performClick();
        assertEquals("MainActivity", nextScreen());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, SplashActivity.adFrequencyCounter);

        // The second tap reaches the frequency: the AdMob ad shows and the count starts again at
        // 1.
        open(StartActivity.class).findViewById(R.id.mycreation).performClick();
        assertEquals("AlbumActivity", nextScreen());
        assertEquals("AdMob interstitial ad admob-inter", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SplashActivity.adFrequencyCounter);

        // With the count back at 1, two opens of the search screen are expected to show one more
        // ad, two toasts in all.
        open(SearchActivity.class);
        open(SearchActivity.class);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoInterstitialToShowTheTapStillGoesOn() {
        // With no interstitial ids and frequency 1, taps and the video list are still expected to
        // work.
        configure("{network: 'facebook', frequency: 1, imageUrl: 'No image', appId: ''}");
        open(StartActivity.class).findViewById(R.id.btn_start).performClick();
        assertEquals("MainActivity", nextScreen());
        open(StartActivity.class).findViewById(R.id.mycreation).performClick();
        assertEquals("AlbumActivity", nextScreen());
        RecyclerView list = open(SearchActivity.class).findViewById(R.id.all_videos);
        settle();
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theExitInterstitialOpensTheExitScreenWhenClosed() {
        configure(SETTINGS + "'facebook'}");
        StartActivity home = open(StartActivity.class);
        // Back opens the leave dialog, and its positive button is expected to show the Facebook
        // exit ad and then start ExitActivity.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Facebook interstitial ad fb-inter", ShadowToast.getTextOfLatestToast());
        assertEquals("ExitActivity", nextScreen());
    }

    @Test
    public void theSearchScreenShowsTheBannerOfTheNetwork() {
        configure(SETTINGS + "'facebook'}");
        ViewGroup banner = open(SearchActivity.class).findViewById(R.id.banner_container);
        // The first child of banner_container is expected to be the AdView class of the configured
        // network.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        configure(SETTINGS + "'admob'}");
        banner = open(SearchActivity.class).findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
