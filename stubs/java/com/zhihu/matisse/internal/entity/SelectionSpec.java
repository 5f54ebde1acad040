// Stand-in for the Matisse library: written for this project. Static holder of the current picker
// configuration (the engine and filters cannot travel in an Intent).
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public boolean mediaTypeExclusive;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return current;
    }

    public static SelectionSpec reset() {
        current = new SelectionSpec();
        return current;
    }
}
