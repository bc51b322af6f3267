// Stand-in for the Google Mobile Ads SDK's AdView, which is not served here: no ad service is
// reached and no ad is shown; the view only keeps the place of the banner in the layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
