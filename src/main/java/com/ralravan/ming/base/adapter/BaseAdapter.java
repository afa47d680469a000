/*
 * Generic RecyclerView adapter: subclasses give one row layout through getLayoutId and fill each
 * row in bindViewData, while the adapter inflates rows, reports the list size and binds the item
 * at each position. BaseViewHolder caches child views by id, so repeated binds of a recycled row
 * skip findViewById.
 */
package com.ralravan.ming.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<T> list = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView (not attached), so the layout_ attributes on the
        // layout's root apply to the row.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Position i indexes straight into list, so it must lie within 0..size-1 as reported by
        // getItemCount.
        bindViewData(baseViewHolder, list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then redraws every row; passing
     * null makes getItemCount throw.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected abstract void bindViewData(BaseViewHolder baseViewHolder, T t);

    /**
     * One layout serves every row; there is no per-position view type.
     */
    public abstract int getLayoutId();

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        /**
         * Maps view ids to the views of this row, filled lazily by get.
         */
        private SparseArray<View> sparseArray = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * index is a view id. The first lookup for an id searches itemView and stores the result;
         * later calls return the stored view. A stored null is looked up again, since the check
         * tests for null.
         */
        public View get(int index) {
            View view = sparseArray.get(index);
            if (view == null) {
                view = itemView.findViewById(index);
                sparseArray.put(index, view);
            }
            return view;
        }

        public void setText(int index, String msg){
            // The cast means the id must name a TextView in the row layout.
            TextView textView=(TextView) get(index);
            textView.setText(msg);
        }

        public void setPic(int index,String path){
        }
    }

}
