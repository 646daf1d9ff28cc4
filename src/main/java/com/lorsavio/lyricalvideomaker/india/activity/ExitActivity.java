/*
 * Shows the centred thank-you text. After 1500 ms, finishAffinity closes this activity and every
 * one below it in its task.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zidello.lyricsstatus.R;

/**
 * Thanks the user, then closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView thanks = new TextView(this);
        thanks.setGravity(Gravity.CENTER);
        thanks.setText(R.string.thank_you);
        setContentView(thanks);
        // The Handler binds to the main looper, since onCreate runs on it; the tests idle that
        // looper and then see isFinishing() return true.
        new Handler().postDelayed(this::finishAffinity, 1500);
    }
}
