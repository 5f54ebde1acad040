// Stand-in for the Matisse library: written for this project. Media types the picker can offer.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** True when the given MIME string (for example "image/png") is this type. */
    public boolean matches(String mimeType) {
        return mimeTypeName.equalsIgnoreCase(mimeType);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
