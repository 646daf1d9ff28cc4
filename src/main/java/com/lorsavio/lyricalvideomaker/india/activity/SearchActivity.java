/*
 * Shows a two-column staggered grid of videos for a search term passed in the launching intent,
 * with a first page, scroll-driven paging and pull-to-refresh. onCreate binds views, reads the
 * term, wires listeners and calls setupVideoList. That method installs the paging scroll listener
 * and, when online, goes through showAdAndProceed, which may show an interstitial before calling
 * loadCategoryVideos. loadCategoryVideos builds a fresh list, adapter and layout manager, and
 * later pages from loadSearchResults are appended to that same list. The fields page, loading and
 * videos are shared by the scroll listener and the Retrofit callbacks, which run on the main
 * thread.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.dialog.LoadingDialogHelper;
import com.lorsavio.lyricalvideomaker.india.Retrofit.APIClientSwag;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoListAdapter;
import com.lorsavio.lyricalvideomaker.india.util.ConnectionStatusChecker;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.lorsavio.lyricalvideomaker.model.VideoResponce;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonObject;
import com.zidello.lyricsstatus.R;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    /**
     * Created in onCreate before setupVideoList runs, and dismissed by each branch of
     * showAdAndProceed that goes on to the first load.
     */
    LoadingDialogHelper loadingHelper;
    /**
     * Items handed to the adapter, with a null entry placed before every fifth video of a
     * response, except at its start. Example: a response of 12 videos gives v0..v4, null, v5..v9,
     * null, v10, v11, which is 14 entries. loadCategoryVideos replaces this list and
     * loadSearchResults appends to it.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Sent as "search" in both requests. It stays "Latest" when the intent has no extras;
     * otherwise it is the trimmed "tag_search" extra.
     */
    private String searchTerm = "Latest";
    /**
     * Page number sent with every request. It starts at 1. Each scroll-triggered load raises it
     * before the request, a failed one lowers it again, and refreshVideos sets it back to 1.
     */
    private int page = 1;

    //Views
    private ImageView backButton;
    private TextView searchedTermView;

    /**
     * Shown while a page is requested. loadNextPage hides it right after queuing, and
     * loadCategoryVideos hides it on a response or a failure.
     */
    private LinearLayout progressLayout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView videoList;
    private VideoListAdapter adapter;
    /**
     * The scroll listener reads this field on each event, so it picks up the replacement made by
     * loadCategoryVideos without being registered again.
     */
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout noDataLayout;
    /**
     * Played while the device is offline at setup, and paused and hidden when online.
     */
    private LottieAnimationView loadingAnimation;
    /**
     * Counts and the first visible position, read from the layout manager on every scroll event.
     * They decide when the next page is fetched.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Blocks a second page request while one is pending. A successful response or a failure
     * clears it. After an unsuccessful response it stays true, and scrolling then starts no
     * further loads.
     */
    private boolean loading = false;
    /**
     * Set in onCreate before setupVideoList, which passes it to the connectivity check, the
     * adapter and the toasts inside callbacks.
     */
    private Activity activity;

    /**
     * Takes a View so it can serve as the back button's click listener through a method reference.
     */
    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Requests the current page from the search endpoint and appends the result to videos for
     * scroll-triggered loads. The caller has already raised page and set loading. Responses reuse
     * the adapter created by loadCategoryVideos through setVideos and a full data-set change.
     */
    private void loadSearchResults(String filter) {
        //Search api call
        JsonObject searchJsonObject = new JsonObject();
        // The body carries a fixed app identifier, the search term and the page number.
        // loadCategoryVideos sends the same three keys to a different endpoint.
        searchJsonObject.addProperty("app", "com.zidello.lyricsstatus");
        searchJsonObject.addProperty("search", filter);
        searchJsonObject.addProperty("page", page);
        try {
            Call<VideoResponce> searchedVideoCall = APIClientSwag.getInterface().getSearchedVideo(searchJsonObject);
            searchedVideoCall.enqueue(new Callback<VideoResponce>() {
                                          @Override
                                          public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                                              // A successful status alone is not enough, because
                                              // the body can still be null.
                                              if (response.isSuccessful() && response.body() != null) {
                                                  final VideoResponce responce = response.body();
                                                  noDataLayout.setVisibility(View.GONE);
                                                  progressLayout.setVisibility(View.GONE);
                                                  videoList.setVisibility(View.VISIBLE);
                                                  // i restarts at 0 for each response, so separators
                                                  // are placed relative to each page and never at the
                                                  // very start of an appended page.
                                                  for (int i = 0; i < responce.getMsg().size(); i++) {
                                                      if ((i % 5 == 0)) {
                                                          if (i != 0) {
                                                              videos.add(null);
                                                          }
                                                      }
                                                      videos.add(responce.getMsg().get(i));
                                                  }

                                                  adapter.setVideos(videos);
                                                  adapter.notifyDataSetChanged();
                                                  // Cleared once the new items have reached the
                                                  // adapter.
                                                  loading = false;

                                              } else {
                                                  // Reached on an unsuccessful status or an empty
                                                  // body. page keeps its raised value here.
                                                  Toast.makeText(activity, "No More videos Found", Toast.LENGTH_SHORT).show();
                                              }
                                          }

                                          // A failure is shown, and the next scroll asks for the
                                          // same page again.
                                          @Override
                                          public void onFailure(Call<VideoResponce> call, Throwable t) {
                                              page--;
                                              loading = false;
                                              Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                          }
                                      }
            );
        } catch (Exception e) {
            // Only exceptions thrown while creating or queuing the call land here. Network errors
            // arrive in onFailure instead.
            e.printStackTrace();
        }
    }

    /**
     * Configures the grid and its paging listener, then starts the first load through
     * showAdAndProceed when connected. When offline it only plays the animation and loads nothing;
     * the list stays empty until a pull-to-refresh.
     */
    private void setupVideoList() {
        //Load category videos
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setHasFixedSize(true);
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                super.onScrolled(r, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                //first item position of staggered grid layout spans
                int[] firstPosition = layoutManager.findFirstVisibleItemPositions(null);
                if (firstPosition != null && firstPosition.length > 0)
                    firstVisibleItem = firstPosition[0];

                if (!loading) {
                    // Example: with visibleItemCount 4 and firstVisibleItem 6, a totalItemCount of
                    // 10 triggers a load and 11 does not.
                    if (totalItemCount <= visibleItemCount + firstVisibleItem) {
                        // loading and page are set before the delayed post, so further scroll
                        // events during the 100 ms wait schedule no second load.
                        loading = true;
                        page++;
                        progressLayout.setVisibility(View.VISIBLE);
                        new Handler(getMainLooper()).postDelayed(() -> {
                            loadNextPage();
                        }, 100);
                    }
                }
            }

            // Hides the progress row right after the request is queued, before any response
            // arrives.
            private void loadNextPage() {
                loadSearchResults(searchTerm);
                progressLayout.setVisibility(View.GONE);
            }
        });


        if (ConnectionStatusChecker.isConnected(activity)) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.pauseAnimation();
            showAdAndProceed();
        } else {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
    }

    /**
     * Gates the first load behind the shared interstitial counter. When adConfig's frequency
     * equals adFrequencyCounter, a loaded ad of the configured network is shown and the counter
     * goes back to 1. An ad that is still loading makes the method retry every 1000 ms; otherwise
     * the load starts without an ad. When the two differ, the counter is raised and the load
     * starts. Example: frequency 3 and counter 2 give counter 3 with no ad, so the next gate to
     * run, here or in StartActivity, finds them equal.
     */
    private void showAdAndProceed() {
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig != null) {
                if (SplashActivity.adConfig.getFrequency() == SplashActivity.adFrequencyCounter) {
                    if (SplashActivity.adNetwork.equals("facebook")) {
                        if (InterstitialAdManager.facebookAd.isAdLoaded()) {
                            loadingHelper.dismiss();
                            SplashActivity.adFrequencyCounter = 1;
                            // The load is queued before the interstitial is shown, so results can
                            // arrive while the ad is on screen.
                            loadCategoryVideos(searchTerm);
                            InterstitialAdManager.facebookAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            // Each timed run re-checks the whole gate, including a counter changed
                            // elsewhere in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAdAndProceed();
                                }
                            }, 1000);
                        } else {
                            loadingHelper.dismiss();
                            loadCategoryVideos(searchTerm);
                        }
                    } else if (SplashActivity.adNetwork.equals("admob")) {
                        if (InterstitialAdManager.adMobAd.isLoaded()) {
                            loadingHelper.dismiss();
                            SplashActivity.adFrequencyCounter = 1;
                            loadCategoryVideos(searchTerm);
                            InterstitialAdManager.adMobAd.show();
                        } else if (InterstitialAdManager.adLoading) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAdAndProceed();
                                }
                            }, 1000);
                        } else {
                            loadingHelper.dismiss();
                            loadCategoryVideos(searchTerm);
                        }
                    }
                } else {
                    SplashActivity.adFrequencyCounter++;
                    loadingHelper.dismiss();
                    loadCategoryVideos(searchTerm);
                }
            } else {
                loadingHelper.dismiss();
                loadCategoryVideos(searchTerm);
            }
        } else {
            loadingHelper.dismiss();
            loadCategoryVideos(searchTerm);
        }

    }

    /**
     * Adds a banner for the configured network to banner_container and starts loading it. Nothing
     * is added when ads are off or adConfig is null, which is the state after an offline start.
     */
    private void loadBannerAd() {
        //Show banner Ad
        if (SplashActivity.adsEnabled) {
            if (SplashActivity.adConfig == null) return;

            if (SplashActivity.adNetwork.equals("facebook")) {
                AdView adView = new AdView(this, SplashActivity.adConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
                RelativeLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(adView);

                adView.loadAd();
            } else if (SplashActivity.adNetwork.equals("admob")) {
                // The AdMob banner needs its size and unit id set before loadAd is called.
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.adConfig.getAdmobBannerId());

                RelativeLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Must run after setContentView, because every other method reads these fields.
     */
    private void bindViews() {
        backButton = findViewById(R.id.back);
        searchedTermView = findViewById(R.id.searched_term);

        refreshLayout = findViewById(R.id.refreshLayout);
        videoList = findViewById(R.id.all_videos);
        noDataLayout = findViewById(R.id.no_data);
        progressLayout = findViewById(R.id.progreee);
        loadingAnimation = findViewById(R.id.animationView);
    }

    /**
     * Pull-to-refresh handler. It resets the page to 1 and reloads the first page without the ad
     * gate. The spinner is stopped right away, not when the response arrives.
     */
    private void refreshVideos() {
        // loadCategoryVideos replaces this list again once its response arrives.
        videos = new ArrayList<>();
        page = 1;
        loadCategoryVideos(searchTerm);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindViews();
        activity = this;

        loadingHelper = new LoadingDialogHelper(this);
        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            searchedTermView.setText(intent.getStringExtra("tag_search"));
            // requireNonNull throws when extras exist but "tag_search" is absent. The displayed
            // text keeps surrounding spaces, while the request term is trimmed.
            searchTerm = Objects.requireNonNull(intent.getStringExtra("tag_search")).trim();
        }

        refreshLayout.setOnRefreshListener(() -> refreshVideos());

        backButton.setOnClickListener(this::goBack);

        // Views, activity, the loading helper and searchTerm must all be in place before
        // setupVideoList can start the first request.
        setupVideoList();
        loadBannerAd();

    }

    /**
     * Loads the first page for categoryTag from the category endpoint and rebuilds the grid. It
     * creates a new videos list with the same null separators, a new adapter and a new two-column
     * layout manager. The page field is sent as it stands, so after refreshVideos it is 1.
     */
    public void loadCategoryVideos(final String categoryTag) {
        progressLayout.setVisibility(View.VISIBLE);
        JsonObject catJsonObject = new JsonObject();
        catJsonObject.addProperty("app", "com.zidello.lyricsstatus");
        catJsonObject.addProperty("search", categoryTag);
        catJsonObject.addProperty("page", page);

        try {
            Call<VideoResponce> categoryVideoCall = APIClientSwag.getInterface().getCatVideo(catJsonObject);
            categoryVideoCall.enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    try {
                        VideoResponce videoResponce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        videos = new ArrayList<>();
                        for (int i = 0; i < videoResponce.getMsg().size(); i++) {
                            if ((i % 5 == 0)) {
                                if (i != 0) {
                                    videos.add(null);
                                }
                            }
                            videos.add(videoResponce.getMsg().get(i));
                        }
                        adapter = new VideoListAdapter(activity, videos);
                        // Replaces the field that the scroll listener reads for its counts.
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videoList.setLayoutManager(layoutManager);
                        videoList.setAdapter(adapter);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    // Hides the progress row and shows the error message, leaving page unchanged.
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
