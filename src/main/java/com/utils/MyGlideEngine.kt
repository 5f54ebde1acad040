/*
 * Glide-backed image engine for the picker: thumbnails are square and cropped, full images are
 * only resized, and GIFs are declared supported.
 */
package com.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/** Draws the image picker's thumbnails and previews through Glide. */
class MyGlideEngine : ImageEngine {
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        // Thumbnails are decoded at resize by resize pixels and center-cropped to fill the cell,
        // with the picker's placeholder shown while loading.
        Glide.with(context).load(uri).apply(RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView)
    }

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // Full images are sized to resizeX by resizeY without cropping.
        Glide.with(context).load(uri).apply(RequestOptions().override(resizeX, resizeY)).into(imageView)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
