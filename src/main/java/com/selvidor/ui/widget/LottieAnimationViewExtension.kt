/*
 * Plays a talking animation on a LottieAnimationView from a URL. A ".webp" URL is loaded through
 * Glide as a drawable that plays once and then hides the view. A ".json" URL goes to Lottie's own
 * URL loader. A null or empty URL, any other suffix, a failed Glide load, or a non-WebP result all
 * play the bundled watch_talking.json asset instead. Nothing happens while a Lottie animation is
 * already running.
 */
@file:JvmName("LottieAnimationViewExtension")

package com.selvidor.ui.widget

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun LottieAnimationView.playWithUrl(url: String?) {
    // Returning early keeps repeated calls from restarting an animation that is still playing.
    if (isAnimating) return

    if (url.isNullOrEmpty()) {
        fallbackLocalTalking()
        return
    }

    when {
        // The suffix check is exact and case-sensitive, so "a.webp?x=1" or "A.WEBP" falls through
        // to the else branch and plays the local fallback.
        url.endsWith(".webp") -> // WebP animation, played once via Glide
            Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Starts the local animation, and returning true keeps Glide from applying
                        // its own failure handling to the target.
                        this@playWithUrl.fallbackLocalTalking()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Only an animated WebP drawable gets the single-loop setup; any other
                        // drawable triggers the fallback, and returning true stops Glide from
                        // setting it on the view.
                        if (resource is WebpDrawable) {
                            resource.apply {
                                // A loop count of 1 plays the animation once, so onAnimationEnd
                                // fires and hides the view; INVISIBLE keeps its layout space.
                                setLoopCount(1)
                                registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationStart(drawable: Drawable) {
                                        super.onAnimationStart(drawable)
                                    }

                                    override fun onAnimationEnd(drawable: Drawable) {
                                        super.onAnimationEnd(drawable)
                                        this@playWithUrl.visibility = View.INVISIBLE
                                    }
                                })
                            }
                        } else {
                            this@playWithUrl.fallbackLocalTalking()
                            return true
                        }
                        // Returning false lets Glide put the drawable into the view, and Glide
                        // starts it there as an Animatable.
                        return false
                    }
                })
                .into(this)

        // Lottie JSON animation
        url.endsWith(".json") -> {
            setAnimationFromUrl(url)
            playAnimation()
        }

        else -> fallbackLocalTalking()
    }
}

/**
 * Loads the animation from the app's assets and plays it; the empty, unmatched and failure paths
 * all end here.
 */
fun LottieAnimationView.fallbackLocalTalking() {
    setAnimation("watch_talking.json")
    playAnimation()
}
