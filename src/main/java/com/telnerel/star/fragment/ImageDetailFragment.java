/*
 * Shows one item's large wallpaper image as a full-screen page and opens a full-screen viewer when
 * the image is tapped. newInstance packs the SearchInfo and its thumb into the arguments, and
 * onCreate reads them back. onCreateView inflates the layout, wires the retry panel and the image
 * tap, and sets isLarge from the display width. Loading happens in onResume or reload, and only
 * when the host activity is WallPaperDetail, whose ImageFetcher is borrowed. setDownloadUrl
 * depends on isLarge, so onCreateView must run before any load. onDestroy and recycle release the
 * shown bitmap.
 */
package com.telnerel.star.fragment;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnerel.star.CateDetail;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.WallpaerFullScren;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.ImageWorker;
import com.telnerel.star.util.RecyclingBitmapDrawable;
import com.telnerel.star.util.T_Utils;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.RecyclingImageView;

public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private String mImageUrl;
	private RecyclingImageView detail_img;
	/**
	 * setDownloadUrl calls getThumb on this item, so it must be non-null before any load or tap.
	 */
	private SearchInfo info;
	private String downloadUrl;
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	private RelativeLayout alldialog;
	private RelativeLayout loadfail;
	
	private boolean isLarge = false;
	private ImageFetcher mImageFetcher;

	private Display display;

	/**
	 * Creates a fragment showing the image of the given item.
	 *
	 * @param info The item whose image is shown
	 * @return A new instance of ImageDetailFragment with the item in its arguments
	 */
	public static ImageDetailFragment newInstance(SearchInfo info) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putParcelable("info", info);
		args.putString(IMAGE_DATA_EXTRA, info.getThumb());
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor, required as per Fragment docs
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment was built with the empty constructor and no arguments, both fields
		// stay null.
		mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
		info = getArguments() != null ? (SearchInfo) getArguments().getParcelable("info") : null;

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;

		try {

			v = inflater.inflate(R.layout.galleryitem, container, false);
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			display = getActivity().getWindowManager().getDefaultDisplay();
			// For example, a 1080-pixel-wide screen marks the page large, while a 720-pixel one
			// leaves isLarge false.
			if (display.getWidth() >= 1080) {
				Log.i("xx", "display.getWidth()============" + display.getWidth());
				isLarge = true;
			}

			detail_img = (RecyclingImageView) v.findViewById(R.id.wallpaper_detail_pic);
			alldialog = (RelativeLayout) v.findViewById(R.id.alldialog);
			loadfail = (RelativeLayout) v.findViewById(R.id.loadfail);
			// With no network at creation, the loading overlay is hidden and the failure panel is
			// shown; that panel doubles as the retry button.
			if (!T_StaticMethod.checkNet(getActivity())) {
				alldialog.setVisibility(View.GONE);
				loadfail.setVisibility(View.VISIBLE);
			}

			detail_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			detail_img.setCanRecyle(true);

			loadfail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (T_StaticMethod.checkNet(getActivity())) {
						loadfail.setVisibility(View.GONE);
						reload();
					} else {
						Toast.makeText(getActivity(), "加载失败,请检查网络！", Toast.LENGTH_SHORT).show();
					}

				}
			});

			detail_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (T_StaticMethod.checkNet(getActivity())) {
						try {
							// Proceeds only after the loading overlay is gone and the tap is not a
							// fast repeat.
							if (!T_StaticMethod.isFastDoubleClick() && alldialog.getVisibility() == View.GONE) {

								setDownloadUrl();

								// The viewer is opened only once the image view reports it has
								// loaded.
								if (detail_img.getHasLoaded()) {
									Intent intent = new Intent(getActivity(), WallpaerFullScren.class);
									intent.putExtra("image", downloadUrl);
									// The drawable goes to the viewer through the shared
									// Wallpaper_DataSet instance, while only the URL travels as
									// the "image" extra.
									Wallpaper_DataSet.getInstance().setObject(detail_img.getDrawable());
									startActivity(intent);
									getActivity().overridePendingTransition(R.anim.fade_in_fast,
											R.anim.fade_out_fast);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(getActivity(), "加载失败,请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			});

			if (T_Utils.hasHoneycomb()) {
				detail_img.setScaleX(1);
				detail_img.setScaleY(1);
			}
			int width;
			int height;

			// Size the image view to the full screen
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			ViewGroup.LayoutParams params = detail_img.getLayoutParams();
			// Sets the image view to the full display size so that CENTER_CROP fills the screen.
			params.width = width;
			params.height = height;
		} catch (OutOfMemoryError e) {
			if (mImageFetcher != null) {
				mImageFetcher.clearMemoryCache();
				mImageFetcher.clearLocalMemoryCache();
			}
			e.printStackTrace();
			v = null;
		} catch (Exception e) {
			getActivity().finish();
			v = null;
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Retries the load through the host WallPaperDetail's fetcher. If memory runs out, the failure
	 * panel is shown again.
	 */
	public void reload() {

		if (WallPaperDetail.class.isInstance(getActivity())) {
			try {
				mImageFetcher = ((WallPaperDetail) getActivity()).getImageFetcher();
				setDownloadUrl();

				mImageFetcher.loadImageBig(downloadUrl, detail_img, -2, alldialog, loadfail);
			} catch (OutOfMemoryError e) {
				loadfail.setVisibility(View.VISIBLE);
			}
		}

	}

	private void setDownloadUrl() {

		boolean isvideotype = false;
		// CateDetail.cateType is static, so a "portrait" category picks the vertical preview URL
		// whatever the screen width.
		if (CateDetail.cateType != null && CateDetail.cateType.equals("portrait")) {
			isvideotype = true;
		}


        // Order of choice: portrait gives the vertical preview, a large screen gives the detail
        // URL, and anything else gives the special-display URL.
        if(isLarge && !isvideotype) {
            Log.i("xx", "setDownloadUrl=====1=======");
            downloadUrl = T_StaticMethod.getDetailImageUrl(getActivity(), info.getThumb());
        }else if(isvideotype){
            Log.i("xx", "setDownloadUrl=====2=======");
            downloadUrl = T_StaticMethod.getDownUrlForVerticalPreview(info.getThumb(),getActivity());
        }else{
			Log.i("xx", "setDownloadUrl=====3=======");
			downloadUrl = T_StaticMethod.getDownUrlForspecialDisplay(info.getThumb(),getActivity());
        }

	}

	/**
	 * Only a RecyclingBitmapDrawable has its bitmap recycled, but any drawable is detached from
	 * the view and has its callback cleared before a GC is requested.
	 */
	public void recycle() {

		if (detail_img != null) {

			Drawable drawable = detail_img.getDrawable();
			if (drawable != null) {
				if (drawable instanceof RecyclingBitmapDrawable) {
					final Bitmap bitmap = ((RecyclingBitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {

						bitmap.recycle();

					}
				}

				detail_img.setImageBitmap(null);
				if (drawable != null) {
					drawable.setCallback(null);
				}
				System.gc();

			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (WallPaperDetail.class.isInstance(getActivity()) && detail_img != null) {
			// Starts a load when the view has no drawable or when its getIsload flag is set.
			if (((BitmapDrawable) detail_img.getDrawable()) == null || detail_img.getIsload()) {

				mImageFetcher = ((WallPaperDetail) getActivity()).getImageFetcher();

				setDownloadUrl();
				mImageFetcher.loadImageBig(downloadUrl, detail_img, -2, alldialog, loadfail);

			}
		}

		// Runs whenever a fetcher was obtained, including on an earlier resume, even if no load
		// started here.
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (detail_img != null) {
			Drawable d = detail_img.getDrawable();

			// Recycles the bitmap of any BitmapDrawable and resets the loaded flag, so a later tap
			// will not open the viewer with a recycled image.
			if (d != null && d instanceof BitmapDrawable) {

				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

				if (bitmap != null) {
					bitmap.recycle();

				}

				detail_img.setImageBitmap(null);
				if (d != null) {
					d.setCallback(null);
				}
				detail_img.setImageDrawable(null);
				detail_img.setHasLoaded(false);

			}

			// Pending work for the view is cancelled, and detail_img is then nulled so that later
			// recycle and onResume calls skip it.
			ImageWorker.cancelWork(detail_img);

			detail_img = null;
		}
	}

	/**
	 * Walks the tree recursively, clearing background callbacks and removing children. AdapterView
	 * is skipped because its removeAllViews throws UnsupportedOperationException.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
