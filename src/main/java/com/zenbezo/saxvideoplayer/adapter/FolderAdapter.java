/*
 * Lists video folders in a RecyclerView, reading folderNames and folderPaths as parallel lists by
 * index. Each row shows a folder name and how many .mp4 and .gif files sit directly inside the
 * matching path. Each bind rescans the folder and gives the resulting list to the row's click
 * listener. A tap saves the folder name in AdPrefs and shows an interstitial, AdMob when the ad
 * status is 0 and Facebook otherwise. When the interstitial is dismissed, All_video_show opens
 * with that list and the folder name.
 */
package com.zenbezo.saxvideoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.All_video_show;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
	Context context;
	ArrayList<String> folderNames = new ArrayList<>();
	ArrayList<String> folderPaths = new ArrayList<>();
	AdPrefs adsHelper;
	ArrayList<String> selectedFolders = new ArrayList<>();


	public FolderAdapter(Context context, ArrayList<String> folderNames, ArrayList<String> folderPaths) {
		this.folderNames = folderNames;
		this.folderPaths = folderPaths;
		this.context = context;
	}

	/**
	 * Collects only direct children whose names end in ".mp4" or ".gif"; the match is
	 * case-sensitive and does not descend into subfolders. listFiles returns null when the path is
	 * not a readable directory, and the method then returns an empty list, giving a count of 0.
	 */
	public static ArrayList<File> listVideoFiles(File f) {
		Log.e("FILE", f.getAbsolutePath());
		File[] files;
		ArrayList<File> inFiles = new ArrayList<File>();
		files = f.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
					// File.equals compares pathnames, so the same path is never added twice.
					if (!inFiles.contains(file)) {
						inFiles.add(file);
					}
				}
			}
		} else {
			Log.e("FILES", "NODATAFOUND");
		}
		return inFiles;
	}

	@Override
	public int getItemCount() {
		Log.e("SizeOfFolder", String.valueOf(folderNames.size()));
		return folderNames.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type. Holders are therefore never
		// reused across positions, and each position inflates its own row.
		return position;
	}

	@Override
	public void onBindViewHolder(FolderViewHolder holder, int position) {
		holder.folderName.setText(folderNames.get(position));
		// folderPaths is read at the same index as folderNames. If it is shorter, get throws, the
		// exception is caught, and the row keeps its name but gets no count and no click listener.
		try {
			File folder = new File(String.valueOf(folderPaths.get(position)));
			ArrayList<File> videos = listVideoFiles(folder);
			int count = videos.size();
			// For example, a folder holding three .mp4 files shows "3 videos".
			holder.videoCount.setText(String.valueOf(count) + " videos");
			// The listener keeps the list scanned in this bind, so a tap passes on the files that
			// were found at bind time.
			holder.folderLayout.setOnClickListener(new FolderClickListener(FolderAdapter.this, position, videos));
		} catch (IndexOutOfBoundsException e) {
			Log.e("FolderAdapter", "Somgthing Wrong !!");
		}
	}

	@Override
	public FolderAdapter.FolderViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.folder_list_row_new, parent, false);
		// adsHelper is created with the first holder, before any row can be clicked, and is
		// replaced with each new holder.
		adsHelper = new AdPrefs(context);
		return new FolderViewHolder(v);
	}

	public class FolderViewHolder extends RecyclerView.ViewHolder {

		public TextView folderName, videoCount;
		RelativeLayout folderLayout;

		public FolderViewHolder(View itemView) {
			super(itemView);
			folderName = itemView.findViewById(R.id.txt_name);
			videoCount = itemView.findViewById(R.id.txt_number);
			folderLayout = itemView.findViewById(R.id.video_folder);

		}

	}

	class FolderClickListener implements View.OnClickListener {
        final FolderAdapter adapter;
        final int position;
        final ArrayList videos;

        FolderClickListener(FolderAdapter folderAdapter, int position, ArrayList videos) {
            this.adapter = folderAdapter;
            this.position = position;
            this.videos = videos;
        }

        @Override
        public void onClick(View view) {
            // The folder name is saved before any interstitial is shown.
            adapter.adsHelper.saveFolderName(adapter.folderNames.get(this.position));
            // Unlike the video list, any status other than 0 goes to the Facebook interstitial.
            // Both paths cast the context to Activity, so the adapter needs an Activity context.
            if (adapter.adsHelper.getAdsStatus() == 0) {
                InterstitialAds.getInstance().showAd((Activity) adapter.context, new FolderAdClosedListener(this));
            } else {
                InterstitialAdManager.getInstance().showInterstitial((Activity) adapter.context, new FolderFacebookAdClosedListener(this));
            }
        }

        class FolderAdClosedListener implements InterstitialAds.AdDismissListener {
            final FolderClickListener parent;

            FolderAdClosedListener(FolderClickListener folderClickListener) {
                this.parent = folderClickListener;
            }

            @Override
            public void onDismissed() {
                // All_video_show receives the scanned list as "fileList" and the tapped folder
                // name as "folder".
                Intent intent = new Intent(parent.adapter.context, All_video_show.class);
                intent.putExtra("fileList", parent.videos);
                FolderClickListener folderClickListener = parent;
                intent.putExtra("folder", folderClickListener.adapter.folderNames.get(folderClickListener.position));
                parent.adapter.context.startActivity(intent);
            }
        }

        class FolderFacebookAdClosedListener implements InterstitialAdManager.InterstitialDismissListener {
            final FolderClickListener parent;

            FolderFacebookAdClosedListener(FolderClickListener folderClickListener) {
                this.parent = folderClickListener;
            }

            @Override
            public void onDismissed() {
                // Builds the same intent as the AdMob path.
                Intent intent = new Intent(parent.adapter.context, All_video_show.class);
                intent.putExtra("fileList", parent.videos);
                FolderClickListener folderClickListener = this.parent;
                intent.putExtra("folder", folderClickListener.adapter.folderNames.get(folderClickListener.position));
                folderClickListener.adapter.context.startActivity(intent);
            }
        }

    }
}
