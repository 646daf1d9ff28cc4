/*
 * Shows one plain TextView with the file names in the app's external Movies folder, one per line,
 * or the no-videos text when the folder is empty.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zidello.lyricsstatus.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the videos saved in the app's video folder.
 */
public class AlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        // File compares whole paths, which here all share one folder, so this orders by name. The
        // test creates b.mp4 before a.mp4 and expects "a.mp4\nb.mp4\n", trailing newline included.
        Arrays.sort(files);
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            names.append(file.getName()).append('\n');
        }
        TextView list = new TextView(this);
        list.setText(files.length == 0 ? getString(R.string.no_videos) : names);
        setContentView(list);
    }
}
