/*
 * Shows a list of steps in a RecyclerView; each row is an icon and a line of text taken from one
 * IdLabel entry.
 */
package com.zenbezo.saxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.IdLabel;

import java.util.ArrayList;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {
	Context context;
	ArrayList<IdLabel> steps;

	public StepAdapter(ArrayList<IdLabel> steps, Context context) {
		this.steps = steps;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return steps.size();
	}

	@Override
	public void onBindViewHolder(StepViewHolder holder, int position) {
		// getId is used as a drawable resource id and getLabel as the text, so each IdLabel must
		// carry a valid drawable id.
		holder.icon.setImageResource(steps.get(position).getId());
		holder.stepText.setText(steps.get(position).getLabel());
	}

	@Override
	public StepAdapter.StepViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {

		// Inflates with the adapter's own context without attaching to the parent, since
		// RecyclerView attaches the row itself.
		View v = LayoutInflater.from(context)
				.inflate(R.layout.stap_item_file, parent, false);
		return new StepViewHolder(v);
	}

	public class StepViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView stepText;

		public StepViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.numbar);
			stepText = itemView.findViewById(R.id.step);
		}

	}
}
