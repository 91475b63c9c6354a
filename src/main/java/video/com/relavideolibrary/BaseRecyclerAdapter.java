package video.com.relavideolibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one layout; subclasses fill each row in
 * dataBinding. A List given to it is used as it is, so notify after changing it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected List<T> mData;
    private final int layoutResId;

    public BaseRecyclerAdapter(int layoutResId, RecyclerView recyclerView, Collection<T> data) {
        this.layoutResId = layoutResId;
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        if (data instanceof List) {
            mData = (List<T>) data;
        } else {
            mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        }
    }

    public abstract void dataBinding(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        dataBinding(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
