// Stand-in for the youth Banner library: written for this project. Tap callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
