package com.youth.banner.listener;

/** Stand-in for the youth banner's click listener (not served by a registry). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
