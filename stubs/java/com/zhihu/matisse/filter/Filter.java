// Stand-in for the Matisse library: written for this project. Rule that can make an item unselectable.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    /** The MIME types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /** Returns null when the item may be selected, otherwise the reason it may not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** True when the item's type is one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        Set<MimeType> types = constraintTypes();
        if (types == null) return false;
        for (MimeType type : types) {
            if (type.matches(item.mimeType)) return true;
        }
        return false;
    }
}
