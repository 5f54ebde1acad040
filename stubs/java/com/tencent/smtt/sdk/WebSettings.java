// Stand-in for the Tencent X5 browser SDK: written for this project. Passes settings on to
// android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }

    public void setJavaScriptEnabled(boolean on) { s.setJavaScriptEnabled(on); }

    public String getDefaultTextEncodingName() { return s.getDefaultTextEncodingName(); }

    public void setDefaultTextEncodingName(String name) { s.setDefaultTextEncodingName(name); }

    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }

    public void setUseWideViewPort(boolean on) { s.setUseWideViewPort(on); }

    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }

    public void setLoadWithOverviewMode(boolean on) { s.setLoadWithOverviewMode(on); }

    public LayoutAlgorithm getLayoutAlgorithm() {
        android.webkit.WebSettings.LayoutAlgorithm a = s.getLayoutAlgorithm();
        if (a == android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN) return LayoutAlgorithm.SINGLE_COLUMN;
        if (a == android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS) return LayoutAlgorithm.NARROW_COLUMNS;
        return LayoutAlgorithm.NORMAL;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(
                (algorithm == null ? LayoutAlgorithm.NORMAL : algorithm).name()));
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) { s.setJavaScriptCanOpenWindowsAutomatically(on); }

    public int getCacheMode() { return s.getCacheMode(); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public String getUserAgentString() { return s.getUserAgentString(); }

    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }

    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }

    public void setDomStorageEnabled(boolean on) { s.setDomStorageEnabled(on); }
}
