/*
 * Supplies exactly one row, inflated from item_empty, with nothing to bind, so a RecyclerView
 * using it shows a single placeholder row.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;

public class EmptyRecyclerAdapter extends
		RecyclerView.Adapter<EmptyRecyclerAdapter.EmptyViewHolder> {

	private LayoutInflater mInflater;
	
	public EmptyRecyclerAdapter(Context context) {

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public EmptyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// The view is inflated against the parent without being attached, so the parent's layout
		// params apply and RecyclerView adds the view itself.
		View view = mInflater.inflate(R.layout.item_empty, viewGroup, false);
		EmptyViewHolder viewHolder = new EmptyViewHolder(view);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(EmptyViewHolder viewholder, final int position) {

	}

	@Override
	public int getItemCount() {

		return 1;
	}

	/**
	 * Adds no fields and only wraps the inflated view.
	 */
	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {

			super(itemView);
		}
	}
}
