// Stand-in for the com.youth.banner library (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/** Told the position of the image shown when the banner is clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
