/*
 * Shows a VideoView in a black FrameLayout as a Flutter platform view, driven by a per-view method
 * channel. Dart sends initialize once, then play, pause, seekTo, setRange or dispose; commands
 * update local flags and, once the player is prepared, the VideoView itself. Playback is held to a
 * start/end range: a 50 ms progress poll and the completion listener pause and seek back to the
 * range start at the end. Each change is pushed to Dart as a state map, and the first failure is
 * kept in error, which ends playback for good.
 */
package com.belvivo.message.plugin.rf_s_message.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.File

internal class VideoPreviewView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    private val onDisposed: (VideoPreviewView) -> Unit
) : PlatformView, MethodChannel.MethodCallHandler {
    /**
     * The name includes viewId so each preview view gets its own channel.
     */
    private val channel = MethodChannel(messenger, "rf_s_message/video_preview/$viewId")
    /**
     * Posts the progress poll and prepare timeout onto the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val videoView = VideoView(context)
    private val root = FrameLayout(context).apply {
        setBackgroundColor(Color.BLACK)
        addView(
            videoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        )
    }

    /**
     * Set once by dispose; afterwards commands reply success(null) and no state is emitted.
     */
    private var disposed = false
    /**
     * True only between a successful prepare and a surface loss or failure; most player calls are
     * gated on it.
     */
    private var initialized = false
    /**
     * Keeps a play request made before prepare so the prepared listener can start playback.
     */
    private var playWhenReady = false
    /**
     * Limits initialize to one call and lets surfaceCreated know a source exists to re-arm the
     * timeout for.
     */
    private var sourceSet = false
    private var startMs = 0
    /**
     * Int.MAX_VALUE means no end limit; rangeEnd caps it at the duration once known.
     */
    private var endMs = Int.MAX_VALUE
    private var durationMs = 0
    /**
     * Last known or requested position, used as the seek target after prepare.
     */
    private var positionMs = 0
    private var aspectRatio = 1.0
    /**
     * Non-null after the first failure; fail and the prepared listener ignore further events, and
     * start refuses to play.
     */
    private var error: String? = null

    /**
     * Polls every 50 ms while playing and stops playback at the range end; once paused it stops
     * rescheduling. E.g. with range 1000..3000, a poll reading 3020 pauses and seeks back to 1000.
     */
    private val progress = object : Runnable {
        override fun run() {
            if (disposed || !initialized) return
            try {
                positionMs = videoView.currentPosition
                if (videoView.isPlaying && positionMs >= rangeEnd()) resetToStart()
                emitState()
                if (videoView.isPlaying) handler.postDelayed(this, 50)
            } catch (exception: Exception) {
                fail("progress_error", exception)
            }
        }
    }

    /**
     * Fires 20 s after schedulePrepareTimeout unless the prepared listener removes it first.
     */
    private val prepareTimeout = Runnable {
        fail("prepare_timeout")
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // A new surface makes VideoView open the source again, so the timeout is re-armed for
            // that prepare.
            if (sourceSet && !disposed && error == null) schedulePrepareTimeout()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // VideoView releases its player when the surface goes, so the view is no longer
            // prepared and pending poll and timeout are dropped.
            initialized = false
            playWhenReady = false
            handler.removeCallbacksAndMessages(null)
            emitState()
        }
    }

    init {
        channel.setMethodCallHandler(this)
        videoView.holder.addCallback(surfaceCallback)
        videoView.setOnPreparedListener { player ->
            if (disposed || error != null) return@setOnPreparedListener
            try {
                handler.removeCallbacks(prepareTimeout)
                initialized = true
                durationMs = player.duration
                // A non-positive duration becomes a prepare failure through the catch below.
                require(durationMs > 0) { "Invalid video duration" }
                if (player.videoWidth > 0 && player.videoHeight > 0) {
                    aspectRatio = player.videoWidth.toDouble() / player.videoHeight.toDouble()
                }
                player.isLooping = false
                // Lowering startMs to rangeEnd keeps coerceIn's bounds ordered; e.g. startMs 8000,
                // no endMs, duration 5000 gives bounds 5000..5000 instead of throwing.
                positionMs = positionMs.coerceIn(startMs.coerceAtMost(rangeEnd()), rangeEnd())
                videoView.seekTo(positionMs.coerceAtLeast(1))
                if (playWhenReady) start()
                emitState()
            } catch (exception: Exception) {
                fail("prepare_error", exception)
            }
        }
        // Reaching the end of the file is handled like reaching the range end.
        videoView.setOnCompletionListener {
            if (!disposed && initialized) {
                resetToStart()
                emitState()
            }
        }
        // Returning true marks the error handled, so the completion listener is not called for it.
        videoView.setOnErrorListener { _, what, extra ->
            fail("media_player_error:$what:$extra")
            true
        }
    }

    override fun getView(): View = root

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // After dispose every command succeeds as a no-op, so late calls from Dart get no error.
        if (disposed) return result.success(null)
        try {
            when (call.method) {
                "initialize" -> {
                    // A second initialize throws and goes through the catch below, which also puts
                    // the view into the error state.
                    check(!sourceSet) { "Source already initialized" }
                    val path = requireNotNull(call.argument<String>("videoPath"))
                    require(File(path).isFile) { "Video file does not exist" }
                    updateRange(call)
                    // Defaults to startMs; clamping into the range happens once the player is
                    // prepared.
                    positionMs = call.argument<Int>("positionMs") ?: startMs
                    playWhenReady = call.argument<Boolean>("playWhenReady") == true
                    sourceSet = true
                    // Armed before setVideoURI so a prepare that never completes still reports an
                    // error.
                    schedulePrepareTimeout()
                    videoView.setVideoURI(Uri.fromFile(File(path)))
                    emitState()
                    result.success(null)
                }
                "play" -> {
                    playWhenReady = true
                    // Before prepare this only records the request; the prepared listener calls
                    // start.
                    if (initialized) start()
                    emitState()
                    result.success(null)
                }
                "pause" -> {
                    playWhenReady = false
                    if (initialized) {
                        // Captures the position before pausing so a later start resumes from it.
                        positionMs = videoView.currentPosition
                        videoView.pause()
                    }
                    handler.removeCallbacks(progress)
                    emitState()
                    result.success(null)
                }
                "seekTo" -> {
                    // A missing positionMs means the range start; values are clamped as after
                    // prepare, e.g. 5000 with range 1000..3000 becomes 3000.
                    positionMs = (call.argument<Int>("positionMs") ?: startMs)
                        .coerceIn(startMs.coerceAtMost(rangeEnd()), rangeEnd())
                    if (initialized) videoView.seekTo(positionMs)
                    emitState()
                    result.success(null)
                }
                "setRange" -> {
                    updateRange(call)
                    // Narrowing the range below the current position stops playback now rather
                    // than at the next poll.
                    if (initialized && videoView.isPlaying && videoView.currentPosition >= rangeEnd()) resetToStart()
                    emitState()
                    result.success(null)
                }
                "dispose" -> {
                    dispose()
                    // dispose has already set disposed, so this emitState sends nothing.
                    emitState()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (exception: Exception) {
            // Any command failure also puts the view into the permanent error state.
            fail("command_error:${call.method}", exception)
            result.error("video_preview_error", exception.message, null)
        }
    }

    private fun updateRange(call: MethodCall) {
        // Negative starts become 0 and endMs is raised to at least startMs, e.g. startMs 4000 with
        // endMs 2000 gives 4000..4000.
        startMs = (call.argument<Int>("startMs") ?: 0).coerceAtLeast(0)
        endMs = (call.argument<Int>("endMs") ?: Int.MAX_VALUE).coerceAtLeast(startMs)
    }

    /**
     * Before the duration is known endMs is used unchanged; after prepare it is capped at the
     * duration.
     */
    private fun rangeEnd(): Int = if (durationMs > 0) endMs.coerceAtMost(durationMs) else endMs

    private fun start() {
        if (error != null) return
        // A saved position outside startMs..rangeEnd restarts from the range start, e.g. position
        // 3000 with range 1000..3000 seeks to 1000.
        if (positionMs < startMs || positionMs >= rangeEnd()) {
            positionMs = startMs.coerceAtMost(rangeEnd())
            videoView.seekTo(positionMs)
        }
        videoView.start()
        // Removing before posting keeps a single poll loop running.
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    private fun resetToStart() {
        // Clears playWhenReady so the view stays paused at the start instead of looping.
        playWhenReady = false
        videoView.pause()
        positionMs = startMs.coerceAtMost(rangeEnd())
        videoView.seekTo(positionMs)
        handler.removeCallbacks(progress)
    }

    private fun schedulePrepareTimeout() {
        handler.removeCallbacks(prepareTimeout)
        handler.postDelayed(prepareTimeout, 20_000)
    }

    private fun fail(reason: String, exception: Exception? = null) {
        // Only the first failure is recorded, so its reason stays in the state map.
        if (disposed || error != null) return
        Log.w("RfVideoPreview", reason, exception)
        error = reason
        initialized = false
        playWhenReady = false
        // Drops the progress poll and the prepare timeout together.
        handler.removeCallbacksAndMessages(null)
        videoView.stopPlayback()
        emitState()
    }

    private fun emitState() {
        if (disposed) return
        channel.invokeMethod(
            "state",
            mapOf(
                "isInitialized" to initialized,
                "isPlaying" to (initialized && videoView.isPlaying),
                "durationMs" to durationMs,
                "positionMs" to positionMs,
                "aspectRatio" to aspectRatio,
                "error" to error
            )
        )
    }

    override fun dispose() {
        // Idempotent, because the factory's dispose and a Dart dispose command can both reach
        // here.
        if (disposed) return
        disposed = true
        handler.removeCallbacksAndMessages(null)
        channel.setMethodCallHandler(null)
        videoView.holder.removeCallback(surfaceCallback)
        // Detaching listeners before stopPlayback keeps player callbacks from reaching this view
        // afterwards.
        videoView.setOnPreparedListener(null)
        videoView.setOnCompletionListener(null)
        videoView.setOnErrorListener(null)
        videoView.stopPlayback()
        root.removeAllViews()
        // Lets the factory drop this view from its set.
        onDisposed(this)
    }
}
