package com.alratec.igamer;

import android.content.Intent;
import android.os.Bundle;

import b.b.k.m;

/**
 * Splash screen for the app
 */

public class SplashScreenActivity extends m {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
