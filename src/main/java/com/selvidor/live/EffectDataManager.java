package com.selvidor.live;

import com.effectsar.labcv.common.model.EffectType;
import com.effectsar.labcv.effect.model.ComposerNode;
import com.effectsar.labcv.effect.model.EffectButtonItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps the beauty ids Flutter sends to composer nodes of the effect package chosen in BeautyConfig.
 * The top byte of an id is its kind (0x01 face beauty, 0x02 reshape, 0x05 style makeup); the low
 * bytes count the items of that kind from 1, e.g. 0x02000003 is the third reshape item.
 */
public class EffectDataManager {
    private static final int TYPE_BEAUTY_FACE = 0x01;
    private static final int TYPE_BEAUTY_RESHAPE = 0x02;
    private static final int TYPE_STYLE_MAKEUP = 0x05;

    private static final String SUFFIX_LITE = "_lite";
    private static final String SUFFIX_STANDARD = "_standard";

    private static final String NODE_BEAUTY = "beauty_Android";
    private static final String NODE_BEAUTY_4ITEMS = "beauty_4Items";
    private static final String NODE_RESHAPE = "reshape";
    private static final String NODE_STYLE_DIR = "style_makeup/";

    // face beauty items: node, key, default intensity
    private static final Object[][] FACE = {
            {NODE_BEAUTY, "smooth", 0.5f},
            {NODE_BEAUTY, "whiten", 0.35f},
            {NODE_BEAUTY, "ruddy", 0f},
            {NODE_BEAUTY_4ITEMS, "BEF_BEAUTY_BRIGHTEN_EYE", 0f},
            {NODE_BEAUTY_4ITEMS, "BEF_BEAUTY_WHITEN_TEETH", 0f},
    };
    private static final String[] RESHAPE_KEYS = {"Internal_Deform_CutFace", "Internal_Deform_Eye",
            "Internal_Deform_RotateEye", "Internal_Deform_Nose", "Internal_Deform_Chin",
            "Internal_Deform_Forehead", "Internal_Deform_Zoom_Jawbone", "Internal_Deform_Face",
            "Internal_Deform_Zoom_Jaw"};
    private static final String[] STYLES = {"aidou", "baicha", "baixi", "bingchuan", "cwei", "duanmei",
            "hanxi", "nuannan", "oumei", "qise", "shensui", "tianmei", "wennuan", "xiaoxiong", "youya",
            "yuanqi", "zhigan"};

    private final String suffix;
    private final Map<Integer, ComposerNode> nodes = new HashMap<>();

    public EffectDataManager(EffectType effectType) {
        suffix = effectType == EffectType.STANDARD_ASIA ? SUFFIX_STANDARD : SUFFIX_LITE;
        for (int i = 0; i < FACE.length; i++) {
            put(TYPE_BEAUTY_FACE, i, getCuurResource((String) FACE[i][0]), (String) FACE[i][1], (Float) FACE[i][2]);
        }
        for (int i = 0; i < RESHAPE_KEYS.length; i++) {
            put(TYPE_BEAUTY_RESHAPE, i, getCuurResource(NODE_RESHAPE), RESHAPE_KEYS[i], 0f);
        }
        for (int i = 0; i < STYLES.length; i++) {
            nodes.put(id(TYPE_STYLE_MAKEUP, i), new ComposerNode(NODE_STYLE_DIR + STYLES[i],
                    new String[]{"Filter_ALL", "Makeup_ALL"}, new float[]{0.8f, 0.8f}));
        }
    }

    private static int id(int type, int index) {
        return (type << 24) + index + 1;
    }

    private void put(int type, int index, String path, String key, float intensity) {
        nodes.put(id(type, index), new ComposerNode(path, new String[]{key}, new float[]{intensity}));
    }

    /** The node of a Flutter beauty id, or null for an unknown id. */
    public ComposerNode getFlutterEffectCompose(int beautyId) {
        return nodes.get(beautyId);
    }

    /**
     * The resource of a node for this manager's effect package: the face and reshape nodes come
     * in a lite and a standard version, style makeup nodes in one.
     */
    public String getCuurResource(String path) {
        if (path == null || path.startsWith(NODE_STYLE_DIR)) {
            return path;
        }
        String base = path;
        if (base.endsWith(SUFFIX_LITE)) {
            base = base.substring(0, base.length() - SUFFIX_LITE.length());
        } else if (base.endsWith(SUFFIX_STANDARD)) {
            base = base.substring(0, base.length() - SUFFIX_STANDARD.length());
        }
        return base + suffix;
    }

    /** Face and reshape items whose default intensity is not zero. */
    public Set<EffectButtonItem> getDefaultItems() {
        Set<EffectButtonItem> items = new LinkedHashSet<>();
        for (Map.Entry<Integer, ComposerNode> e : nodes.entrySet()) {
            int type = e.getKey() >> 24;
            ComposerNode node = e.getValue();
            if ((type == TYPE_BEAUTY_FACE || type == TYPE_BEAUTY_RESHAPE) && node.getIntensityArray()[0] != 0f) {
                items.add(new EffectButtonItem(node, node.getIntensityArray()));
            }
        }
        return items;
    }

    /**
     * [0] the distinct node paths of the items, [1] one tag per node (these nodes need no tag, so
     * each is empty).
     */
    public String[][] generateComposerNodesAndTags(Set<EffectButtonItem> items) {
        Set<String> paths = new LinkedHashSet<>();
        for (EffectButtonItem item : items) {
            if (item.getNode() != null) {
                paths.add(item.getNode().getPath());
            }
        }
        String[] nodePaths = paths.toArray(new String[0]);
        String[] tags = new String[nodePaths.length];
        Arrays.fill(tags, "");
        return new String[][]{nodePaths, tags};
    }
}
