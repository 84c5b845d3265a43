/*
 * Feeds a RecyclerView a mixed list of video paths and ad markers: an entry equal to the string
 * "ad" becomes a native ad row, and every other entry becomes a thumbnail row. Ad rows load an
 * AdMob or a Facebook native ad, chosen by the status stored in AdPrefs. That AdPrefs is built
 * when a holder is created and is read later by binding and by the click listeners. Tapping a
 * thumbnail shows an interstitial from the same network and, once it is dismissed, opens the
 * player. The hide button asks for confirmation, runs MediaMoveTask on that one path, then drops
 * the row from items.
 */
package com.zenbezo.saxvideoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Activity_VideoPlayer;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;
import com.zenbezo.saxvideoplayer.Ads.TemplateView;
import com.zenbezo.saxvideoplayer.transfer.MediaMoveTask;
import com.zenbezo.saxvideoplayer.transfer.MoveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	AdPrefs adsHelper;
	String logTag = "Adapter_AllVideoShowAdmob";
	/**
	 * Rows in display order. The exact string "ad" marks an ad row, and any other entry is used as
	 * a file path through its string form, by concatenation and String.valueOf.
	 */
	List<Object> items;
	/**
	 * Paths handed to MediaMoveTask. A hide-button tap always resets this list to the single
	 * tapped path.
	 */
	ArrayList<String> selectedFiles = new ArrayList<>();
	/**
	 * Passed whole to the player as "fileList". Removing a row from items leaves this list
	 * unchanged.
	 */
	ArrayList<File> videoFiles = new ArrayList<>();
	/**
	 * Set from the constructor's last argument. When true, the row shows the unhide icon and the
	 * button opens the unhide dialog; the value is also passed to MediaMoveTask and to the player.
	 */
	boolean hidden;
	/**
	 * The lists are stored by reference, so changes the caller makes to items appear only after a
	 * notify call.
	 */
	public AllVideosAdapter(Context context,ArrayList<File> videoFiles, List<Object> items,boolean show) {
		this.videoFiles=videoFiles;
		this.context=context;
		this.items=items;
		this.hidden=show;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// equals is called on the entry itself, so a null entry throws NullPointerException here.
		// For a non-null entry, only the exact string "ad" gives type 1.
		if(items.get(position).equals("ad"))
		{
			return 1;
		}
		else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			// default falls through to case 0, so any type other than 1 is bound as a video row.
			default:
			case 0:
				RequestBuilder<Drawable> requestBuilder = Glide.
						with(context)
						.load("file://" + items.get(position));
				VideoViewHolder imageHolder = (VideoViewHolder) holder;
				requestBuilder.into(imageHolder.thumbnail);
				// The overlay is reset on every bind to white at alpha 0. It sits over the
				// thumbnail invisibly but still receives the play taps wired below.
				imageHolder.selectBox.setBackgroundColor(Color.WHITE);
				imageHolder.selectBox.setAlpha(0);
				if (hidden) {
					imageHolder.hideButton.setImageResource(R.drawable.img_unhide);
				} else {
					imageHolder.hideButton.setImageResource(R.drawable.img_hide);
				}
				// Both listeners capture the position at bind time. After a removal,
				// notifyDataSetChanged rebinds the rows so they get current positions.
				imageHolder.hideButton.setOnClickListener(new HideClickListener(AllVideosAdapter.this,position));

				imageHolder.selectBox.setOnClickListener(new PlayClickListener(AllVideosAdapter.this,position));
				break;
			case 1:
				AdViewHolder adHolder = (AdViewHolder) holder;
				// adsHelper is set here because RecyclerView creates a holder before binding it.
				// Status 0 loads AdMob and 1 loads Facebook; any other value requests no ad for
				// this row.
				if (adsHelper.getAdsStatus() == 0) {
					showAdmobAd(adHolder.getTemplateView());
				} else if (adsHelper.getAdsStatus() == 1) {
					showFacebookAd(adHolder.getFacebookAdLayout());
				}
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A fresh AdPrefs is made for every new holder and replaces the field that ad rows and
		// click listeners read.
		adsHelper = new AdPrefs(context);
		switch (viewType) {
			default:
			case 0:
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.adapter_videos, parent, false);
				return new VideoViewHolder(view);
			case 1:
				View adAppInstall = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.ad_unified, parent, false);
				return new AdViewHolder(adAppInstall);
		}
	}

	public class AdViewHolder extends RecyclerView.ViewHolder {

		LinearLayout adLayout;
		TemplateView templateView;
		NativeAdLayout facebookAdLayout;

		AdViewHolder(View view) {
			// Both ad containers are looked up, and the ad status at bind time decides which one
			// gets filled.
			super(view);
			adLayout = view.findViewById(R.id.nativeAdLayout);
			templateView = view.findViewById(R.id.my_template);
			facebookAdLayout = view.findViewById(R.id.native_ad_container);

		}

		public TemplateView getTemplateView() {
			return templateView;
		}


		public NativeAdLayout getFacebookAdLayout() {
			return facebookAdLayout;
		}
	}

	/**
	 * This holder is static, so it holds no adapter reference; the adapter wires its listeners in
	 * onBindViewHolder.
	 */
	public static class VideoViewHolder extends RecyclerView.ViewHolder {
		ArrayList<String> fileNames = new ArrayList<>();
		public ImageView thumbnail,hideButton;

		RelativeLayout selectBox;

		public VideoViewHolder(View itemView) {
			super(itemView);
			thumbnail = itemView.findViewById(R.id.iv_image);
			hideButton = itemView.findViewById(R.id.img_hide);
			selectBox = itemView.findViewById(R.id.rl_select);
		}
	}

	private void showFacebookAd(NativeAdLayout facebookAdLayout) {
		// A new NativeAd is requested on every bind of an ad row, using the placement id stored
		// under AdPrefs.nativeKey.
		NativeAd nativeAd = new NativeAd(context, adsHelper.getStoredString(AdPrefs.nativeKey));

		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				Log.e(logTag, "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// On failure only a log line is written, and the container's visibility is left as
				// it was.
				Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The container is made visible only once an ad has arrived.
				facebookAdLayout.setVisibility(View.VISIBLE);
				Log.d(logTag, "Native ad is loaded and ready to be displayed!");
				View nativeAdView = NativeAdView.render(context, nativeAd);
				// The rendered ad spans the full width and is 250 dp tall, converted to pixels for
				// this screen; at a density of 2.0 that is 500 px.
				int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, pixels);
				// A recycled row still holds the ad of its last bind: it is replaced, not stacked.
				facebookAdLayout.removeAllViews();
				facebookAdLayout.addView(nativeAdView, layoutParams);
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d(logTag, "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(logTag, "Native ad impression logged!");
			}
		};

		// Loading is asynchronous; the listener above does all the view work when the result comes
		// back.
		nativeAd.loadAd(
				nativeAd.buildLoadAdConfig()
						.withAdListener(nativeAdListener)
						.build());
	}

	public void showAdmobAd(TemplateView templateview) {
		// The AdMob path works the same way: the ad unit id comes from AdPrefs.glNativeKey, and a
		// new loader and request are built on every bind.
		AdLoader adLoader = new AdLoader.Builder(context, adsHelper.getStoredString(AdPrefs.glNativeKey))
				.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
						Log.e("NATIVE_ADS : ", "Loaded");
						// The template is shown and filled only after a successful load;
						// onAdFailedToLoad just logs the error.
						templateview.setVisibility(View.VISIBLE);
						templateview.setNativeAd(nativeAd);
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.e("NATIVE_ADS : ", "LoadAdError : " + loadAdError.toString());
					}

					@Override
					public void onAdClicked() {

					}
				}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Keeps the adapter and the bound position so the dismissal callbacks can build the player
	 * intent later.
	 */
	class PlayClickListener implements View.OnClickListener {
        final AllVideosAdapter adapter;
        final int position;

        PlayClickListener(AllVideosAdapter allVideoAdapter, int position) {
            this.adapter = allVideoAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The context is cast to Activity, so the adapter needs an Activity context or a tap
            // throws ClassCastException. Status 0 shows the AdMob interstitial and 1 the Facebook
            // one; with any other status neither is shown and the player never opens.
            if (adapter.adsHelper.getAdsStatus() == 0) {
                InterstitialAds.getInstance().showAd((Activity) adapter.context, new PlayAdClosedListener(this));
            } else if (adapter.adsHelper.getAdsStatus() == 1) {
                InterstitialAdManager.getInstance().showInterstitial((Activity) adapter.context, new PlayFacebookAdClosedListener(this));
            }
        }

        /**
         * The player is started only in onDismissed, so it opens after the interstitial manager
         * calls back.
         */
        class PlayAdClosedListener implements InterstitialAds.AdDismissListener {
            final PlayClickListener parent;

            PlayAdClosedListener(PlayClickListener playClickListener) {
                this.parent = playClickListener;
            }

            @Override
            public void onDismissed() {
                Intent intent = new Intent(parent.adapter.context, Activity_VideoPlayer.class);
                PlayClickListener playClickListener = parent;
                // The extras are: "video", the tapped entry as a string; "fileList", the whole
                // videoFiles list; "Po", the index in items, which also counts any ad entries
                // before it; and "hidden", the current mode.
                intent.putExtra("video", String.valueOf(playClickListener.adapter.items.get(playClickListener.position)));
                intent.putExtra("fileList", playClickListener.adapter.videoFiles);
                intent.putExtra("Po", playClickListener.position);
                intent.putExtra("hidden", playClickListener.adapter.hidden);
                playClickListener.adapter.context.startActivity(intent);
            }
        }

        class PlayFacebookAdClosedListener implements InterstitialAdManager.InterstitialDismissListener {
            final PlayClickListener parent;

            PlayFacebookAdClosedListener(PlayClickListener playClickListener) {
                this.parent = playClickListener;
            }

            @Override
            public void onDismissed() {
                // Builds the same intent as the AdMob path, here when the Facebook interstitial
                // calls back.
                Intent intent = new Intent(parent.adapter.context, Activity_VideoPlayer.class);
                PlayClickListener playClickListener = this.parent;
                intent.putExtra("video", String.valueOf(playClickListener.adapter.items.get(playClickListener.position)));
                intent.putExtra("fileList", playClickListener.adapter.videoFiles);
                intent.putExtra("Po", playClickListener.position);
                intent.putExtra("hidden", playClickListener.adapter.hidden);
                playClickListener.adapter.context.startActivity(intent);
            }
        }

    }

    class HideClickListener implements View.OnClickListener {
        final AllVideosAdapter adapter;
        final int position;

        HideClickListener(AllVideosAdapter allVideoAdapter, int position) {
            this.adapter = allVideoAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // selectedFiles is cleared first, so MediaMoveTask receives exactly the one tapped
            // path.
            adapter.selectedFiles.clear();
            adapter.selectedFiles.add(String.valueOf(adapter.items.get(position)));
           
            String fileUrl = String.valueOf(adapter.items.get(this.position));
            // For example, "/sdcard/Movies/clip.mp4" gives fileName "clip.mp4" and newFileName
            // "clip". A path without "/" keeps the whole string as fileName.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            Log.e("FIle_url : ", fileUrl);
            Log.e("FIle_url : ", fileName);
            // If the name has no dot, lastIndexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException before any dialog is shown.
            String newFileName = fileName.substring(0, fileName.lastIndexOf("."));
            Log.e("FIle_url : ", newFileName);
            // In hidden mode the button offers unhide, otherwise hide. Both dialogs are
            // non-cancelable, so only their buttons close them.
            if (adapter.hidden) {
                new AlertDialog.Builder(adapter.context).
                        setTitle("Alert.!").
                        setCancelable(false).
                        setIcon(R.mipmap.ic_launcher_foreground).
                        setMessage("Are you sure to move  files to Oriznal Folder?").
                        setPositiveButton("UnHide Video", new UnhideConfirmListener(this, fileName, fileUrl)).
                        setNegativeButton("Cancel", new DismissDialogListener(this)).
                        create().
                        show();
            } else {
                new AlertDialog.Builder(this.adapter.context).
                        setTitle("Alert.!").
                        setCancelable(false).
                        setIcon(R.mipmap.ic_launcher_foreground).
                        setMessage("Are you sure to move  files to hidden Folder?").
                        setPositiveButton("Hide Video", new HideConfirmListener(this, newFileName, fileName)).
                        setNegativeButton("Cancel", new HideCancelListener(this)).
                        create().
                        show();
            }
        }

        class DismissDialogListener implements DialogInterface.OnClickListener {
            final HideClickListener parent;

            DismissDialogListener(HideClickListener hideClickListener) {
                this.parent = hideClickListener;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes the unhide dialog without moving anything.
                dialogInterface.dismiss();
            }
        }

        class UnhideConfirmListener implements DialogInterface.OnClickListener {
            final HideClickListener parent;
            final String fileName;
            final String fileUrl;

            UnhideConfirmListener(HideClickListener hideClickListener, String fileName, String fileUrl) {
                this.parent = hideClickListener;
                this.fileName = fileName;
                this.fileUrl = fileUrl;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The move is given the current hidden flag and the one-path selectedFiles.
                // execute is called with an empty Void array, so the task starts without
                // parameters.
                MediaMoveTask mediaMoveTask = new MediaMoveTask(this.parent.adapter.context, this.parent.adapter.hidden, this.parent.adapter.selectedFiles, new UnhideMoveCallback(this));
                mediaMoveTask.execute(new Void[0]);
            }

            class UnhideMoveCallback implements MoveCallback {
                final UnhideConfirmListener parent;

                UnhideMoveCallback(UnhideConfirmListener unhideConfirmListener) {
                    this.parent = unhideConfirmListener;
                }

                @Override
                public void onComplete() {
                    UnhideConfirmListener unhideConfirmListener = this.parent;
                    Toast.makeText(unhideConfirmListener.parent.adapter.context, "Video UnHide Succesfully !!", Toast.LENGTH_SHORT).show();
                    HideClickListener hideClickListener = unhideConfirmListener.parent;
                    // items.remove receives an int, so it removes by index at the position
                    // captured at bind. notifyDataSetChanged then rebinds every row with fresh
                    // positions.
                    hideClickListener.adapter.items.remove(hideClickListener.position);
                    unhideConfirmListener.parent.adapter.notifyDataSetChanged();
                    Log.e("Vedeo_Dwtail : ", unhideConfirmListener.fileName + " -- " + unhideConfirmListener.fileUrl);
                }
            }
        }

        class HideConfirmListener implements DialogInterface.OnClickListener {
            final HideClickListener parent;
            final String nameNoExt;
            final String fileName;

            HideConfirmListener(HideClickListener hideClickListener, String nameNoExt, String fileName) {
                this.parent = hideClickListener;
                this.nameNoExt = nameNoExt;
                this.fileName = fileName;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs the same move as unhide; the callback below also records where the file
                // came from.
                MediaMoveTask mediaMoveTask = new MediaMoveTask(this.parent.adapter.context, this.parent.adapter.hidden, this.parent.adapter.selectedFiles, new HideMoveCallback(this));
                mediaMoveTask.execute(new Void[0]);
            }

            class HideMoveCallback implements MoveCallback {
                final HideConfirmListener parent;

                HideMoveCallback(HideConfirmListener hideConfirmListener) {
                    this.parent = hideConfirmListener;
                }

                @Override
                public void onComplete() {
                    HideConfirmListener hideConfirmListener = this.parent;
                    HideClickListener hideClickListener = hideConfirmListener.parent;
                    // The parent directory is read before the row is removed, because after the
                    // removal the same index points to the next entry. For example,
                    // "/sdcard/Movies/clip.mp4" gives "/sdcard/Movies".
                    String parent = new File(String.valueOf(hideClickListener.adapter.items.get(hideClickListener.position))).getParent();
                    Toast.makeText(hideConfirmListener.parent.adapter.context, "Video Hide Succesfully !!", Toast.LENGTH_SHORT).show();
                    // Stores the original folder under the name without its extension, e.g. key
                    // "clip" with value "/sdcard/Movies".
                    hideConfirmListener.parent.adapter.adsHelper.saveString(hideConfirmListener.nameNoExt, parent);
                    hideClickListener.adapter.items.remove(hideClickListener.position);
                    hideConfirmListener.parent.adapter.notifyDataSetChanged();
                    Log.e("Vedeo_Dwtail : ", hideConfirmListener.fileName + " -- " + parent);
                }
            }
        }

        class HideCancelListener implements DialogInterface.OnClickListener {
            final HideClickListener parent;

            HideCancelListener(HideClickListener hideClickListener) {
                this.parent = hideClickListener;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes the hide dialog without moving anything.
                dialogInterface.dismiss();
            }
        }

    }
}
