/*
 * Sets a view's background from an image URL, as a NinePatchDrawable when the bitmap has a valid
 * chunk and as a BitmapDrawable otherwise. load first checks an in-memory cache keyed by URL; on a
 * miss, Glide downloads the file and the callback decodes it. Every asynchronous result passes
 * through safeSeViewBackground, which applies it only while view.tag equals the URL. Callers must
 * therefore set the tag to the URL before calling load, and a view re-tagged for another URL
 * ignores the late result.
 */
package com.selvidor.utils

import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.util.LruCache
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selvidor.app.TheLApp
import java.io.File

object NinePatchLoader {


    /**
     * An LruCache without a sizeOf override counts entries, so it holds at most 20 drawables.
     */
    private val ninePatchCache = LruCache<String, NinePatchDrawable>(20)

    @JvmStatic
    fun load(view: View, imageUrl: String) {
        L.d("NinePatchLoader", "load url " + imageUrl + " start")


        val drawable: NinePatchDrawable? = ninePatchCache[imageUrl]
        if (drawable != null) {//缓存中有，直接给view赋值
            // A cached drawable is applied immediately, without the tag check used for downloaded
            // results.
            view.background = drawable
            L.d("NinePatchLoader", "load url " + imageUrl + " in cache")
        } else {//缓存中没有，重新加载
            Glide.with(view).asFile().load(imageUrl).into(object : CustomTarget<File>() {

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    try {
                        val bitmap = BitmapFactory
                                .decodeFile(resource.absolutePath)
                        L.d("NinePatchLoader", "load url " + imageUrl
                                + " onResourceReady with file "
                                + resource.absolutePath)
                        // A missing chunk and an invalid chunk both fall back to a plain
                        // BitmapDrawable.
                        if (bitmap.getNinePatchChunk() == null || !NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                            L.d("NinePatchLoader", "not ninePatchChunk file")
                            val urlDrawable: Drawable = BitmapDrawable(TheLApp.context.resources, bitmap)
                            safeSeViewBackground(view, imageUrl, urlDrawable)
                        } else {
                            val myNinePatchDrawable = NinePatchDrawable(
                                    view.context.resources, bitmap,
                                    bitmap.getNinePatchChunk(),
                                    NinePatchChunk.deserialize(bitmap.getNinePatchChunk()).mPaddings, null)
                            safeSeViewBackground(view, imageUrl, myNinePatchDrawable)
                            L.d("NinePatchLoader", "ninePatchChunk background " + imageUrl)
                        }

                    } catch (e: Exception) {
                        L.e("NinePatchLoader", "load Exception $e")
                    }

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide's placeholder goes through the same tag check as a loaded image.
                    safeSeViewBackground(view, imageUrl, placeholder)
                }
            })
        }
    }

    private fun safeSeViewBackground(view: View, tag: String, drawable: Drawable?) {
        try {
            val viewTag = view.tag
            // A non-String tag, or a tag set for a different URL, leaves the background untouched.
            if (viewTag is String && viewTag == tag) {
                view.background = drawable
            }
        } catch (e: Exception) {
            L.e("NinePatchLoader", "safeSeViewBackground Exception $e")
        }

    }

    fun clearCache() {
        ninePatchCache.evictAll()
    }
}
