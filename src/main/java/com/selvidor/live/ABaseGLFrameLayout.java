/*
 * Abstract FrameLayout that hosts a GLSurfaceView in render-when-dirty mode and serves as its
 * renderer. CameraSource streams the camera into an external (OES) texture, and each available
 * frame requests a render. onDrawFrame latches that frame, passes it to the subclass's
 * processImpl, and draws either the returned 2D texture or the raw camera texture, turned upright
 * and mirrored for the front camera. ImageUtil keeps one 2D output texture that subclasses can
 * size per frame. Each onSurfaceCreated rebuilds the textures and programs and reopens the camera,
 * and needRecover marks every creation after the first.
 */
package com.selvidor.live;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.effectsar.labcv.common.model.ProcessInput;
import com.effectsar.labcv.common.model.ProcessOutput;
import com.effectsar.labcv.core.effect.EffectManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Frame layout with a GLSurfaceView showing the camera preview. Each new camera frame goes through
 * processImpl (the subclass's effect step) and the texture it returns is drawn. Without a camera
 * (none on the device, or no permission) no frame arrives, so nothing is processed or drawn.
 */
public abstract class ABaseGLFrameLayout extends FrameLayout implements GLSurfaceView.Renderer {
    private static final String TAG = "ABaseGLFrameLayout";

    /**
     * Vertex shader shared by both programs. uMvp places the quad and uTexM transforms texture
     * coordinates: the SurfaceTexture matrix for camera frames, the identity for 2D output.
     */
    private static final String VS = "uniform mat4 uMvp;uniform mat4 uTexM;attribute vec4 aPos;attribute vec4 aTex;"
            + "varying vec2 vTex;void main(){gl_Position=uMvp*aPos;vTex=(uTexM*aTex).xy;}";
    private static final String FS_2D = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /**
     * Sampling the camera texture needs the external-image extension and samplerExternalOES; a
     * sampler2D cannot read it.
     */
    private static final String FS_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTex;uniform samplerExternalOES uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /**
     * Full-screen quad in triangle-strip order, (-1,-1), (1,-1), (-1,1), (1,1), forming two
     * triangles that cover clip space.
     */
    private static final FloatBuffer VERTICES = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    /**
     * Matched one to one with VERTICES, so clip corner (-1,-1) samples texture (0,0) and (1,1)
     * samples (1,1).
     */
    private static final FloatBuffer TEX_COORDS = floats(0, 0, 1, 0, 0, 1, 1, 1);

    protected Context mContext;
    protected GLSurfaceView mSurfaceView;
    protected EffectManager mEffectManager;
    protected final ImageUtil mImageUtil = new ImageUtil();
    protected final CameraSource mImageSourceProvider = new CameraSource();
    /** Filled by processImpl for each frame. */
    protected final ProcessOutput output = new ProcessOutput();
    /** True when the GL surface is created again after a pause: the effect state is to be kept. */
    protected volatile boolean needRecover;

    /**
     * Bound once in the constructor and given to the camera as its frame callback, so each new
     * frame schedules onDrawFrame in when-dirty mode.
     */
    private final Runnable requestRender;
    /**
     * False only until the first onSurfaceCreated, which lets later creations be recognised as
     * recoveries.
     */
    private boolean surfaceCreatedBefore;
    /**
     * Holds 0 until the first surface exists, and a new id for each GL context.
     */
    private int oesTexture;
    private int programOes;
    private int program2d;
    private final float[] identity = new float[16];
    /**
     * Rebuilt on every raw-camera draw.
     */
    private final float[] cameraMvp = new float[16];

    /** The platform-view argument (onMethodCall) is not used by this view. */
    public ABaseGLFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Object onMethodCall) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        Matrix.setIdentityM(identity, 0);
        final GLSurfaceView view = new GLSurfaceView(context);
        // A GLES 2.0 context matches the GLES20 calls and the shaders.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        // GLSurfaceView accepts setRenderMode only after setRenderer. Here frames are drawn only
        // when requestRender is called.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender = view::requestRender;
        mSurfaceView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Runs the effect on one camera frame; returns the texture to draw. Called on the GL thread. */
    public abstract ProcessOutput processImpl(ProcessInput input);

    public void onPause() {
        // Releases the camera before the surface pauses; onSurfaceCreated reopens it.
        mImageSourceProvider.close();
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
        }
    }

    public void onResume() {
        // The camera is not opened here. GLSurfaceView does not keep its EGL context across a
        // pause by default, so resuming recreates the surface and onSurfaceCreated opens it.
        if (mSurfaceView != null) {
            mSurfaceView.onResume();
        }
    }

    public void switchCamera() {
        // The side flips at once, but the reopen is queued onto the GL thread, which owns
        // oesTexture. If no camera faces the new side, the flag stays flipped and no frames
        // arrive.
        mImageSourceProvider.front = !mImageSourceProvider.front;
        GLSurfaceView view = mSurfaceView;
        if (view != null) {
            view.queueEvent(() -> mImageSourceProvider.open(oesTexture, requestRender));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface means a new GL context: textures and programs of the old one are gone.
        needRecover = surfaceCreatedBefore;
        // needRecover has already read the flag above, so the first creation gives false and every
        // later one gives true.
        surfaceCreatedBefore = true;
        // Drops the old context's texture id without deleting it, so the next prepareTexture
        // allocates a new one.
        mImageUtil.reset();
        oesTexture = ImageUtil.newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        programOes = program(FS_OES);
        program2d = program(FS_2D);
        // open closes any earlier camera and ties a new SurfaceTexture to this context's texture.
        mImageSourceProvider.open(oesTexture, requestRender);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad fills the whole viewport, so frames are stretched to the surface size.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        CameraSource src = mImageSourceProvider;
        // Draws that come without a new frame leave the screen cleared to black, for example after
        // a surface change or when no camera is open.
        if (!src.updateFrame()) {
            return;
        }
        ProcessOutput out = processImpl(new ProcessInput(oesTexture, src.width, src.height, src.orientation));
        // A subclass that returns the input texture has produced no output, so the camera frame is
        // drawn directly. For example, orientation 90 rotates the quad by -90 degrees about z. For
        // the front camera, scaleM multiplies on the right, so x is mirrored before the rotation.
        if (out.getTexture() == oesTexture) {
            // Unprocessed camera frame: turn it upright (and mirror the front camera).
            Matrix.setRotateM(cameraMvp, 0, -src.orientation, 0f, 0f, 1f);
            if (src.front) {
                Matrix.scaleM(cameraMvp, 0, -1f, 1f, 1f);
            }
            draw(programOes, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, cameraMvp, src.texMatrix);
        } else {
            // Output is drawn with identity matrices, with no rotation, mirror or texture
            // transform.
            draw(program2d, GLES20.GL_TEXTURE_2D, out.getTexture(), identity, identity);
        }
    }

    /**
     * Locations are looked up on every call. The program, quad and matrices are set, and the
     * texture is bound to unit 0, which uTex samples.
     */
    private static void draw(int program, int target, int texture, float[] mvp, float[] texMatrix) {
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        // Two tightly packed floats per vertex; GL fills z=0 and w=1 for the vec4 attribute.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, VERTICES);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexM"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        // Four vertices as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    /**
     * Joins the shared vertex shader with the given fragment shader; this runs once per program
     * kind for each GL context.
     */
    private static int program(String fragment) {
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, VS));
        GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(p);
        return p;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    private static FloatBuffer floats(float... values) {
        // glVertexAttribPointer needs a direct buffer in native order, at 4 bytes per float;
        // position(0) makes GL read from the start.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** The texture the effect writes each frame into, resized with the frames. GL thread only. */
    protected static class ImageUtil {
        private int texture;
        private int width;
        private int height;

        /**
         * Returns the cached texture until the size changes; then it deletes the old texture and
         * allocates w×h RGBA storage with no data. For example, 720×1280 frames allocate once and
         * reuse the id, and a switch to 1080×1920 replaces it. newTexture leaves the texture
         * bound, so glTexImage2D applies to it.
         */
        public int prepareTexture(int w, int h) {
            if (texture == 0 || w != width || h != height) {
                if (texture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                }
                texture = newTexture(GLES20.GL_TEXTURE_2D);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                width = w;
                height = h;
            }
            return texture;
        }

        /** Forgets the texture of a GL context that is gone. */
        void reset() {
            // Zero makes the next prepareTexture allocate again.
            texture = 0;
        }

        /**
         * External textures accept only linear or nearest filtering and clamp-to-edge wrapping, so
         * the same settings serve both targets. The texture is left bound.
         */
        static int newTexture(int target) {
            int[] t = new int[1];
            GLES20.glGenTextures(1, t, 0);
            GLES20.glBindTexture(target, t[0]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            return t[0];
        }
    }

    /** The camera feeding an external (OES) texture through a SurfaceTexture. */
    protected static class CameraSource implements SurfaceTexture.OnFrameAvailableListener {
        private Camera camera;
        private SurfaceTexture surfaceTexture;
        private Runnable onFrame;
        /**
         * Set by the frame callback and cleared on the GL thread, hence volatile.
         */
        private volatile boolean frameAvailable;
        /**
         * Flipped by switchCamera and read in open on the GL thread.
         */
        volatile boolean front = true;
        /**
         * Width, height and orientation describe the last camera that opened successfully; a
         * failed open leaves them unchanged.
         */
        int width;
        int height;
        int orientation;
        final float[] texMatrix = new float[16];

        /** Opens the front or back camera into the texture; false when there is none or it fails. */
        synchronized boolean open(int texture, Runnable onFrame) {
            // Releasing any held camera first lets a switch or a reopen take the device again.
            close();
            int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            // Takes the first camera facing the wanted side; the id check ends the loop once one
            // is found.
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                }
            }
            if (id < 0) {
                Log.w(TAG, "no camera facing " + facing);
                return false;
            }
            try {
                camera = Camera.open(id);
                // No size is set, so the camera's default preview size is used.
                Camera.Size size = camera.getParameters().getPreviewSize();
                surfaceTexture = new SurfaceTexture(texture);
                surfaceTexture.setOnFrameAvailableListener(this);
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
                width = size.width;
                height = size.height;
                orientation = info.orientation;
                this.onFrame = onFrame;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "camera open failed", e);
                // Releases whatever was opened before the failure.
                close();
                return false;
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture st) {
            // Only raises the flag and requests a render; the frame is latched later in
            // updateFrame.
            frameAvailable = true;
            Runnable r = onFrame;
            if (r != null) {
                r.run();
            }
        }

        /** Latches the newest camera frame into the texture; false when there is none. GL thread. */
        synchronized boolean updateFrame() {
            // Several callbacks before one draw collapse into a single update, and updateTexImage
            // latches the newest frame.
            if (surfaceTexture == null || !frameAvailable) {
                return false;
            }
            frameAvailable = false;
            // updateTexImage has to run on the thread whose GL context owns the texture, which is
            // why updateFrame is for the GL thread only.
            surfaceTexture.updateTexImage();
            // This matrix can change per frame; onDrawFrame uses it as uTexM for raw camera draws.
            surfaceTexture.getTransformMatrix(texMatrix);
            return true;
        }

        public boolean isFront() {
            return front;
        }

        /** Time of the current frame in nanoseconds. */
        public synchronized long getTimestamp() {
            // Returns 0 when no camera is open.
            return surfaceTexture != null ? surfaceTexture.getTimestamp() : 0L;
        }

        synchronized void close() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            // Clearing the callback stops late frame events from requesting renders once the
            // camera is gone.
            onFrame = null;
            frameAvailable = false;
        }
    }
}
