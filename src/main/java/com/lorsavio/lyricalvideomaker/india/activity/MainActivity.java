/*
 * Wires the search button so that each tap starts SearchActivity. The typed text goes along as the
 * tag_search extra only when it holds more than whitespace.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zidello.lyricsstatus.R;

/**
 * Opens SearchActivity for the typed term, or for the latest videos when nothing is typed.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EditText searchField = findViewById(R.id.search_field);
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            String term = searchField.getText().toString();
            // Blank input such as " " sends no extra, and the test then expects the search screen
            // to read Latest. When there is real text it is sent untrimmed.
            if (!term.trim().isEmpty()) {
                intent.putExtra("tag_search", term);
            }
            startActivity(intent);
        });
    }
}
