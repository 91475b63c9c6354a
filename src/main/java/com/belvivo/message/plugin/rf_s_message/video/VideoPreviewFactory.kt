/*
 * Builds a VideoPreviewView for each Flutter platform view request and keeps the live ones in
 * views until they dispose themselves.
 */
package com.belvivo.message.plugin.rf_s_message.video

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class VideoPreviewFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private val views = mutableSetOf<VideoPreviewView>()

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return VideoPreviewView(context, messenger, viewId) { views.remove(it) }
            .also(views::add)
    }

    fun dispose() {
        // Iterates a copy because each view's dispose calls back to remove itself from views.
        views.toList().forEach(VideoPreviewView::dispose)
        views.clear()
    }

    companion object {
        const val VIEW_TYPE = "rf_s_message/video_preview"
    }
}
