/*
 * Sets a view's background from an image URL. It uses a NinePatchDrawable when the decoded bitmap
 * carries a valid nine-patch chunk and a plain BitmapDrawable otherwise. Glide downloads the image
 * as a file, with the request bound to the view, and the callback decodes that file with
 * BitmapFactory, which supplies ninePatchChunk. The JvmName lets Java call the function as
 * GlideUtilsKt.loadNinePatchImage.
 */
@file:JvmName("GlideUtilsKt")

package com.selvidor.utils

import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileInputStream

fun loadNinePatchImage(context: View, url: String) {
    Glide.with(context).asFile()
            .load(url).into(object : CustomTarget<File>() {

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Called when Glide clears this target; the background is reset to none.
                    context.background = null
                }

                override fun onResourceReady(file: File, transition: Transition<in File>?) {
                    try {
                        L.d("GlideUtils", "loadNinePatchImage url " + url
                                + " onResourceReady ")
                        // use closes the stream even if decoding throws. decodeStream returns null
                        // for undecodable data, in which case the let block is skipped and the
                        // background keeps its previous value.
                        val bitmap = FileInputStream(file.absolutePath).use {
                            BitmapFactory.decodeStream(it)
                        }
                        bitmap?.let {
                            val ninePatchChunk = bitmap.ninePatchChunk
                            val isNinePatchChunk = ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)
                            L.d("GlideUtils", "loadNinePatchImage url "
                                    + url + " , isNinePatchChunk "
                                    + isNinePatchChunk)
                            if (isNinePatchChunk) {
                                val drawable = NinePatchDrawable(
                                        context.resources, bitmap, ninePatchChunk,
                                        Rect(), null)
                                context.background = drawable
                            } else {
                                context.background = BitmapDrawable(context.resources, bitmap)
                            }
                        }
                    } catch (e: Exception) {
                        L.d("GlideUtils", "loadNinePatchImage url " + url
                                + " Exception: " + e.toString() + " ")
                    }

                }
            })
}
