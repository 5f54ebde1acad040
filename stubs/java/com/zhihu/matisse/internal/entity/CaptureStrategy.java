// Stand-in for the Matisse library: written for this project. Where captured photos would be stored
// (capture itself is not offered by this stand-in).
package com.zhihu.matisse.internal.entity;

public final class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
