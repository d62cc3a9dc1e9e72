/*
 * Keeps bitmaps in a process-wide LRU memory cache, alongside a map of per-path loading flags.
 * Callers take the lazily built shared instance and mark a path as loading while fetching it. They
 * store the result with addBitmap and read it back with getBitmap. remove recycles and evicts
 * every cached bitmap whose path was ever flagged.
 */
package com.evvirio.mph.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class LruCacheBitmap {

	private static LruCacheBitmap lruCacheBitmap;
	
	private LruCache<String, Bitmap> mLruCache;
	
	//图片正在加载
	private HashMap<String, Boolean> loading;
	
	private void create() {
		// maxMemory reports bytes, so with a 256 MB heap this gives 262144 KB and a cache limit of
		// 32768 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int maxSize = maxMemory / 8;
		mLruCache = new LruCache<String, Bitmap>(maxSize) {
			// 以 KB 为单位计算图片大小，与 maxSize 一致
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 100x100 ARGB_8888 bitmap has 400 row bytes and counts as 40000/1024 = 39 KB. A
				// bitmap under 1 KB counts as 0.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		loading = new HashMap<String, Boolean>();
	}

	public static LruCacheBitmap getInstance() {
		if (lruCacheBitmap == null) {
			lruCacheBitmap = new LruCacheBitmap();
			lruCacheBitmap.create();
		}
		
		return lruCacheBitmap;
	}
	
	/**
	 * Keys whose flag is false are included too, and the flags themselves stay in the map.
	 */
	public void remove() {
		Iterator<Entry<String, Boolean>> iterator = loading.entrySet().iterator();
		while (iterator.hasNext()) {
			String key;
			Bitmap bitmap;
			key = iterator.next().getKey();
			bitmap = mLruCache.get(key);
			if (bitmap != null)
				bitmap.recycle();
			mLruCache.remove(key);
		}
	}

	public void setLoading(String imagePath, boolean l) {
		loading.put(imagePath, l);
	}

	public boolean isLoading(String imagePath) {
		// A path that was never flagged reads as false.
		return loading.get(imagePath) == null ? false : loading.get(imagePath);
	}

	public void addBitmap(String key, Bitmap baseAdapterImg) {
		if (getBitmap(key) != null) 
			mLruCache.remove(key);
		mLruCache.put(key, baseAdapterImg);
	}

	public Bitmap getBitmap(String key) {
		return mLruCache.get(key);
	}
}
