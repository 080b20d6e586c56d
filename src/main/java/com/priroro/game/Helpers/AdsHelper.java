/*
 * Creates two banner ad views, adds them to the given layout at the top and bottom, and starts
 * loading both. Game code then shows or hides them through the ads listener interface. Initialize
 * must run first, because show and hide requests are dropped until it sets the flag. Every
 * visibility change is posted to the activity's UI thread, since Android views may only be changed
 * there.
 */
package com.priroro.game.Helpers;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.R;
import com.priroro.game.Utilities.AdsListener;

public class AdsHelper implements AdsListener
{
    /**
     * Set only at the end of Initialize, so requests that arrive earlier are ignored instead of
     * touching null views.
     */
    private boolean isInitialized;
    private AndroidLauncher application;
    private AdView gamePlayTopAd;
    private AdView gamePlayBottomAd;
    private RelativeLayout layout;

    public AdsHelper(RelativeLayout l, AndroidLauncher app)
    {
        isInitialized = false;
        application = app;
        layout = l;
    }

    public void Initialize()
    {
        // Ad unit IDs come from string resources, and each view starts hidden, so nothing appears
        // until ShowBannerAd is called.
        gamePlayTopAd = GetBannerAdViewById(application.getString(R.string.admob_banner_gameplay_top));
        gamePlayBottomAd = GetBannerAdViewById(application.getString(R.string.admob_banner_gameplay_bottom));


        RelativeLayout.LayoutParams topAdParam = new RelativeLayout.LayoutParams(AdView.LayoutParams.WRAP_CONTENT, AdView.LayoutParams.WRAP_CONTENT);
        topAdParam.addRule(RelativeLayout.ALIGN_TOP);
        topAdParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(gamePlayTopAd, topAdParam);

        RelativeLayout.LayoutParams bottomAdParam = new RelativeLayout.LayoutParams(AdView.LayoutParams.WRAP_CONTENT, AdView.LayoutParams.WRAP_CONTENT);
        bottomAdParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomAdParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(gamePlayBottomAd, bottomAdParam);

        isInitialized = true;
    };

    @Override
    public void ShowBannerAd(final BannerAdId bannerAdId)
    {
        // The caller may be on the game's render thread, so the change is posted to the UI thread;
        // bannerAdId is final so the Runnable can capture it.
        if(isInitialized)
            application.runOnUiThread(new Runnable() { public void run() { SetVisibilityToBannerAd(bannerAdId,View.VISIBLE); } });
    }

    @Override
    public void HideBannerAd(final BannerAdId bannerAdId)
    {
        if(isInitialized)
            application.runOnUiThread(new Runnable() { public void run() { SetVisibilityToBannerAd(bannerAdId,View.GONE); } });
    }

    @Override
    public void HideAllAds()
    {
        if(isInitialized)
        {
            application.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    gamePlayTopAd.setVisibility(View.GONE);
                    gamePlayBottomAd.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Maps an ID to its view; an ID with no case here changes nothing.
     */
    private void SetVisibilityToBannerAd(BannerAdId id,int visibility)
    {
        switch (id)
        {
            case GamePlayTop:
                gamePlayTopAd.setVisibility(visibility);
                break;
            case GamePlayBottom:
                gamePlayBottomAd.setVisibility(visibility);
                break;
        }
    }
    private AdView GetBannerAdViewById(String id)
    {
        // Loading starts at once while the view is still hidden, so the banner may already hold an
        // ad when it is first shown.
        AdView adView = new AdView(application);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.GONE);
        return adView;
    }
}
