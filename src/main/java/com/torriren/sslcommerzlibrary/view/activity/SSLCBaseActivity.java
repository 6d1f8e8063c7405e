package com.torriren.sslcommerzlibrary.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the library's screens: holds the context and progress dialog they share, and calls
 * {@link #setupViews()} once the screen's onCreate has found its views.
 */
public abstract class SSLCBaseActivity extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupViews();
    }

    public abstract void setupViews();
}
