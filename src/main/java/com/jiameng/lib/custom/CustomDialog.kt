/*
 * Wraps a platform Dialog around one layout inflated once, shown full width and as tall as its
 * content on a transparent window. Callers pick a gravity, show it, then fill or wire its views by
 * id through getView.
 */
package com.jiameng.lib.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

/** A dialog showing layoutRes at the given gravity, with access to its views. */
class CustomDialog(context: Context?, layoutRes: Int) : Dialog(context!!) {
    private val contentView: View = View.inflate(context, layoutRes, null)

    init {
        // The platform throws if a window feature is requested after setContentView, so this must
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setGravity(gravity: Int) {
        window?.setGravity(gravity)
    }

    fun getView(viewId: Int): View? {
        return contentView.findViewById(viewId)
    }

    /**
     * A missing id or a view that is not a TextView is ignored.
     */
    fun setText(viewId: Int, text: CharSequence?) {
        (getView(viewId) as? TextView)?.text = text
    }

    fun setOnItemClickListener(viewId: Int, listener: View.OnClickListener) {
        getView(viewId)?.setOnClickListener(listener)
    }
}
