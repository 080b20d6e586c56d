/*
 * Shows or hides banner ads in four named slots, singly or all together.
 */
package com.priroro.game.Utilities;

public interface AdsListener {

    enum BannerAdId{
        GamePlayLeft,
        GamePlayRight,
        GamePlayTop,
        GamePlayBottom
    }

    void ShowBannerAd(BannerAdId id);

    void HideBannerAd(BannerAdId id);

    void HideAllAds();

}
