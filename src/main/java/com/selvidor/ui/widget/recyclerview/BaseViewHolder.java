/*
 * Wraps one list row view for BaseRecyclerViewAdapter. getView looks a child up by id once and
 * keeps it in a SparseArray. Every setter fetches its view through getView, applies one property
 * and returns the holder, so calls can be chained. Images go to Fresco when the target is a
 * SimpleDraweeView and to ImageLoaderManager otherwise.
 */
package com.selvidor.ui.widget.recyclerview;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.utils.ImageUtils;

/**
 * Row holder of BaseRecyclerViewAdapter: caches the views it looks up and offers chained setters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View convertView;
    /**
     * Per-holder lookup cache keyed by view id; it lives as long as the holder, which keeps the
     * same row view across rebinds.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not found under the row caches null, so that id is searched again on every
        // call and the setters then throw NullPointerException.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked and the type comes from the caller's variable, so asking for an
        // ImageView with a TextView id fails with ClassCastException where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseViewHolder setTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * The adapter's child listener reports clicks on this view to its OnRecyclerViewItemChildClickListener.
     */
    public BaseViewHolder setOnItemChildClickListener(int viewId, BaseRecyclerViewAdapter.OnItemChildClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Loads the url as it is (local, res:// or already sized urls).
     */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            // Drawee views get a parsed Uri; null is turned into an empty string first, since
            // Uri.parse does not accept null.
            view.setImageURI(Uri.parse(url == null ? "" : url));
        } else {
            ImageLoaderManager.imageLoader(view, url);
        }
        return this;
    }

    /**
     * Loads a network picture resized by the image server to width x height.
     */
    public BaseViewHolder setImageUrl(int viewId, String url, float width, float height) {
        // The sized url is built first and then goes through the same Drawee-or-loader dispatch as
        // the plain overload.
        return setImageUrl(viewId, ImageUtils.buildNetPictureUrl(url, width, height));
    }
}
