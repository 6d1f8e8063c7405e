package com.torriren.sslcommerzlibrary.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The library's text view, used in its layouts. */
public class SSLCCustomTextView extends TextView {

    public SSLCCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
