/*
 * Shows three fixed rows from two parallel arrays, TITLES for the text and SHARE_TO for the value
 * returned, both indexed by row. The incoming position only decides which row is checked. A tap
 * ends the screen at once with the tapped row, even when it is the row that was already checked.
 */
package com.selvidor.modules.main.home.moments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.moments.MomentsBean;

/**
 * Picks who may see the moment being written. Started for a result with extra "position" (the
 * current choice, 0 public, 1 friends, 2 only me); a tap returns RESULT_OK with "position" and
 * "shareTo" (MomentsBean.SHARE_TO_*); back returns nothing.
 */
public class MomentPermissionActivity extends BaseActivity {
    /**
     * Order matters: index i of SHARE_TO must match index i of TITLES and the position numbers
     * that callers send.
     */
    private static final int[] SHARE_TO = {MomentsBean.SHARE_TO_ALL, MomentsBean.SHARE_TO_FRIENDS, MomentsBean.SHARE_TO_ONLY_ME};
    private static final int[] TITLES = {R.string.moment_share_to_all, R.string.moment_share_to_friends, R.string.moment_share_to_only_me};

    RecyclerView recycler_view;

    /**
     * The row checked on entry, clamped into the range 0 to 2.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_permission);
        ButterKnife.bind(this);
        position = getIntent().getIntExtra("position", 0);
        // Out-of-range values fall back to 0, so a position of 5 or -1 checks the public row.
        if (position < 0 || position >= SHARE_TO.length) {
            position = 0;
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_moment_permission, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
                CheckedTextView item = (CheckedTextView) holder.itemView;
                item.setText(TITLES[i]);
                // Compared only with position, which never changes after onCreate, so the check
                // mark always shows the incoming choice.
                item.setChecked(i == position);
                // The row is read at tap time through getAdapterPosition instead of capturing i;
                // it is -1 (NO_POSITION) when the holder is not bound to a row.
                item.setOnClickListener(v -> choose(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return SHARE_TO.length;
            }
        });
    }

    private void choose(int chosen) {
        // For NO_POSITION (-1), for example a tap during a layout change, the method returns
        // without a result and the screen stays open.
        if (chosen < 0) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("position", chosen);
        // For example, tapping the second row returns position 1 with
        // MomentsBean.SHARE_TO_FRIENDS.
        data.putExtra("shareTo", SHARE_TO[chosen]);
        setResult(RESULT_OK, data);
        finish();
    }

    void back() {
        finish();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
