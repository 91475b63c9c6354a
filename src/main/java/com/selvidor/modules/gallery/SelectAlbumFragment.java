/*
 * Drop-down album chooser that lists the albums passed in the "folder" argument and reports user
 * actions through a SelectLocalDirsListener set by the host. Tapping a row reports its position,
 * and tapping the surrounding root layout asks for dismissal; both do nothing while no listener is
 * set. Entering and leaving use top-in and top-out animations. notifyListChanged swaps the list
 * contents once the view exists.
 */
package com.selvidor.modules.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseFragment;
import com.selvidor.utils.L;
import com.zhihu.matisse.internal.entity.Album;

import java.util.ArrayList;

public class SelectAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final String TAG = getClass().getSimpleName();

    private ListView listview;
    private RelativeLayout root_rl;

    private SelectAlbumAdapter adapter;

    private ArrayList<Album> dirs;

    private SelectLocalDirsListener selectLocalDirsListener;

    public interface SelectLocalDirsListener {
        void onSelectDir(int position);

        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments dirs stays null, and the adapter built in onViewCreated copies
            // from it, so the "folder" list is needed for the view to be built.
            dirs = getArguments().getParcelableArrayList("folder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_select_local_dirs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.listview);
        root_rl = (RelativeLayout) view.findViewById(R.id.root_rl);
        // The adapter is created here, after onCreate has read the album list, so it exists only
        // once the view is created.
        adapter = new SelectAlbumAdapter(dirs);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the root outside the list reports a dismissal.
                if (selectLocalDirsListener != null)
                    selectLocalDirsListener.onDismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectLocalDirsListener != null)
            selectLocalDirsListener.onSelectDir(position);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
        } else {
            // On exit the root background turns transparent at once, so only the list plays the
            // slide-out animation.
            root_rl.setBackgroundColor(TheLApp.context.getResources().getColor(R.color.transparent));
            return AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
        }
    }

    /**
     * This must come after onViewCreated, because the adapter is created there; the log records
     * the calling thread's name.
     */
    public void notifyListChanged(ArrayList<Album> folders) {
        L.d(TAG, "notifyListChanged " + Thread.currentThread().getName());
        adapter.updateDatas(folders);
    }


    /**
     * The listener can be set or replaced at any time, and null stops both callbacks.
     */
    public void setSelectLocalDirsListener(SelectLocalDirsListener selectLocalDirsListener) {
        this.selectLocalDirsListener = selectLocalDirsListener;
    }


}
