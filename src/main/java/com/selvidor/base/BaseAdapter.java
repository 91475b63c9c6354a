/*
 * Generic RecyclerView adapter base that owns a list of items and three listener slots. Subclasses
 * must supply view holder creation and binding, since the versions here return null and bind
 * nothing. Every list mutator calls notifyDataSetChanged except removeItem.
 */
package com.selvidor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<T> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public OnItemClickListener<D> mOnItemClickListener;
    public OnItemLongClickListener mOnItemLongClickListener;
    public OnDragItemClickListener mOnDragItemClickListener;
    /**
     * getData returns this same live list; changes made through it show only after a notify call.
     */
    public List<D> data = new ArrayList<>();
    public boolean hasHeader = false;

    public BaseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnDragItemClickListener(OnDragItemClickListener listener) {
        mOnDragItemClickListener = listener;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so passing getData() itself leaves the adapter empty.
     */
    public void setData(List<D> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(int position,List<D> list) {
        // Keeps the items before position and replaces the rest; position must be from 0 to
        // data.size().
        data.subList(position, data.size()).clear();
        // Example: data [a, b, c, d], position 2 and list [x] give [a, b, x].
        data.addAll(position,list);
        notifyDataSetChanged();
    }
    /**
     * Inserts without removing: [a, b, c, d], position 2 and list [x] give [a, b, x, c, d].
     */
    public void setDataNoCLear(int position,List<D> list) {
        data.addAll(position,list);
        notifyDataSetChanged();
    }

    public void addData(List<D> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<D> getData() {
        return data;
    }

    public void setItem(D item) {
        data.clear();
        data.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(D item) {
        // Removes the first equal item but does not notify, so the caller must refresh the view.
        data.remove(item);
    }

     public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int pos);
    }

     public interface OnItemLongClickListener<T> {
        void onLongItemClick(View view, T data, int pos);
    }

     public interface OnDragItemClickListener {
        void OnDragItemClick(RecyclerView.ViewHolder viewHolder);
    }
}
