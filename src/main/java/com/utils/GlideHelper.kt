package com.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideHelper {
    /** Loads a url or a drawable resource into imageView; a closed screen or no view is skipped. */
    fun loadImage(context: Context?, imageView: ImageView?, model: Any?) {
        if (context == null || imageView == null || (context is Activity && context.isDestroyed)) return
        Glide.with(context).load(model).into(imageView)
    }

    fun setRoundPicture(context: Context?, imageView: ImageView?, model: Any?) {
        if (context == null || imageView == null || (context is Activity && context.isDestroyed)) return
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
