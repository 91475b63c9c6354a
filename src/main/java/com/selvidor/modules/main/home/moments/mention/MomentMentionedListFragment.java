/*
 * Shows the users mentioned in a moment. Once the activity exists, it reads moment_id from its
 * arguments, creates a MomentMentionedPresenter tied to itself and asks it to load the mentions.
 * The presenter answers through showList, which appends the users to listPlus and fills the list
 * view. Tapping a row opens that user's profile through the Flutter router, reading the user from
 * listPlus at the tapped position.
 */
package com.selvidor.modules.main.home.moments.mention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseFragment;
import com.selvidor.bean.topic.TopicFollowerBean;
import com.selvidor.bean.topic.TopicFollowerListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.adapter.TopicFollowersListAdapter;
import com.selvidor.utils.L;

import java.util.ArrayList;

public class MomentMentionedListFragment extends BaseFragment implements MomentMentionedContract.View {
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.bg_winklist_default)
    View bg_winklist_default;
    private TopicFollowersListAdapter mAdapter;
    private MomentMentionedContract.Presenter presenter;
    /**
     * Backs both the adapter and the row click handler, so click positions index straight into it.
     */
    private ArrayList<TopicFollowerBean> listPlus = new ArrayList<TopicFollowerBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mention_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields, which onActivityCreated relies on because it runs after
        // this.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        txt_title.setText(getString(R.string.moments_mentioned));
        // The arguments are the hosting activity's intent extras. If they hold no moment_id, the
        // presenter receives null.
        String moment_id = getArguments().getString("moment_id");
        presenter = new MomentMentionedPresenter(this);
        presenter.loadMentions(moment_id);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // String concatenation turns userId into text, for example 42 becomes "42".
                String userId = "" + listPlus.get(position).userId;
                FlutterRouterConfig.Companion.gotoUserInfo(userId);
            }
        });
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showList(TopicFollowerListBean data) {
        // Null data or a null user list leaves the screen unchanged.
        if (data != null && data.userList != null) {
            L.d("MomentMentionedListFragment", " data.userList : " + data.userList.size());
            // Appends the users, so each call adds to the rows already shown.
            listPlus.addAll(data.userList);
            // The adapter is created on the first result. Later results hand it the same listPlus
            // and redraw.
            if (mAdapter == null) {
                mAdapter = new TopicFollowersListAdapter(listPlus);
                listView.setAdapter(mAdapter);
            } else {
                mAdapter.freshAdapter(listPlus);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty because onActivityCreated stores the presenter in its own field.
     */
    @Override
    public void setPresenter(MomentMentionedContract.Presenter presenter) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.lin_back)
    void back() {
        // Closes the whole hosting activity instead of only removing the fragment.
        getActivity().finish();
    }
}
