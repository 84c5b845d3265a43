/*
 * Fills a RecyclerView with rows of app icons and names from a list of AppItem, and Glide loads
 * each icon by URL. A tap on either the icon or the name sends that item's link, a fixed name
 * string and its position to the MoreAppClickListener, which MoreAppDialog implements.
 */
package com.zenbezo.saxvideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.videoplayer.sixhdvideoplayer.R;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MoreAppViewHolder> {

    ArrayList<AppItem> items;
    Context context;
    MoreAppClickListener listener;

    public MoreAppAdapter(ArrayList<AppItem> items, Context context, MoreAppClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        // Glide loads in the background and cancels any pending load when the same ImageView is
        // bound again, so a recycled row does not show an old icon.
        Glide.with(context)
                .load(items.get(position).getIconUrl())
                .into(holder.icon);

        holder.nameText.setText(items.get(position).getAppName());

        // Both views get the same handler, so a tap on either one opens the item's link.
        holder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onDownload(items.get(position).getAppLink(), "dwonload", position);

            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onDownload(items.get(position).getAppLink(), "dwonload", position);
            }
        });

    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.more_app_item, parent, false);
        return new MoreAppViewHolder(view);
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        /**
         * Finds the two views once per holder, so binding does not search the layout each time.
         */
        public MoreAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.moreapp_img2) ;
            nameText = itemView.findViewById(R.id.moreApp_name2);
        }
    }

    public interface MoreAppClickListener {
        void onDownload(String url, String name, int pos);
    }
}
