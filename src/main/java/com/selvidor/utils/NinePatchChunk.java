package com.selvidor.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the padding out of a compiled nine-patch chunk (Bitmap.getNinePatchChunk()).
 */
public class NinePatchChunk {
    /** Content padding: left, top, right, bottom in px. */
    public final Rect mPaddings = new Rect();

    /**
     * Chunk layout (native byte order): wasDeserialized, numXDivs, numYDivs, numColors (one byte
     * each), xDivs and yDivs offsets (int each), then padding left, right, top, bottom.
     */
    public static NinePatchChunk deserialize(byte[] data) {
        NinePatchChunk chunk = new NinePatchChunk();
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buffer.get() == 0 || data.length < 28) {
            return chunk;
        }
        buffer.position(12);
        chunk.mPaddings.left = buffer.getInt();
        chunk.mPaddings.right = buffer.getInt();
        chunk.mPaddings.top = buffer.getInt();
        chunk.mPaddings.bottom = buffer.getInt();
        return chunk;
    }
}
