/*
 * Loads images into ImageViews asynchronously. A request is answered from the soft-reference
 * memory cache when possible; otherwise it is queued, and one background thread reads the file
 * cache or downloads into it, decodes a down-sampled RGB_565 bitmap, caches it in memory and posts
 * it to the UI thread. The imageViews map holds the latest URL asked for each view, so a finished
 * load is shown only if its view still wants that URL. Placeholder images depend on the isHome
 * mode and stub_id.
 */
package com.telnerel.star.util;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telnerel.star.config.T_StaticMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class T_ImageLoader {

        T_MemoryCache memoryCache=new T_MemoryCache();
        T_FileCache fileCache;
        /**
         * Latest URL requested per view, shared by the UI and worker threads through the
         * synchronized wrapper. Weak keys let views that are no longer referenced drop out, and a
         * new request for a view overwrites its entry, which is how stale results are detected.
         */
        private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        
        private  Context mContext;
        
        /**
         * Display mode: values 1 to 8 show the stub placeholder while a load is pending, but after
         * a failed load only 1 and 6 do; any other value clears the view.
         */
        private int isHome = 0;
        
        PhotosQueue photosQueue=new PhotosQueue();
        /**
         * One worker thread serves every request of this loader; it is started on the first queued
         * request.
         */
        PhotosLoader photoLoaderThread=new PhotosLoader();
        
        public T_ImageLoader(Context context){
            photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
            fileCache=new T_FileCache(context);
            mContext = context;
        }
        
        public void setIsInHome(int isHome){
        	this.isHome = isHome;
        }
        
        /**
         * Resource id of the placeholder drawable decoded by readBitMap; only
         * DisplayImageByContext assigns it.
         */
        int stub_id;
        
        public void DisplayImage(String url, Activity activity, ImageView imageView){
        
            // Registered before the cache check so that a load still pending for this view under
            // an older URL is not displayed when it finishes.
            imageViews.put(imageView, url);
            
            Bitmap bitmap= memoryCache.get(url);
            
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else {
            	
            	queuePhoto(url, activity, imageView);
            	
            	// The placeholder is decoded from stub_id on every cache miss; modes outside 1 to
            	// 8, such as the default 0, leave the view blank until the load completes.
            	if(isHome == 1 || isHome == 2 || isHome == 3 || isHome == 4 || isHome == 5 || isHome == 6 || isHome == 7 || isHome == 8){
            		Bitmap bitmap2 = readBitMap(stub_id);
            		Drawable bitmapDrawable = new BitmapDrawable(bitmap2);
            		imageView.setImageDrawable(bitmapDrawable);
            		
            	} else {
            		imageView.setImageDrawable(null);
            	}
            }
        }
        
        /**
         * Same flow as DisplayImage, except it first sets stub_id; both branches assign the same
         * loading drawable.
         */
        public void DisplayImageByContext(String url, Context context, ImageView imageView) {
			if (isHome == 1) {
				stub_id = R.drawable.t_market_banner_loading_image;
			} else {
				stub_id = R.drawable.t_market_banner_loading_image;
			}

            imageViews.put(imageView, url);
            
            Bitmap bitmap= memoryCache.get(url);
            
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else {
            	
            	queuePhoto2(url, context, imageView);
            	
            	if(isHome == 1 || isHome == 2 || isHome == 3 || isHome == 4 || isHome == 5 || isHome == 6 || isHome == 7 || isHome == 8){
            		Bitmap bitmap2 = readBitMap(stub_id);
            		Drawable bitmapDrawable = new BitmapDrawable(bitmap2);
            		imageView.setImageDrawable(bitmapDrawable);
            		
            	} else {
            		imageView.setImageDrawable(null);
            	}
            }
        }
        
        /**
         * Drops any queued request for this view before adding the new one, so a view that is
         * reused for another URL does not also load its old image.
         */
        private void queuePhoto(String url,Activity activity,ImageView imageView)
        {
            photosQueue.Clean(imageView);
            PhotoToLoad p=new PhotoToLoad(url, imageView);
            // Offer and notifyAll run while holding the queue's lock because the worker waits on
            // that same object; notifyAll without the lock throws IllegalMonitorStateException.
            synchronized(photosQueue.photosToLoad){
            	photosQueue.photosToLoad.offer(p);
                photosQueue.photosToLoad.notifyAll();
            }
            
            
            // start thread if it's not started yet
            try {
            	// A Thread can be started only once, so the NEW check starts the worker on the
            	// first request and skips the call afterwards.
            	if(photoLoaderThread.getState()==Thread.State.NEW)
            		photoLoaderThread.start();
			} catch(ArrayIndexOutOfBoundsException e){
            	e.printStackTrace();
            	
            } catch(Exception e){
            	
            }
           
        }
        
        private void queuePhoto2(String url, Context context, ImageView imageView) {
			photosQueue.Clean(imageView);
			PhotoToLoad p = new PhotoToLoad(url, imageView);
			synchronized (photosQueue.photosToLoad) {
				photosQueue.photosToLoad.offer(p);
				photosQueue.photosToLoad.notifyAll();
			}

			// start thread if it's not started yet
			try {
				if (photoLoaderThread.getState() == Thread.State.NEW)
					photoLoaderThread.start();
				
			} catch(ArrayIndexOutOfBoundsException e){
            	e.printStackTrace();
            	
            } catch(Exception e){
            	
            }
        }
        
        /**
         * Runs on the worker thread. Tries the cached file for url first; on a miss it streams the
         * download into that file and decodes from it, so the saved copy serves later calls. Any
         * failure deletes the file and returns null.
         */
        private Bitmap getBitmap(String url) {
                File f = fileCache.getFile(url);
                 
                //from SD cache
                Bitmap b = decodeFile(f);
                if (b != null) {
                	return b;
                }
                 
                //from web
                try {
                    Bitmap bitmap=null;
                    URL imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    InputStream is=conn.getInputStream();
                    OutputStream os = new FileOutputStream(f);
                    try {
                        T_StaticMethod.CopyStream(is, os);
                    } finally {
                        os.close();
                        is.close();
                        conn.disconnect();
                    }
                    // If this decode yields null, the size log below throws NullPointerException,
                    // which the catch turns into deleting the file and returning null.
                    bitmap = decodeFile(f);
                    T_Elog.d("moxiu", "bitmap width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    f.delete();
                    return null;
                }
        }

    
    private Bitmap decodeFile(File f) {
        try {
        	
        	if(f != null)
        		return setBitmapOption(f);
        	
        } catch (Exception e) {
            return null;
        }
        
        return null;
    }
    
    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
        
    }
    
    /**
     * Pending requests in arrival order; ConcurrentLinkedQueue iterators are weakly consistent, so
     * Clean can remove entries while the worker polls without ConcurrentModificationException.
     */
    class PhotosQueue
    {
        private Queue<PhotoToLoad> photosToLoad = new ConcurrentLinkedQueue<PhotoToLoad>();
        
        /**
         * Removes every queued request whose view is this exact object, compared by identity.
         */
        public void Clean(ImageView image)
        {
        	try {
        		
				for(Iterator<PhotoToLoad> iter = photosToLoad.iterator();iter.hasNext();)
				{
					PhotoToLoad pop = iter.next();
					
					if(pop != null){
						
						ImageView im = pop.imageView;
						
						if(im != null){
							if(im==image){
								iter.remove();
							}
						}	
						
					}
	            }
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				
			} catch(Exception e){
				e.printStackTrace();
				
				T_Elog.i("diushi", "===haha2=====e========="+ e.toString());
			}
        }
    }
    
    /**
     * Worker loop: waits while the queue is empty, polls one request, fetches and caches its
     * bitmap, and posts it to the UI only when the view's latest URL still matches. A
     * RuntimeException from one image is caught inside the loop; an interrupt ends the thread.
     */
    class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true)
                {
                    //thread waits until there are any images to load in the queue
                    synchronized(photosQueue.photosToLoad){
                        // An if rather than a loop around wait: a spurious wakeup falls through,
                        // and the size check below skips the empty queue.
                        if(photosQueue.photosToLoad.size()==0)
                            photosQueue.photosToLoad.wait();
                    }
                    if(photosQueue.photosToLoad.size()!=0)
                    {
                        try {
                            PhotoToLoad photoToLoad;
                            synchronized(photosQueue.photosToLoad){
                                // Clean may empty the queue between the size check and this poll;
                                // a null request then throws NullPointerException below, which the
                                // inner catch absorbs.
                                photoToLoad=photosQueue.photosToLoad.poll();
                            }
                            Bitmap bmp=getBitmap(photoToLoad.url);
                            // Failed loads are cached as a SoftReference to null, so get still
                            // returns null and the next request for the URL retries.
                            memoryCache.put(photoToLoad.url, bmp);
                            String tag=imageViews.get(photoToLoad.imageView);
                            
                            
                            // Example: a view asked for A and then B; when A finishes, the map
                            // holds B for that view, so A is cached but not shown.
                            if(tag!=null && tag.equals(photoToLoad.url)){
                                BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
                                // The view's context must be an Activity; otherwise the cast
                                // throws ClassCastException, the inner catch absorbs it, and
                                // nothing is displayed.
                                Activity a=(Activity)photoToLoad.imageView.getContext();
                                a.runOnUiThread(bd);
                            }
                        } catch (RuntimeException e) {
                            // 单张图片出错不结束加载线程
                            e.printStackTrace();
                        }
                    }
                    // Checks and clears the interrupt flag once per iteration; an interrupt that
                    // arrives during wait raises InterruptedException instead, which ends the loop
                    // through the outer catch.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
			}
            catch(EmptyStackException e){
            	
            } catch(Exception e){
            	
            }
        }
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        public BitmapDisplayer(Bitmap b, ImageView i){
        	bitmap=b;
        	imageView=i;
        }
        /**
         * Runs on the UI thread. A loaded bitmap is shown; a null one gets the placeholder only in
         * modes 1 and 6, and any other mode clears the view.
         */
        public void run()
        {
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else
                
                if(isHome == 1 || isHome == 6){
                	
                	Bitmap bitmap2 = readBitMap(stub_id);
                	
            		Drawable bitmapDrawable = new BitmapDrawable(bitmap2);
            		imageView.setImageDrawable(bitmapDrawable);
            		
            	}
            	else {
                imageView.setImageDrawable(null);
            }
        }
    }
    
    /**
     * Ends the worker loop; because a Thread cannot be restarted, queued requests are no longer
     * processed by this loader afterwards.
     */
    public void stopThread(){
        try {
			photoLoaderThread.interrupt();
		} catch(Exception e){
			
		}
    }
    
    public void clearCache() {
        memoryCache.clear();
    }
     
     /**
     * Computes a sample size according to the reference sizes and the real image sizes.
     */
    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
    	// Rounds the initial estimate up to a power of two when it is at most 8, and up to a
    	// multiple of 8 above that. Examples: 3 becomes 4, 8 stays 8, 13 becomes 16, 17 becomes
    	// 24.
    	int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
	    	int roundedSize;
	    	if (initialSize <= 8) {
		    	roundedSize = 1;
	    		while (roundedSize < initialSize) {
	    			roundedSize <<= 1;
	    		}
    	} else {
    		roundedSize = (initialSize + 7) / 8 * 8;
    	}
    	return roundedSize;
    }

    /*
     * Compute the initial sample size according to the reference sizes and the real image sizes.
     */
    private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
    	// lowerBound is the smallest factor keeping the pixel count within maxNumOfPixels,
    	// upperBound the largest keeping both sides at least minSideLength; -1 disables either
    	// limit. Example: 2000x1500 with 480000 pixels gives ceil(sqrt(6.25)) = 3.
    	double w = options.outWidth;
    	double h = options.outHeight;
    	int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    	int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
    	if (upperBound < lowerBound) {
    	    return lowerBound;
    	}
    	if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
    	    return 1;
    	} else if (minSideLength == -1) {
    		return lowerBound;
    	} else {
    		return upperBound;
    	}
    }
    
    /**
     * Two-pass decode: reads only the dimensions, picks an integer sample factor from the larger
     * side against the screen size in shared preferences, then decodes the pixels. Returns null on
     * a missing file, OutOfMemoryError or any other exception.
     */
    private Bitmap setBitmapOption(File file) {
    	
		try {
			/**
			 * 加载配置参数
			 */
			SharedPreferences sharePre = mContext.getSharedPreferences("moxiu_theme_config" , Context.MODE_WORLD_READABLE);
			// 320x480 applies when the preferences hold no stored size.
			int screenWidth = sharePre.getInt("moble_screen_width", 320);
			int screenHeight = sharePre.getInt("moble_screen_heigth", 480);
			
			T_Elog.d("moxiu", "screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			/**
			 * 计算图片缩放比例
			 */
			opt.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, opt);
			boundsStream.close();
			
			int picWidth = opt.outWidth;
			int picHeight = opt.outHeight;
			
			T_Elog.d("moxiu", "picWidth = " + picWidth + ", picHeight = " + picHeight);
			
			opt.inSampleSize = 1;
			
			// 比例
			if (picWidth > picHeight) {
				// 按照宽度比例
				if (picWidth > screenWidth) {
					// Integer division truncates and square images take the height branch.
					// Example: 1000x600 on a 320-wide screen gives 1000 / 320 = 3, which the
					// decoder rounds down to the power of two 2.
					opt.inSampleSize = picWidth / screenWidth;
				}
				
			} else {
				// 按照高度比例
				if (picHeight > screenHeight) {
					opt.inSampleSize = picHeight / screenHeight;
				}
			}
			
			T_Elog.d("moxiu", "opt.inSampleSize = " + opt.inSampleSize);
			
			/**
			 * 加载图片
			 */
			opt.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
	        opt.inInputShareable = true;
	        
	        //===============================
	        // 设置等待过程的内存存储容量
	        opt.inDither = false;
	        opt.inTempStorage = new byte[20 * 1024 * 10];
	        //===============================
	        
			FileInputStream inputStream = new FileInputStream(file);
			try {
				return BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, opt);
			} finally {
				inputStream.close();
			}
			
		} catch (FileNotFoundException e) {
		} catch (OutOfMemoryError e) {
            T_Elog.d("moxiu", "setBitmapOption OutOfMemoryError error = " + e.toString());
        } catch(Exception e){
        	T_Elog.d("moxiu", "setBitmapOption Exception error = " + e.toString());
        }
		
		return null;    
    }
    
    /**
     * Decodes a raw resource for placeholders at RGB_565; returns null on OutOfMemoryError or
     * other decode errors, and the stream is closed once it has been opened.
     */
    private Bitmap readBitMap(int resId){
	      Options opt = new Options();
	      opt.inPreferredConfig =Bitmap.Config.RGB_565;
	      opt.inPurgeable = true;
	      opt.inInputShareable = true;
	      InputStream is = mContext.getResources().openRawResource(resId);
	      
	      try {
	    	  return BitmapFactory.decodeStream(is,null,opt);
		} catch (OutOfMemoryError e) {
			 T_Elog.d("moxiu", "readBitMap OutOfMemoryError error = " + e.toString());
		} catch(Exception e){
			T_Elog.d("moxiu", "readBitMap Exception error = " + e.toString());
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	      
	      return null;
    }
    
    /**
     * 返回下载好的图片Bitmap对象，以供分享
     * @param themeUrl
     * @return
     */
    public Bitmap getShareImageByThemeUrl(String themeUrl) {
    	
    	// Reads only the memory cache and never starts a download; null means the URL was never
    	// loaded, failed, or its bitmap was reclaimed.
    	Bitmap bitmap = memoryCache.get(themeUrl);

    	if (bitmap == null) {
    		
    		return null;
    		
    	} else {
    		
    		return bitmap;
    	}
    }
}
