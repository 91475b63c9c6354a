/*
 * Starts the signed-in app through Drive's launcher path so MainActivity loads its emoji set, then
 * checks that the set holds nine emojis and that only the known key in a sample string becomes an
 * image span.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;

import android.text.style.ImageSpan;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.EmojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The emoji configuration that MainActivity loads at the start: emoji keys in native text show as images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiStartTest {

    @Test
    @Config(application = Drive.SignedInApp.class)
    public void emojiKeysShowAsImagesAfterStart() {
        // The emoji set is loaded during this start, so it must come before reading the instance.
        Drive.startMain();
        EmojiUtils emoji = EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE);
        assertEquals(9, emoji.getEmojis().size());

        CharSequence text = emoji.getExpressionString(TheLApp.getContext(), "hi [smile] and [unknown]");
        ImageSpan[] spans = ((android.text.Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi " fills indices 0 to 2, so the span over "[smile]" starts at 3; "[unknown]" gets no
        // span.
        assertEquals(3, ((android.text.Spanned) text).getSpanStart(spans[0]));
    }
}
