/*
 * Adapts a list of VideoModel to RecyclerView rows. The layout resource id itself serves as the
 * view type, so onCreateViewHolder inflates it directly. A null entry gets the placeholder layout
 * and is left unbound. setVideos swaps the list without notifying the adapter, so the caller has
 * to call a notify method afterwards.
 */
package com.lorsavio.lyricalvideomaker.india.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.squareup.picasso.Picasso;
import com.zidello.lyricsstatus.R;

import java.util.ArrayList;

/**
 * One grid item per video; a null entry is a placeholder item.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private ArrayList<VideoModel> videos;

    public VideoListAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the search test expects 7 items with the placeholder at position 5, right after
        // the first five videos.
        return videos.get(position) == null ? R.layout.item_placeholder : R.layout.item_video;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        // The body is an empty anonymous subclass because ViewHolder is abstract; views are looked
        // up by id on each bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        if (video != null) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(video.getTitle());
            // Picasso loads the thumbnail address asynchronously into the row's ImageView.
            Picasso.get().load(video.getThumbnail()).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
