/*
 * Lists albums for a folder picker, showing each album's rounded cover, its display name and its
 * item count. The adapter keeps its own list, filled in the constructor and replaced wholesale by
 * updateDatas, which then asks the list view to redraw. getView reuses rows through a holder
 * stored in the view tag, so child lookups run only when a row is first inflated.
 */
package com.selvidor.modules.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.zhihu.matisse.internal.entity.Album;

import java.util.ArrayList;
import java.util.List;

import video.com.relavideolibrary.Utils.DensityUtils;

public class SelectAlbumAdapter extends BaseAdapter {

    /**
     * Entries are copied into this adapter-owned list, so later changes to the caller's list do
     * not show until updateDatas is called.
     */
    private List<Album> mDirs = new ArrayList<Album>();
    private LayoutInflater mInflater;

    public SelectAlbumAdapter(List<Album> dirs) {
        mDirs.addAll(dirs);
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateDatas(List<Album> dirs) {
        mDirs.clear();
        mDirs.addAll(dirs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDirs.size();
    }

    @Override
    public Object getItem(int position) {
        return mDirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an album across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A new row is inflated only when there is no recycled view; otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_dir_item, parent, false);
            holdView = new HoldView();
            holdView.id_dir_item_image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            holdView.id_dir_item_name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            holdView.id_dir_item_count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        final Album dir = mDirs.get(position);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4)));
        Glide.with(convertView.getContext()).load(dir.getCoverUri()).apply(options).into(holdView.id_dir_item_image);
        holdView.id_dir_item_name.setText(dir.getDisplayName(convertView.getContext()));
        // Concatenating with an empty string passes text, because setText with a bare int would be
        // treated as a resource id.
        holdView.id_dir_item_count.setText("" + dir.getCount());
        return convertView;
    }

    /**
     * Caches the cover, name and count views of one row.
     */
    class HoldView {
        ImageView id_dir_item_image;
        TextView id_dir_item_name;
        TextView id_dir_item_count;
    }

}
