// Stand-in for the platform's ad service, which the desktop does not have: it shows no ads and
// prints what it was asked for.
package com.torbetec.ethersky.desktop;

import com.torbetec.ethersky.monetization.AdsManager;

public class DesktopAdsManager implements AdsManager {
    @Override
    public void requestAds() {
        System.out.println("Ads: request");
    }

    @Override
    public void showAds(int aState) {
        String[] names = {"hidden", "full ad", "banner"};
        System.out.println("Ads: " + names[aState]);
    }

    @Override
    public void implementAds() {
        System.out.println("Ads: implement");
    }

    @Override
    public void implementInterstitialAd() {
        System.out.println("Ads: implement interstitial ad");
    }
}
