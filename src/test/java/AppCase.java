/*
 * Base class for the Robolectric tests. Before each test it starts the stub server on the port of
 * the app's base URL, registers Picasso's provider and resets SplashActivity's static ad state;
 * after each test it stops the server. Its helpers set ad settings, go offline, run the main
 * looper, read the next started activity and open screens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorsavio.lyricalvideomaker.Utils.AdConfigResponse;
import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.RetrofitClientBuilder;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Runs each test against the stub server, with the app's shared state as at a fresh launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    HttpServer server;
    int port;

    @Before
    public void startServer() throws Exception {
        // The port comes from the same base URL the app uses, 8765 unless api.url is set, so the
        // server and the app agree.
        port = RetrofitClientBuilder.build().baseUrl().port();
        server = StubServer.start(port);
        // Picasso.get() in the app takes its context from this provider, which is registered under
        // the authority built from the app's package.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zidello.lyricsstatus.com.squareup.picasso");
        // Static fields outlive a test in the same JVM, so without this reset the values one test
        // leaves would leak into the next.
        SplashActivity.adsEnabled = true;
        SplashActivity.adConfig = null;
        SplashActivity.adNetwork = null;
        SplashActivity.adFrequencyCounter = 1;
        SplashActivity.interstitialShown = 0;
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Settings as the server would answer them; the interstitial of their network is loaded. */
    void configure(String json) {
        SplashActivity.adConfig = new Gson().fromJson(json, AdConfigResponse.class);
        SplashActivity.adNetwork = SplashActivity.adConfig.getNetwork();
        // A throwaway activity serves as the context. settle then runs the load's callbacks queued
        // on the main looper, so adLoading ends false.
        new InterstitialAdManager(Robolectric.buildActivity(Activity.class).setup().get()).loadAd();
        settle();
    }

    void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NetworkStatusChecker reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper for a second and a half while the server answers. */
    static void settle() {
        // 30 rounds of a 10 ms real sleep plus 50 ms of looper time: about 300 ms of wall time for
        // the server threads and 1500 ms of looper time.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Intent nextIntent() {
        // Each call takes the intent off Robolectric's queue, so the next call gives the following
        // one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent next = nextIntent();
        // The greedy regex strips everything up to the last dot, so ...india.activity.MainActivity
        // gives MainActivity.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
