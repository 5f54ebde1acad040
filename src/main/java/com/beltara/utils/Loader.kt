/*
 * Adapts the picker's loader interface to GlideHelper. Paths and resource ids both go through it,
 * and each tile view it creates crops its image to fill the tile.
 */
package com.beltara.utils

import android.content.Context
import android.widget.ImageView
import com.utils.GlideHelper
import imagepicker.ImageLoaderInterface

/** Draws the merchant's picture tiles through Glide. */
class Loader : ImageLoaderInterface {
    override fun displayImage(context: Context, path: String?, imageView: ImageView) {
        GlideHelper.loadImage(context, imageView, path)
    }

    override fun displayImage(context: Context, resId: Int, imageView: ImageView) {
        GlideHelper.loadImage(context, imageView, resId)
    }

    override fun createImageView(context: Context): ImageView {
        return ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    }
}
