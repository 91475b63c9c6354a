package com.selvidor.modules.select_image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvidor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder picker overlay of the local image picker. Taps on a folder and on the backdrop go to the
 * listener; folder 0 is all images.
 */
public class SelectLocalDirsFragment extends Fragment {

    public interface SelectLocalDirsListener {
        void onSelectDir(int dirIndex);

        void onDismiss();
    }

    private List<ImageFolderBean> dirs = new ArrayList<>();
    private SelectLocalDirsListener selectLocalDirsListener;
    private View rootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("folder") != null) {
            dirs = (List<ImageFolderBean>) getArguments().getSerializable("folder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_select_local_dirs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.root_rl);
        ListView listview = view.findViewById(R.id.listview);
        listview.setAdapter(new DirsAdapter());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (selectLocalDirsListener != null) {
                    selectLocalDirsListener.onSelectDir(position);
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectLocalDirsListener != null) {
                    selectLocalDirsListener.onDismiss();
                }
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
        }
        // The backdrop is cleared first, so only the list is seen sliding out.
        if (rootView != null) {
            rootView.setBackgroundColor(0);
        }
        return AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
    }

    public void setSelectLocalDirsListener(SelectLocalDirsListener selectLocalDirsListener) {
        this.selectLocalDirsListener = selectLocalDirsListener;
    }

    private class DirsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dirs.size();
        }

        @Override
        public Object getItem(int position) {
            return dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
            }
            ImageFolderBean dir = dirs.get(position);
            ImageView image = convertView.findViewById(R.id.id_dir_item_image);
            RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                    new RoundedCorners((int) (4 * parent.getResources().getDisplayMetrics().density)));
            Glide.with(convertView.getContext()).load(dir.getFirstImagePath()).apply(options).into(image);
            ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(dir.getName());
            ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(String.valueOf(dir.getCount()));
            return convertView;
        }
    }
}
