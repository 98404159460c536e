/*
 * Contract for the ad layer; showAds takes one of the three mode constants below.
 */
package com.torbetec.ethersky.monetization;

public interface AdsManager {
    int ADS_HIDE = 0;
    int ADS_SHOW = 1;
    int ADS_SHOW_BANNER = 2;
    public void requestAds();
    public void showAds(int aState);
    public void implementAds();
    public void implementInterstitialAd();
}
