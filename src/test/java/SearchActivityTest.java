/*
 * Checks the search screen against the stub server's video pages: the term or Latest header, a
 * placeholder after the fifth video, paging on scroll until nothing is left, pull-to-refresh,
 * failures with retry, the back button and the offline animation. Each test reaches the screen
 * through MainActivity's search button, as a user would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SearchActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.zidello.lyricsstatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class SearchActivityTest extends AppCase {

    private SearchActivity search(String term) {
        // Ads are off, so navigation shows no interstitial and the toast counts cover only the
        // search screen's own messages.
        SplashActivity.adsEnabled = false;
        MainActivity main = open(MainActivity.class);
        ((EditText) main.findViewById(R.id.search_field)).setText(term);
        main.findViewById(R.id.btn_search).performClick();
        // Reuses the intent MainActivity started, so the tag_search extra is exactly what
        // MainActivity put in.
        Intent intent = nextIntent();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        return search;
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the tests
        // ask only for rows on screen, such as position 0.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void searchListsTheTermsVideosWithAPlaceholderAfterEveryFifth() {
        SearchActivity search = search("love");
        assertEquals("love", ((TextView) search.findViewById(R.id.searched_term)).getText().toString());
        RecyclerView list = search.findViewById(R.id.all_videos);
        // The first page is expected to give 7 items, with the placeholder at position 5.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(R.layout.item_placeholder, list.getAdapter().getItemViewType(5));
        assertEquals("Love Me Like You Do", title(list, 0));
    }

    @Test
    public void withoutTermItListsTheLatest() {
        SearchActivity search = search(" ");
        // A blank term sends no extra, so the header reads Latest and the first row comes from the
        // latest videos.
        assertEquals("Latest", ((TextView) search.findViewById(R.id.searched_term)).getText().toString());
        assertEquals("Morning Prayer", title(search.findViewById(R.id.all_videos), 0));
    }

    @Test
    public void scrollingAppendsTheNextPageUntilThereIsNone() {
        RecyclerView list = search("love").findViewById(R.id.all_videos);
        // Scrolling far past the end loads the next page, and the list grows from 7 to 10 items.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle();
        // Once the server has no further page, one toast says so.
        assertEquals("No More videos Found", ShadowToast.getTextOfLatestToast());
        list.scrollBy(0, 100000);
        settle();
        // A further scroll neither toasts again nor adds items.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        SearchActivity search = search("love");
        RecyclerView list = search.findViewById(R.id.all_videos);
        list.scrollBy(0, 100000);
        settle();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection calls it
        // the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(search.findViewById(R.id.refreshLayout))).onRefresh();
        settle();
        // A refresh is expected to install a new adapter holding only the first page again: 7
        // items.
        assertTrue(list.getAdapter() != shown);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Love Me Like You Do", title(list, 0));
    }

    @Test
    public void aFailedLoadIsShownAndTheNextScrollAsksAgain() throws Exception {
        // With the server down, the first load fails. The progreee view is expected to be hidden
        // and one toast shown.
        server.stop(0);
        SearchActivity search = search("love");
        assertEquals(View.GONE, search.findViewById(R.id.progreee).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());

        // The server restarts on the same port so the first page loads, then stops so the next
        // page fails with a second toast.
        server = StubServer.start(port);
        search = search("love");
        server.stop(0);
        RecyclerView list = search.findViewById(R.id.all_videos);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        server = StubServer.start(port);
        // Scrolling back up and then down again is expected to retry that page now the server is
        // back, reaching 10 items.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void backLeavesTheSearch() {
        SearchActivity search = search("love");
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void offlineShowsTheAnimation() {
        offline();
        SearchActivity search = search("love");
        assertEquals(View.VISIBLE, search.findViewById(R.id.animationView).getVisibility());
        // Offline, no rows are laid out at all.
        assertEquals(0, search.<RecyclerView>findViewById(R.id.all_videos).getChildCount());
    }
}
