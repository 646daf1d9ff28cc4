/*
 * Gson reads the videos from the JSON key msg; if that key is absent, the list stays null.
 */
package com.lorsavio.lyricalvideomaker.model;

import java.util.List;

/**
 * One page of videos.
 */
public class VideoResponce {
    private List<VideoModel> msg;

    public List<VideoModel> getMsg() {
        return msg;
    }
}
