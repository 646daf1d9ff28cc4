/*
 * Checks the home screen: the promo dialog with the configured image or the rate-this-app
 * fallback, the start, share and rate buttons, the saved-videos list and the leave dialog that
 * ends at ExitActivity. Most tests turn ads off so that no interstitial gets in the way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.StartActivity;
import com.zidello.lyricsstatus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class StartActivityTest extends AppCase {
    /**
     * Web store prefix; the tests compare whole data strings against it followed by a package
     * name.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=";

    @Test
    public void promoShowsTheConfiguredImageAndOpensItsApp() {
        // Loads the real settings through SplashActivity, then drains its StartActivity intent so
        // the next read belongs to the promo.
        open(SplashActivity.class);
        settle();
        nextIntent();
        open(StartActivity.class);
        settle();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(promo.isShowing());
        // Once settle has run, the promo image is expected to be loaded and the prg progress view
        // hidden.
        assertNotNull(((ImageView) promo.findViewById(R.id.img_ad)).getDrawable());
        assertEquals(View.INVISIBLE, promo.findViewById(R.id.prg).getVisibility());
        promo.findViewById(R.id.rate).performClick();
        // The store link names the promo's app from the server settings, not this package.
        assertEquals(STORE + "com.example.promo", nextIntent().getDataString());
    }

    @Test
    public void withoutPromoImageItOffersToRateThisApp() {
        // The settings have 'No image' but an appId. The rate dialog is still expected, and it
        // links to this package, not to that appId.
        configure("{network: 'facebook', frequency: 2, imageUrl: 'No image', appId: 'com.example.promo'}");
        open(StartActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(STORE + "com.zidello.lyricsstatus", nextIntent().getDataString());
    }

    @Test
    public void buttonsOpenMainShareAndRate() {
        SplashActivity.adsEnabled = false;
        StartActivity home = open(StartActivity.class);
        home.findViewById(R.id.btn_start).performClick();
        assertEquals("MainActivity", nextScreen());

        home.findViewById(R.id.btn_share).performClick();
        // The share button is expected to start a chooser, so the actual share intent is read from
        // its EXTRA_INTENT.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share) + "com.zidello.lyricsstatus", share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.btn_rate).performClick();
        // With activity checks off, the market link starts as it is.
        assertEquals("market://details?id=com.zidello.lyricsstatus", nextIntent().getDataString());
        // From here Robolectric throws when no activity resolves an intent, so the market link
        // fails. The only resolvable address is the web one, which the rate tap is expected to
        // fall back to.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(STORE + "com.zidello.lyricsstatus"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        home.findViewById(R.id.btn_rate).performClick();
        assertEquals(web.getDataString(), nextIntent().getDataString());
    }

    @Test
    public void myCreationListsTheSavedVideos() throws Exception {
        SplashActivity.adsEnabled = false;
        // An empty folder gives the no-videos text.
        assertEquals("No videos yet", shown(open(AlbumActivity.class)));
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // b.mp4 is created before a.mp4, so the expected order shows the list is sorted by name,
        // not by creation.
        new File(folder, "b.mp4").createNewFile();
        new File(folder, "a.mp4").createNewFile();
        open(StartActivity.class).findViewById(R.id.mycreation).performClick();
        assertEquals("AlbumActivity", nextScreen());
        assertEquals("a.mp4\nb.mp4\n", shown(open(AlbumActivity.class)));
    }

    @Test
    public void backAsksBeforeLeavingAndYesOpensTheExitScreen() {
        SplashActivity.adsEnabled = false;
        StartActivity home = open(StartActivity.class);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After No, the dialog is expected to be closed and no activity started.
        settle();
        assertFalse(dialog.isShowing());
        assertNull(nextIntent());

        home.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("ExitActivity", nextScreen());
        // ExitActivity is opened here on its own. settle runs past its 1500 ms delay, after which
        // it is finishing.
        ExitActivity exit = open(ExitActivity.class);
        settle();
        assertTrue(exit.isFinishing());
    }

    private static String shown(Activity screen) {
        // AlbumActivity and ExitActivity set a bare TextView as their content, so the first child
        // of android.R.id.content holds the shown text.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
