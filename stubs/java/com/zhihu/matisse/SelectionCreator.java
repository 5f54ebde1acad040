// Stand-in for the Matisse library: written for this project. Fluent configuration of one picker launch.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final SelectionSpec spec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.activity = activity;
        this.spec = SelectionSpec.reset();
        if (mimeTypes != null) spec.mimeTypes = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        spec.captureStrategy = strategy;
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        // In this stub a value below 1 becomes 1, while Matisse throws IllegalArgumentException.
        spec.maxSelectable = Math.max(1, max);
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter != null) spec.filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // In this stub any value is stored, while Matisse rejects a scale outside (0, 1] with
        // IllegalArgumentException.
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        spec.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
