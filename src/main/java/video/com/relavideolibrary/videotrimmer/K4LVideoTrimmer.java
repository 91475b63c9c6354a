/*
 * Plays a video in a vertical layout (the video, a range label, a start bar, an end bar, and
 * cancel and save buttons) and turns the two bars into a millisecond range that never inverts.
 * Once the player is prepared, both bars span the whole duration, playback starts and the video
 * listener hears of it. Save checks the range, pauses the video and remuxes the span on a worker
 * thread with MediaExtractor and MediaMuxer. The result or error is posted back to the main thread
 * through mainHandler. The output path comes from FileManager.getOtherFile, which reads
 * RelaVideoSDK.context, so the SDK must be initialised first.
 */
package video.com.relavideolibrary.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

import video.com.relavideolibrary.R;
import video.com.relavideolibrary.Utils.FileManager;
import video.com.relavideolibrary.videotrimmer.interfaces.OnK4LVideoListener;
import video.com.relavideolibrary.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Plays a video and lets the user pick a start and an end; save copies that span, without
 * re-encoding, into a new MP4 (it starts at the key frame at or before the chosen start).
 */
public class K4LVideoTrimmer extends LinearLayout {
    private final VideoView videoView;
    private final TextView rangeText;
    private final SeekBar startBar;
    private final SeekBar endBar;
    /**
     * Carries results of the trim thread back to the UI thread, where every trim listener call is
     * made.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    /**
     * Read by save(), which opens the source a second time by this uri; while it is null, save
     * does nothing.
     */
    private Uri videoUri;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px of padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        videoView = new VideoView(context);
        // Height 0 with weight 1 gives the video all the height the label, bars and buttons leave
        // over.
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        videoParams.gravity = Gravity.CENTER;
        addView(videoView, videoParams);
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        rangeText.setTextColor(Color.WHITE);
        rangeText.setPadding(pad, pad, pad, 0);
        addView(rangeText);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        addView(startBar);
        addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(pad, pad, pad, pad);
        Button cancel = new Button(context);
        cancel.setText(R.string.media_trim_cancel);
        Button save = new Button(context);
        save.setText(R.string.media_trim_save);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons);

        cancel.setOnClickListener(v -> {
            if (trimListener != null) {
                trimListener.cancelAction();
            }
        });
        save.setOnClickListener(v -> save());
        // A finger-up toggles between play and pause; returning true consumes the whole gesture,
        // down and move events included.
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
            return true;
        });
        // Both bars count milliseconds: a 12,500 ms video gives both bars max 12500, with the
        // start at 0 and the end at 12500, shown as 00:00 to 00:12.
        videoView.setOnPreparedListener(mp -> {
            startBar.setMax(mp.getDuration());
            endBar.setMax(mp.getDuration());
            startBar.setProgress(0);
            endBar.setProgress(mp.getDuration());
            showRange();
            videoView.start();
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (trimListener != null) {
                trimListener.onError(getContext().getString(R.string.media_trim_failed));
            }
            return true;
        });
        // The start never passes the end: moving one past the other drags it along.
        SeekBar.OnSeekBarChangeListener onRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set by code, including the drag-along calls below, arrives with
                // fromUser false and stops here, so one bar moving the other does not recurse.
                if (!fromUser) {
                    return;
                }
                // Dragging the start past the end pushes the end to the same value, and the
                // reverse for the end bar, so start <= end always holds afterwards.
                if (bar == startBar && progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                } else if (bar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                showRange();
                // Either way this seeks to the current start, so the preview always shows where
                // the cut begins, even while the end is dragged.
                videoView.seekTo(bar == startBar ? progress : startBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(onRange);
        endBar.setOnSeekBarChangeListener(onRange);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
    }

    /**
     * Releases the player; the host should call it when the trimmer goes away.
     */
    public void destroy() {
        videoView.stopPlayback();
    }

    private void showRange() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        // For example, start 5,000 and end 65,000 ms show as 00:05, 01:05 and a length of 01:00.
        rangeText.setText(getContext().getString(R.string.media_trim_range, time(start), time(end), time(end - start)));
    }

    /**
     * Truncates to whole seconds and does not cap the minutes: 3,725,000 ms is 3725 s, shown as
     * 62:05. Locale.US keeps the digits ASCII.
     */
    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void save() {
        if (trimListener == null || videoUri == null) {
            return;
        }
        // Progress is in ms; multiplying by 1000L gives the microseconds MediaExtractor works in,
        // as a long so large values cannot overflow an int.
        final long startUs = startBar.getProgress() * 1000L;
        final long endUs = endBar.getProgress() * 1000L;
        // Spans under one second are refused: 2,000 to 2,800 ms gives 800,000 µs, below the limit.
        if (endUs - startUs < 1000000L) {
            trimListener.onError(getContext().getString(R.string.media_trim_too_short));
            return;
        }
        // onTrimStarted is called on the UI thread before the worker starts; the matching
        // getResult or onError comes later through mainHandler.
        videoView.pause();
        trimListener.onTrimStarted();
        // The current time in milliseconds makes the file name, so successive saves write separate
        // files.
        final File out = new File(FileManager.getOtherFile("cut_" + System.currentTimeMillis() + ".mp4"));
        new Thread(() -> {
            try {
                trim(videoUri, startUs, endUs, out);
                mainHandler.post(() -> trimListener.getResult(Uri.fromFile(out)));
            } catch (Exception e) {
                // A failed remux removes the partly written output before the error is reported.
                out.delete();
                mainHandler.post(() -> trimListener.onError(getContext().getString(R.string.media_trim_failed)));
            }
        }).start();
    }

    // Copies the audio and video samples from the key frame before startUs up to endUs.
    private void trim(Uri src, long startUs, long endUs, File out) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), src, null);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index; tracks other than audio
            // and video stay -1 and are never selected, so their samples are never read.
            int[] tracks = new int[extractor.getTrackCount()];
            // The read buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of the
            // selected tracks, so any one sample fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // The source's rotation is copied as an orientation hint, which MediaMuxer accepts
            // only before start().
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), src);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            // The seek lands on the key frame at or before startUs so the copied video can be
            // decoded; the output can therefore begin a little before the chosen start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long sampleUs = extractor.getSampleTime();
                // A negative size marks end of stream; otherwise the first sample later than endUs
                // ends the copy for every track.
                if (info.size < 0 || sampleUs > endUs) {
                    break;
                }
                // The first copied sample fixes time zero: with a key frame at 4,000,000 µs, a
                // sample at 4,033,000 is written at 33,000. Math.max clamps any earlier sample to
                // 0.
                if (firstUs < 0) {
                    firstUs = sampleUs;
                }
                info.presentationTimeUs = Math.max(0, sampleUs - firstUs);
                // The extractor's sync flag becomes the codec key-frame flag the muxer expects.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop() finalises the MP4; when an exception skips it, the finally block still
            // releases both objects and save deletes the file.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
