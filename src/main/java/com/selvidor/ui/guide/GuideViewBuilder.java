/*
 * Collects the settings for a guide bubble in public mutable fields: target rectangle, text lines,
 * colours, gravities, margins and a pointer triangle size. Each setter returns the builder, so
 * calls can be chained. getGradientColor blends the two colours packed into
 * contentBackgroundColor, and getTriiangleBgColor samples that blend at two fractions.
 * createCommenBuilder returns a preset instance whose sizes pass through Utils.dip2px.
 */
package com.selvidor.ui.guide;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.selvidor.R;
import com.selvidor.utils.Utils;

public class GuideViewBuilder {
    public RectF targetRect = new RectF();
    public String[] contents;
    public int guideRes;
    public int contentColor = Color.WHITE;
    public int contentSize = 12;
    // x: gradient start color, y: gradient end color
    public Point contentBackgroundColor = new Point();
    public int backgroundColor;
    public PointF offsetPoint = new PointF();
    public int gravity = Gravity.TOP;
    public int contentsGravity = Gravity.CENTER;
    public RectF contentsMarginRect = new RectF();
    public float bgRadius = 5;

    public int suggestContentBgWidth;

    public RectF contentBackgroundMargin = new RectF();

    public PointF suggestTriangleSize = new PointF();
    public Typeface contentStyle = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

    public GuideViewBuilder() {
        // Field initializers have already run here, so every margin starts at the default radius
        // of 5. A later setBgRadius call does not update this rectangle, so margins must be set on
        // their own.
        contentsMarginRect = new RectF(bgRadius, bgRadius, bgRadius, bgRadius);
    }

    public int contentBackgroundGravity = Gravity.CENTER;

    public int contentDivider = 5;
    
    
    public GuideViewBuilder setContents(String[] contents) {
        this.contents = contents;
        return this;
    }

    public GuideViewBuilder setGuideRes(int guideRes) {
        this.guideRes = guideRes;
        return this;
    }

    /**
     * Copies the coordinates into the builder's own RectF, so later edits to the caller's
     * rectangle are not seen here. setOffsetPoint, setContentsMarginRect and
     * setContentBackgroundMargin copy in the same way.
     */
    public GuideViewBuilder setTargetRect(RectF targetRect) {
        this.targetRect.set(targetRect);
        return this;
    }

    public GuideViewBuilder setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public GuideViewBuilder setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    /**
     * Copies x as the gradient start colour and y as the end colour out of the given Point.
     */
    public GuideViewBuilder setContentBackgroundColor(Point contentBackgroundColor) {
        this.contentBackgroundColor.set(contentBackgroundColor.x, contentBackgroundColor.y);
        return this;
    }

    /**
     * Putting one colour in both slots gives a flat fill: getGradientColor then returns that
     * colour for any fraction, with alpha forced to opaque.
     */
    public GuideViewBuilder setContentBackgroundColor(int contentBackgroundColor) {
        this.contentBackgroundColor.set(contentBackgroundColor, contentBackgroundColor);
        return this;
    }

    public GuideViewBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuideViewBuilder setOffsetPoint(PointF offsetPoint) {
        this.offsetPoint.set(offsetPoint);
        return this;
    }

    public GuideViewBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public GuideViewBuilder setContentsGravity(int contentsGravity) {
        this.contentsGravity = contentsGravity;
        return this;
    }

    public GuideViewBuilder setContentsMarginRect(RectF contentsMarginRect) {
        this.contentsMarginRect.set(contentsMarginRect);
        return this;
    }

    public GuideViewBuilder setSuggestContentBgWidth(int suggestContentBgWidth) {
        this.suggestContentBgWidth = suggestContentBgWidth;
        return this;
    }

    public GuideViewBuilder setContentBackgroundMargin(RectF contentBackgroundMargin) {
        this.contentBackgroundMargin.set(contentBackgroundMargin);
        return this;
    }

    /**
     * Packs two gradient samples into a Point with the same start/end layout as
     * contentBackgroundColor. For example, fractions 0 and 1 return the two end colours as opaque
     * colours.
     */
    public Point getTriiangleBgColor(float startFraction, float endFraction) {
        return new Point(getGradientColor(startFraction), getGradientColor(endFraction));
    }

    /**
     * Keeps the caller's PointF itself rather than copying it, so later changes to that object
     * show up here. setContentStyle likewise keeps the given Typeface.
     */
    public GuideViewBuilder setSuggestTriangleSize(PointF suggestTriangleSize) {
        this.suggestTriangleSize = suggestTriangleSize;
        return this;
    }

    public GuideViewBuilder setContentBackgroundGravity(int contentBackgroundGravity) {
        this.contentBackgroundGravity = contentBackgroundGravity;
        return this;
    }

    public GuideViewBuilder setContentDivider(int contentDivider) {
        this.contentDivider = contentDivider;
        return this;
    }

    public GuideViewBuilder setBgRadius(float bgRadius) {
        this.bgRadius = bgRadius;
        return this;
    }

    public GuideViewBuilder setContentStyle(Typeface contentStyle) {
        this.contentStyle = contentStyle;
        return this;

    }

    /**
     * Interpolates red, green and blue linearly, from the x colour at fraction 0 to the y colour
     * at fraction 1, adding 0.5 before truncating in order to round. Example: red going from 0 to
     * 255 at fraction 0.5 gives 0 + (127.5 + 0.5) = 128. The alpha of both ends is ignored and the
     * result is always opaque. No clamping is done, so only fractions from 0 to 1 keep each
     * channel between its two ends.
     */
    public int getGradientColor(float fraction) {
        int startColor = contentBackgroundColor.x;
        int endColor = contentBackgroundColor.y;
        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int red = (int) (redStart + ((redEnd - redStart) * fraction + 0.5));
        int greed = (int) (greenStart + ((greenEnd - greenStart) * fraction + 0.5));
        int blue = (int) (blueStart + ((blueEnd - blueStart) * fraction + 0.5));
        return Color.argb(0xff, red, greed, blue);
    }

    /**
     * Every size here goes through Utils.dip2px, so the radius, text size, divider, margins and
     * triangle size differ from the raw field defaults. The gradient runs from guide_color_1 to
     * guide_color_2.
     */
    public static GuideViewBuilder createCommenBuilder() {
        int contentMargin = Utils.dip2px(5.0F);
        GuideViewBuilder builder = new GuideViewBuilder()
                .setGravity(Gravity.TOP)
                .setBgRadius(Utils.dip2px(5.0F))
                .setContentColor(Utils.getColor(R.color.white))
                .setContentSize(Utils.dip2px(14.0F))
                .setContentsGravity(Gravity.LEFT)
                .setContentDivider(Utils.dip2px(3.0F))
                .setContentsMarginRect(new RectF(contentMargin, contentMargin, contentMargin, contentMargin))
                .setContentBackgroundColor(new Point(Utils.getColor(R.color.guide_color_1),
                        Utils.getColor(R.color.guide_color_2)))
                .setSuggestTriangleSize(new PointF(Utils.dip2px(15.0F), Utils.dip2px(10.0F)));
        return builder;
    }

}
