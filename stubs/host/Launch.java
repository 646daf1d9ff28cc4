// Stand-in for an Android device: runs the app under Robolectric, its host here, against the stub server.
// It does the host's part only: it starts the stub server, installs the content provider the manifest declares,
// launches the launcher activity, opens each screen the app starts, carries out the taps given in -Dtaps, and
// prints what each screen shows (with a screenshot in target/screens).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsavio.lyricalvideomaker.Utils.RetrofitClientBuilder;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private final List<Activity> screens = new ArrayList<>();
    private int toasts;
    private int step;

    @Test
    public void run() throws Exception {
        HttpServer server = StubServer.start(RetrofitClientBuilder.build().baseUrl().port());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zidello.lyricsstatus.com.squareup.picasso");
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        settle();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("> " + tap);
                tap(tap.split("=", 2));
                settle();
            }
        }
        server.stop(0);
    }

    /** A tap is a view id (clicked), id=text (typed), back, scroll=id, or swipe=id (a pull to refresh). */
    private void tap(String[] tap) throws Exception {
        if (tap[0].equals("back")) {
            top().onBackPressed();
            return;
        }
        View view = find(tap[tap.length > 1 && (tap[0].equals("scroll") || tap[0].equals("swipe")) ? 1 : 0]);
        if (tap[0].equals("scroll")) {
            view.scrollBy(0, 100000);
        } else if (tap[0].equals("swipe")) {
            // A pull is simulated by calling the private refresh listener directly. A real pull
            // would also make SwipeRefreshLayout show its refreshing spinner first.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } else if (tap.length > 1) {
            ((TextView) view).setText(tap[1]);
        } else {
            view.performClick();
        }
    }

    private View find(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        id = id != 0 ? id : top().getResources().getIdentifier(name, "id", "android");
        return window().findViewById(id);
    }

    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean showing = dialog != null && dialog.isShowing();
        return (showing ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    private Activity top() {
        return screens.get(screens.size() - 1);
    }

    /** Runs the main looper for two seconds, opening each screen the app starts and dropping each it finishes. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            screens.removeIf(screen -> screen.isFinishing() && print("closed: " + screen.getLocalClassName()));
        }
        if (!screens.isEmpty()) {
            show();
        }
    }

    private void open(Intent intent) throws Exception {
        // An intent with no component is only printed and nothing opens. Android instead resolves
        // such an implicit intent to a matching app, or throws when none matches.
        if (intent.getComponent() == null) {
            System.out.println("intent: " + intent.getAction() + " " + intent.getData() + " " + intent.getExtras());
            return;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(screen, intent).setup().get());
        print("opened: " + screen.getSimpleName());
    }

    private void show() throws Exception {
        View window = window();
        StringBuilder texts = new StringBuilder();
        collect(window, texts);
        System.out.println("shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + ++step + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static boolean print(String line) {
        System.out.println(line);
        return true;
    }
}
