package com.zenderia.kidsbang.helper;

import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.zenderia.kidsbang.KidsBangApplication;

import java.lang.ref.SoftReference;

/**
 * Singleton cache of Typefaces loaded from assets, keyed by file name.
 */
public class FontHelper {
	public static final String FONT_ML="ML.ttf";
	public static final String FONT_HAPPY_FOX="HappyFox-Condensed.otf";
	
	private final String TAG="FontHelper";
	
	

	
	public static final String FONT_NORMAL="nomal_font";

	private static FontHelper INSTANCE = null;
	
	private LruCache<String, SoftReference<Typeface>> mLruCache;
	

	private FontHelper() {
		
		int maxMemory= (int) Runtime.getRuntime().maxMemory();//获得系统最大内存
		Log.e(TAG, "maxMemory:"+maxMemory);
		// LruCache size counts entries here because sizeOf is not overridden. One fifth of the max
		// heap in bytes is therefore a huge entry limit, so entries are effectively never evicted.
		int size=maxMemory/5;
		mLruCache=new LruCache<String, SoftReference<Typeface>>(size);
	}

	public static synchronized FontHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FontHelper();
		}
		return INSTANCE;
	}
	
	public Typeface getTypefase(String font){
		SoftReference<Typeface> typeface=mLruCache.get(font);
		if(typeface==null||(typeface.get()==null&&!FONT_NORMAL.equals(font))){
			// A Typeface is loaded from assets when its cache entry is missing, or when its soft
			// reference has been cleared. The normal font is no asset: a cleared one stays null.
			typeface=new SoftReference<Typeface>(Typeface.createFromAsset(KidsBangApplication.getInstance().getAssets(), font));
			mLruCache.put(font, typeface);
		}
		return typeface.get();
	}

	public Typeface getFont(){
		return getTypefase(FONT_ML);
	}
	
	
	public void setNormalFont(Typeface typeface){
		mLruCache.put(FONT_NORMAL, new SoftReference<Typeface>(typeface));
	}
	
	/**
	 * Works only after setNormalFont has stored a typeface. Otherwise "nomal_font" is loaded as an
	 * asset file name.
	 */
	public Typeface getNormalFont(){
		return getTypefase(FONT_NORMAL);
	}
	
	
}
