/*
 * Maps string keys, URLs in T_ImageLoader, to bitmaps held through SoftReferences, so the garbage
 * collector may reclaim them under memory pressure.
 */
package com.telnerel.star.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class T_MemoryCache {

    private HashMap<String, SoftReference<Bitmap>> cache=new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap get(String id){
    	Bitmap bitmap = null;
    	try {
            // An absent key, a cleared or null reference and any exception all yield null.
            if(!cache.containsKey(id))
                return null;
            SoftReference<Bitmap> ref=cache.get(id);
            bitmap = ref.get();
    	} catch(ArrayIndexOutOfBoundsException e){
            
            
        } catch(Exception e){
            
        }
        
        return bitmap;
    }

    public void put(String id, Bitmap bitmap){
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
