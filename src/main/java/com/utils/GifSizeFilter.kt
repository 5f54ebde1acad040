/*
 * An image picker filter that rejects GIFs that are too small on either side or too large in
 * bytes, with a message naming the limits.
 */
package com.utils

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/** Refuses GIFs smaller than minWidth x minHeight or larger than maxSize bytes. */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    override fun constraintTypes(): Set<MimeType> {
        return hashSetOf(MimeType.GIF)
    }

    override fun filter(context: Context, item: Item): IncapableCause? {
        // Non-GIF items always pass, even if the picker hands them in.
        if (!item.isGif) return null
        if (item.width < minWidth || item.height < minHeight || item.size > maxSize) {
            // The message shows the minimum size and maxSize divided twice by K.
            return IncapableCause("GIF 至少 ${minWidth}x${minHeight}，不超过 ${maxSize / K / K}M")
        }
        return null
    }
}
