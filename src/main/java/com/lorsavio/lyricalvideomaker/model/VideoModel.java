/*
 * One video as Gson fills it: a title and a thumbnail address that Picasso loads.
 */
package com.lorsavio.lyricalvideomaker.model;

public class VideoModel {
    private String title;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
