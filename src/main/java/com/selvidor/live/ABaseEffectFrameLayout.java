/*
 * Runs each camera frame through an effect manager on a GL view and lets Flutter change beauty,
 * filter and sticker settings through method calls. The constructors build the effect manager and
 * data managers. When the GL surface is created, the manager is initialised; its listener callback
 * then clears filter and sticker unless a recovery is pending. processImpl renders every frame
 * into a prepared texture and falls back to the input texture on failure. onMethodCall maps
 * numeric ids from Flutter to composer nodes, filters or sticker paths, and takes the object's
 * lock around manager changes so they never interleave with frame processing, which holds the same
 * lock.
 */
package com.selvidor.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.effectsar.labcv.common.model.EffectType;
import com.effectsar.labcv.common.model.ProcessInput;
import com.effectsar.labcv.common.model.ProcessOutput;
import com.effectsar.labcv.core.effect.EffectManager;
import com.effectsar.labcv.core.effect.EffectResourceHelper;
import com.effectsar.labcv.core.license.EffectLicenseHelper;
import com.effectsar.labcv.core.util.LogUtils;
import com.effectsar.labcv.effect.model.ComposerNode;
import com.effectsar.labcv.effect.model.EffectButtonItem;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ABaseEffectFrameLayout extends ABaseGLFrameLayout implements EffectManager.OnEffectListener {
    private static final String TAG = "ABaseEffectFrameLayout";

    /**
     * These sticker names are applied as composer nodes rather than stickers;
     * mapGestureToComposeNode pairs each with the node constant below it.
     */
    private static final String GESTURE_STICKER_QIXI = "qiuguanzhu";
    private static final String GESTURE_STICKER_FOLLOW = "xiannvsanhua";

    private static final String COMPOSE_NODE_QIXI = "qgz";
    private static final String COMPOSE_NODE_FOLLOW = "xnsh";

    /**
     * Both gesture nodes, removed together by removeBeautySticker.
     */
    private static final String[] GESTURE_COMPOSE_NODES = {COMPOSE_NODE_QIXI, COMPOSE_NODE_FOLLOW};
    protected EffectDataManager mEffectDataManager = null;
    protected FilterDataManager filterDataManager = null;
    protected volatile boolean mIsPaused = false;

    /**
     * The shorter constructors pass 0 for the missing style arguments and chain down to the
     * five-argument one.
     */
    public ABaseEffectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, Object onMethodCall) {
        this(context, attrs, 0, onMethodCall);
    }

    public ABaseEffectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Object onMethodCall) {
        this(context, attrs, defStyleAttr, 0, onMethodCall);
    }

    /**
     * Every constructor ends here, so init runs once per instance, after the superclass has been
     * set up.
     */
    public ABaseEffectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, Object onMethodCall) {
        super(context, attrs, defStyleAttr, defStyleRes, onMethodCall);
        init(context);
    }

    public ABaseEffectFrameLayout(@NonNull Context context, Object onMethodCall) {
        this(context, null, onMethodCall);
    }

    /**
     * Registering this object as listener makes the manager call onEffectInitialized once it
     * finishes initialising. The effect type is handed to the data manager here, so a later
     * be_isLite call only changes the static field that instances created afterwards read.
     */
    private void init(Context context) {
        mEffectManager = new EffectManager(context, new EffectResourceHelper(context), EffectLicenseHelper.getInstance(context));
        mEffectManager.setOnEffectListener(this);
        mEffectDataManager = new EffectDataManager(BeautyConfig.mSelEffectType);
        filterDataManager = new FilterDataManager(mContext);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //释放资源
    public void onDestory() {
        super.onPause();

        mSurfaceView = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The manager is initialised before the superclass handles surface creation. A nonzero
        // code is only logged, and setup continues regardless.
        int ret = mEffectManager.init();

        super.onSurfaceCreated(gl, config);

        if (ret != 0) {
            LogUtils.e("mEffectManager.init() fail!! error code =" + ret);
        }
    }

    @Override
    public ProcessOutput processImpl(ProcessInput input) {
        // Holds the same lock as the Flutter setters, so node, filter and sticker changes are
        // never applied mid-frame.
        synchronized (this) {
            // Gets an output texture sized to the input frame for the manager to render into.
            int out = mImageUtil.prepareTexture(input.getWidth(), input.getHeight());

            // Set on every frame so that a camera switch takes effect on the next frame.
            mEffectManager.setCameraPosition(mImageSourceProvider.isFront());


            boolean ret = mEffectManager.process(
                    input.getTexture(),
                    out,
                    input.getWidth(),
                    input.getHeight(),
                    input.getSensorRotation(),
                    mImageSourceProvider.getTimestamp()
                    );
            // On failure the unprocessed input texture is passed on, so the preview keeps showing
            // frames.
            if (!ret) {
                out = input.getTexture();
            }

            // output is a single object reused across frames, filled inside the lock and returned
            // after it.
            output.setTexture(out);
            output.setWidth(input.getWidth());
            output.setHeight(input.getHeight());
        }

        return output;
    }

    @Override
    public void onEffectInitialized() {
        // Unless needRecover is set, an empty name clears filter and sticker, so the view starts
        // with no effects applied.
        if (!needRecover) {
            //滤镜、贴纸清空
            mEffectManager.setFilter("");
            mEffectManager.setSticker("");
        }
    }

    /**
     * Applies the default beauty items in one setComposeNodes call with the two arrays built by
     * the data manager. Each item's keys then get their intensities by matching index, and items
     * without a node are skipped.
     */
    protected void setBeautyDefault() {
        LogUtils.d("setBeautyDefault invoked");
        Set<EffectButtonItem> effectItems = mEffectDataManager.getDefaultItems();
        String[][] nodes = mEffectDataManager.generateComposerNodesAndTags(effectItems);
        Log.d(TAG, "setBeautyDefault: ret=" + mEffectManager.setComposeNodes(nodes[0], nodes[1]) + " compose0=" + nodes[0] + " compose1=" + nodes[1]);
        for (EffectButtonItem item : effectItems) {
            if (item.getNode() == null) {
                continue;
            }
            // Keys and intensities share an index, so each item's intensity array must be at least
            // as long as its key array.
            for (int i = 0; i < item.getNode().getKeyArray().length; i++) {
                Log.d(TAG, "setBeautyDefault:" + "ret=" + mEffectManager.updateComposerNodeIntensity(item.getNode().getPath(), item.getNode().getKeyArray()[i], item.getIntensityArray()[i]) + " path =" + item.getNode().getPath() + " node = " + item.getNode().getKeyArray()[i] + " Intensity=" + item.getIntensityArray()[i]);
            }
        }
    }

    /**
     * Flutter 方法调用
     */
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // ret only records the last manager result for the log line at the end.
        boolean ret = false;
        HashMap map = (HashMap) call.arguments;
        // Returns before logging when no manager exists.
        if (mEffectManager == null) {
            return;
        }
        switch (call.method) {
            case "removeBeautySticker":
                synchronized (this) {
                    // Removes both gesture nodes and clears the sticker in one locked step.
                    mEffectManager.removeComposeNodes(GESTURE_COMPOSE_NODES);
                    ret = mEffectManager.setSticker("");
                }
                break;
            case "updateBeautyComposerIntensity": {
                // Negative ids, or ids with no matching composer node, return without any change.
                int beautyId = (Integer) map.get("beautyId");
                if (beautyId < 0) return;
                ComposerNode composerNode = mEffectDataManager.getFlutterEffectCompose(beautyId);
                if (composerNode == null) return;
                // Values are applied to the node's keys by index. Null entries are skipped and
                // entries past the key count are ignored: three values for a node with two keys
                // update two keys, and ret holds the last result.
                List<Double> list = (ArrayList) map.get("values");
                String curResource = composerNode.getPath();
                String[] keyArray = composerNode.getKeyArray();
                for (int i = 0; i < list.size(); i++) {
                    Double data = list.get(i);
                    if (data == null) {
                        continue;
                    }
                    float value = data.floatValue();
                    if (keyArray.length > i) {
                        String key = keyArray[i];
                        synchronized (this) {
                            ret = mEffectManager.updateComposerNodeIntensity(curResource, key, value);
                        }
                    }
                }
            }
            break;
            case "setBeautyComposer": {
                int beautyId = (Integer) map.get("beautyId");
                if (beautyId < 0) return;
                ComposerNode composerNode = mEffectDataManager.getFlutterEffectCompose(beautyId);
                if (composerNode == null) return;
                // The node path goes through getCuurResource before it is applied.
                String path = mEffectDataManager.getCuurResource(composerNode.getPath());
                synchronized (this) {
                    // The top byte of the id picks the behaviour: 0x05000003 >> 24 is 5, so that
                    // node replaces the whole composer set, while ids of other categories are
                    // appended to it.
                    int type = beautyId >> 24;
                    if (type == 0x05) {
                        ret = mEffectManager.setComposeNodes(new String[]{path});
                    } else {
                        ret = mEffectManager.appendComposeNodes(new String[]{path});
                    }
                }
            }
            break;
            case "removeBeautyComposer": {
                int beautyId = (Integer) map.get("beautyId");
                if (beautyId < 0) return;
                ComposerNode composerNode = mEffectDataManager.getFlutterEffectCompose(beautyId);
                if (composerNode == null) return;
                // Removal uses the node path as stored, without the getCuurResource step used by
                // setBeautyComposer.
                String path = composerNode.getPath();
                synchronized (this) {
                    ret = mEffectManager.removeComposeNodes(new String[]{path});
                }
            }
            break;
            case "setBeautySticker":
                int beautyId = (Integer) map.get("beautyId");
                if (beautyId < 0) return;
                // Type 0x05 appends the node and sets each key to the node's own stored intensity.
                // Type 0x07 applies a sticker. Any other type changes nothing.
                int type = beautyId >> 24;
                if (type == 0x05) {
                    synchronized (this) {
                        beautyId = (Integer) map.get("beautyId");
                        if (beautyId < 0) return;
                        ComposerNode composerNode = mEffectDataManager.getFlutterEffectCompose(beautyId);
                        if (composerNode == null) {
                            return;
                        }
                        String path = composerNode.getPath();
                        mEffectManager.appendComposeNodes(new String[]{path});
                        String[] keyArray = composerNode.getKeyArray();
                        float[] intensityArray = composerNode.getIntensityArray();
                        for (int i = 0; i < keyArray.length; i++) {
                            ret = mEffectManager.updateComposerNodeIntensity(path, keyArray[i], intensityArray[i]);
                        }
                    }
                } else if (type == 0x07) {
                    String stickerName = (String) map.get("stickerName");
                    // Gesture stickers are appended as composer nodes, so the current sticker
                    // stays in place.
                    if (isGestureSticker(stickerName)) {
                        String composePath = mapGestureToComposeNode(stickerName);
                        if (composePath == null) {
                            return;
                        }
                        synchronized (this) {
                            ret = mEffectManager.appendComposeNodes(new String[]{composePath});
                        }
                    } else {
                        String path = "";
                        // A non-empty name is resolved under the stickers folder and wins over the
                        // id.
                        if (stickerName != null && !stickerName.isEmpty()) {
                            path = "stickers/" + stickerName;
                            synchronized (this) {
                                ret = mEffectManager.setSticker(path);
                            }
                        } else {
                            // Without a name, the offset from 0x07000001 picks a built-in sticker:
                            // 0x07000002 gives offset 1 and the second path. Any other offset
                            // passes the empty path, the same value this class uses to clear a
                            // sticker.
                            switch (beautyId - 0x07000001) {
                                case 0x00:
                                    path = "stickers/lizishengdan";
                                    break;
                                case 0x01:
                                    path = "stickers/heimaoyanjing";
                                    break;
                                case 0x02:
                                    path = "stickers/zhaocaimao";
                                    break;
                            }
                            synchronized (this) {
                                ret = mEffectManager.setSticker(path);
                            }
                        }

                    }
                }
                break;
            case "setBeautyFilterIntensity": {
                synchronized (this) {
                    // Like the other handlers, a negative id returns without a change.
                    int filterId = (int) map.get("beautyId");
                    if (filterId < 0) {
                        return;
                    }
                    // filter ids start at 0x06000000
                    filterId = (filterId - 0x06000000);
                    // The offset must index the filter list: 0x06000002 becomes 2 and selects the
                    // third item. Out-of-range ids return without a change.
                    if (filterId >= 0 && filterDataManager.getItems() != null && filterId < filterDataManager.getItems().size()) {
                        FilterItem filterItem = (FilterItem) filterDataManager.getItems().get(filterId);
                        List<Double> values = (List<Double>) map.get("values");
                        String res = filterItem.getResource();
                        // Only the first value is used. The filter is set before its intensity, so
                        // the intensity update applies to the newly chosen filter.
                        float value = values.get(0).floatValue();
                        mEffectManager.setFilter(res);
                        ret = mEffectManager.updateFilterIntensity(value);
                    } else {
                        return;
                    }
                }
            }
            break;
            case "removeBeautyFilter":
                synchronized (this) {
                    ret = mEffectManager.setFilter("");
                }
                break;
            case "cameraViewDestroyTask":
                onDestory();
                break;
            case "switchCamera":
                switchCamera();
                break;
            case "be_isLite":
                // Only 0 and 3 change the static effect type; other values leave it as it was.
                final int be_lite = (int) map.get("effectType");
                switch (be_lite) {
                    case 0:
                        BeautyConfig.mSelEffectType = EffectType.LITE_ASIA;
                        break;
                    case 3:
                        BeautyConfig.mSelEffectType = EffectType.STANDARD_ASIA;
                        break;
                }
                break;
            case "setStickerByPath":
                // A non-empty absolute path is applied directly. Otherwise both the absolute and
                // the relative sticker are cleared.
                String absolutePath = (String) map.get("path");
                synchronized (this) {
                    if (absolutePath != null && !absolutePath.isEmpty()) {
                        ret = mEffectManager.setStickerAbs(absolutePath);
                    } else {
                        mEffectManager.setStickerAbs("");
                        ret = mEffectManager.setSticker("");
                    }
                }
                break;
            case "setAppLifeState": {
                // State 1 resumes and state 2 pauses; any other state is only logged.
                int state = (int) map.get("state");
                switch (state) {
                    case 1:
                        onResume();
                        break;
                    case 2:
                        onPause();
                        break;
                }
                Log.d(TAG, "onMethodCall: state=" + state);
            }
            break;
            default:
                break;
        }
        Log.d(TAG, "onMethodCall() called with: call = [" + call.method + "], result = [" + call.arguments + "] ret=" + ret);
    }

    /**
     * Exact, case-sensitive match; a null name returns false.
     */
    private static boolean isGestureSticker(String name) {
        return GESTURE_STICKER_QIXI.equals(name) || GESTURE_STICKER_FOLLOW.equals(name);
    }

    /**
     * Returns null for any other name, and the caller then stops without changing anything.
     */
    private static String mapGestureToComposeNode(String name) {
        if (GESTURE_STICKER_QIXI.equals(name)) {
            return COMPOSE_NODE_QIXI;
        }
        if (GESTURE_STICKER_FOLLOW.equals(name)) {
            return COMPOSE_NODE_FOLLOW;
        }
        return null;
    }
}
