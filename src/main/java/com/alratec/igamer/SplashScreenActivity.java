/*
 * Launch activity that sets no layout and immediately starts MainActivity.
 */
package com.alratec.igamer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen for the app
 */

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Finishing takes this activity off the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
