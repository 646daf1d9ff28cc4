/*
 * Checks the launch screen. With the stub server it expects OneSignal started, the settings stored
 * in SplashActivity's statics and the Facebook interstitial loaded before StartActivity opens. A
 * failed request or an empty answer turns ads off, and offline it opens home with no settings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class SplashActivityTest extends AppCase {

    @Test
    public void keepsTheSettingsOfThisPackageAndOpensHome() {
        open(SplashActivity.class);
        settle();
        assertTrue(OneSignal.started);
        assertEquals("StartActivity", nextScreen());
        assertTrue(SplashActivity.adsEnabled);
        assertEquals("facebook", SplashActivity.adNetwork);
        assertEquals(2, SplashActivity.adConfig.getFrequency());
        assertTrue(InterstitialAdManager.facebookAd.isAdLoaded());
    }

    @Test
    public void serverErrorOrNoSettingsTurnAdsOffAndOpenHome() throws Exception {
        server.stop(0);
        open(SplashActivity.class);
        settle();
        assertFalse(SplashActivity.adsEnabled);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("StartActivity", nextScreen());

        SplashActivity.adsEnabled = true;
        // A server on the same port that answers 204 with length -1, meaning no body, so the
        // settings answer is empty.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        open(SplashActivity.class);
        settle();
        assertFalse(SplashActivity.adsEnabled);
        assertEquals("StartActivity", nextScreen());
    }

    @Test
    public void offlineOpensHomeWithoutSettings() {
        offline();
        open(SplashActivity.class);
        // No settle here: StartActivity is expected to have started by the time setup returns.
        assertEquals("StartActivity", nextScreen());
        // Offline, adConfig stays at the null AppCase set.
        assertNull(SplashActivity.adConfig);
    }
}
