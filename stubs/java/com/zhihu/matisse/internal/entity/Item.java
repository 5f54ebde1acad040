// Stand-in for the Matisse library: written for this project. One media entry of the device's gallery.
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public final class Item {
    public final long id;
    public final Uri uri;
    public final String path;
    public final String mimeType;
    public final long size;
    public final int width;
    public final int height;

    public Item(long id, String path, String mimeType, long size, int width, int height) {
        this.id = id;
        // Videos also get an image URI in this stub, while Matisse uses the video or files
        // collection for them.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }
}
