// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
// Ad services are not rebuilt: the banner is a plain empty view and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd: no ad service here, nothing loaded");
    }
}
