package com.telvivo.sdk.showcase.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the showcase screens.
 */
public class BaseActivity extends AppCompatActivity {
}
