/*
 * An ImageView that fetches its bitmap on a background thread, from a URL or from a local file
 * path, and then shows it on the UI thread. LoadImage or loadImage stores the source and starts a
 * LoadImageThread. The thread decodes the bitmap, sets its density to none and wraps it in the
 * drawable field. It then posts back through the owning Activity, which hides the optional
 * progress bar and either sets the drawable directly or, in detail mode, first resizes the view to
 * the screen. The context must therefore be an Activity.
 */
package com.telnerel.star.view;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telnerel.star.config.T_StaticMethod;

import java.io.InputStream;
import java.net.URL;

public class ExtendsImageView extends ImageView
{

	private Context			context;

	private ProgressBar		loadprogress;

	private Handler				viewHandler;

	private BitmapDrawable	drawable;

	private String			url;

	private boolean			islocal;

	/**
	 * When 1, setImageView shrinks the detail size by the thumb width and height dimensions.
	 */
	private int 			type; 		

	public void setType(int type)
	{
		this.type = type;
	}

	public ExtendsImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	public ExtendsImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		Init();
	}

	public ExtendsImageView(Context context)
	{
		super(context);
		this.context = context;
		Init();

	}

	private void Init()
	{

	}

	public void LoadImage(String url)
	{
		// Only the URL is set; islocal and isDetail keep their earlier values, which are false on
		// a fresh view, so by default the image loads over the network and is set directly.
		this.url = url;

		new LoadImageThread().start();
	}
	
	public void loadImage(String url, String packageName,Boolean isLocal, Boolean isDetail){
		this.url = url;
		this.packageName = packageName;
		this.islocal = isLocal;
		this.isDetail = isDetail;
		new LoadImageThread().start();
	}

	public void Reload()
	{
		if (drawable == null)
		{

		}
	}

	public void recycle()
	{
		// Releases the displayed image and the drawable reference; the Bitmap itself is not
		// recycled here.
		this.setImageBitmap(null);
		if (drawable != null)
		{
			drawable = null;
		}
	}

	public void setProgressBar(ProgressBar progress)
	{
		this.loadprogress = progress;
	}

	private void closeProgressBar()
	{
		if (loadprogress != null)
		{
			loadprogress.setVisibility(View.GONE);
		}
	}

	public Handler getViewHandler()
	{
		return viewHandler;
	}

	public ExtendsImageView setViewHandler(Handler viewHandler)
	{
		this.viewHandler = viewHandler;
		return this;
	}

	private boolean		isDetail;
	private String		packageName;

	private void setImageView(ExtendsImageView img, Drawable draw)
	{
		Display display = T_StaticMethod.getDisplay(context);
		int width = display.getWidth();
		// The target is the full screen width by half its height; for example, a 1080x1920 screen
		// gives 1080x960 before the type 1 reductions.
		int height = display.getHeight() / 2;
		if (type == 1)
		{
			height -= context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_thumb_height_size);
			width -= context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_thumb_width_size);
		}
		img.setScaleType(ScaleType.CENTER_CROP);
		// Assumes the view already has layout params; they are changed in place.
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = width;
		params.height = height;
		img.setImageDrawable(null);
		if (draw != null)
		{
			img.setImageDrawable(draw);
		}
	}

	private Bitmap getWallpaper(String path, Display dis)
	{
		Bitmap map = null;
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Screens narrower than 480 px decode at a quarter of each side, others at half; for
			// example, a 2000x1200 file becomes 1000x600 at inSampleSize 2.
			if (!(T_StaticMethod.getDisplay(context).getWidth() >= 480))
			{
				opts.inSampleSize = 4;
			}
			else
			{
				opts.inSampleSize = 2;
			}
			opts.outHeight = dis.getHeight() / 2;
			opts.outWidth = dis.getWidth();
			if (path != null)
			{
				map = BitmapFactory.decodeFile(path, opts);
			}
		}
		catch (OutOfMemoryError e)
		{
			// After running out of memory, it retries once at quarter scale; a second
			// OutOfMemoryError leaves this method.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			opts.outHeight = dis.getHeight() / 2;
			opts.outWidth = dis.getWidth();
			if (path != null)
			{
				map = BitmapFactory.decodeFile(path, opts);
			}
		}

		return map;
	}

	class LoadImageThread extends Thread
	{
		@Override
		public void run()
		{

			Bitmap map = null;
			// Network branch: the URL content is read as a stream and decoded at full size.
			if (!islocal)
			{
				InputStream s=null;
				try
				{
					URL myFileUrl = new URL(url);
					if (myFileUrl != null)
					{
						s = (InputStream) myFileUrl.getContent();
					}
					else
					{
						s = null;
					}
					if(s!=null){
						map = BitmapFactory.decodeStream(s, null, null);
					}
				}
				catch (IllegalStateException e)
				{

				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
				catch (OutOfMemoryError e)
				{
					// Retries at a third of each side, for example 1500 px down to 500 px, on a
					// freshly opened stream because the first one was partly consumed; there is no
					// retry when no stream was obtained.
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inSampleSize = 3;
					if(s!=null){
						try
						{
							s.close();
							s = (InputStream) new URL(url).getContent();
							map = BitmapFactory.decodeStream(s, null, opt);
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (s != null)
						{
							s.close();
						}
					}
					catch (Exception e)
					{
					}
				}

				if (map != null)
				{
					// Density 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn at its pixel size
					// without density scaling.
					map.setDensity(0);

				}
			}
			else
			{
				map = getWallpaper(url,
						T_StaticMethod.getDisplay(context));
				if (map != null)
				{
					map.setDensity(0);
				}
			}
			if (map != null)
			{
				// Stored in the field so that the posted Runnable and recycle work on the same
				// drawable.
				drawable = new BitmapDrawable(map);
				if (drawable != null)
				{
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// This runs on the UI thread, and the progress bar is hidden before
							// the image is shown.
							closeProgressBar();
							if (drawable != null)
							{
								if (isDetail)
								{
									setImageView(ExtendsImageView.this, drawable);
								}
								else
								{
									setImageDrawable(drawable);
								}

							}
						}
					});
				}
			}

		}
	}
}
