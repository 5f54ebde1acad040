/*
 * Lets the banner library draw each image through GlideHelper.loadImage, which skips a destroyed
 * activity.
 */
package com.utils

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/** Loads banner images through Glide. */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        GlideHelper.loadImage(context, imageView, path)
    }
}
