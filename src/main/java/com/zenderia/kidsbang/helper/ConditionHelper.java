/*
 * Holds, in one shared instance, the choices each search filter offers and the choices the user
 * has picked, kept apart for search and order screens. The constructor parses search JSON cached
 * by PreferencesHelper, or the bundled search.json asset when none is cached, through updateData,
 * and hands a SearchConditionTask a listener that caches and parses newer JSON on success.
 * updateData rebuilds the option lists and empties both selection maps, while setFromWhere points
 * mSelectMap at one of them, the map every add, remove and get of a selection then uses.
 */
package com.zenderia.kidsbang.helper;

import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.model.search.ChoiceModel;
import com.zenderia.kidsbang.model.search.SearchResponseModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.search.SearchConditionTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConditionHelper {
	private static final String TAG="ConditionHelper";
	
	public enum FromWhere{SEARCH,ORDER}
	
	public static final String TAG_AGE="适合年龄";
	public static final String TAG_SPECIAL="特别需求";
	
	public static final String TAG_TOPIC="课程主题";
	public static final String TAG_DIMENSION="多元智能纬度";
	
	public static final String TAG_AREA_COUNTRY="课程国家";
	public static final String TAG_AREA_CITY="课程城市";
	public static final String TAG_AREA_SUBCITY="课程子城市";
	public static final String TAG_AREA="课程地点";
	public static final String TAG_TIME= "课程时段";
	public static final String TAG_DURATION= "课程长度";
	
	public static final String TAG_HOSTEL = "住宿安排";
	
	public static final String TAG_LANGUAGE = "授课语言";
	public static final String TAG_MEMEMBER = "参课人员";
	public static final String TAG_INSURANCE = "安全保障";
	public static final String TAG_PHYSICAL = "体能要求";
	
	private FromWhere mFromWhere;
	
	
	/**
	 * Option list per TAG constant; a tag whose list was not parsed has no entry, so get returns
	 * null for it.
	 */
	private HashMap<String,List>mConditionMap=new HashMap<String,List>();
	/**
	 * Null until updateData calls setFromWhere; the constructor makes that call, so the instance
	 * from getInstance has it set.
	 */
	private HashMap<String,String>mSelectMap=null;
	
	private HashMap<String,String>mSelectSearchMap=new HashMap<String,String>();
	private HashMap<String,String>mSelectOrderMap=new HashMap<String,String>();
	
	
	private static ConditionHelper INSTANCE=null;
	
	private  ConditionHelper(){
		
		
		mFromWhere=FromWhere.SEARCH;
		
		String data=PreferencesHelper.getInstance().getSearchJson();
		if(StringUtil.isEmpty(data)){
			data=getFromAsset("search.json");
		}
		
		new SearchConditionTask(KidsBangApplication.getInstance().getApplicationContext(), new HttpSuccessListener() {
			
			@Override
			public void finish(HttpTaskResult result) {
				if(result.getStatus()){
					PreferencesHelper.getInstance().setSearchJson(result.getData());
					updateData(result.getData());
				}
			}
		});
		
		
		
		updateData(data);
	}

	public static synchronized ConditionHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ConditionHelper();
		}
		return INSTANCE;
	}
	
	/**
	 * Reads the asset into one buffer sized by available() and decodes it with the platform
	 * default charset; returns null when opening or reading throws IOException.
	 */
	protected String getFromAsset(String fileName){  
		String result = null;
        //获得Assets一个实例  
        AssetManager am = KidsBangApplication.getInstance().getAssets();  
         

		InputStream is;
		try {
			is = am.open(fileName);
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}

		return result;
	}
	

	
	public void updateData(String data) {
		mConditionMap.clear();
		mSelectSearchMap.clear();
		mSelectOrderMap.clear();
		
		// Re-points mSelectMap at the just-cleared map of the current mode, which during
		// construction first gives it a value.
		setFromWhere(mFromWhere);
		
		try {
			// When data is null or malformed, or a getter throws, the exception is caught and the
			// remaining tags stay without entries, but the age list below is still added.
			SearchResponseModel model=JSON.parseObject(data, SearchResponseModel.class);
			
			
			mConditionMap.put(TAG_SPECIAL,model.getSpecial());
			mConditionMap.put(TAG_TOPIC,model.getTopic());
			mConditionMap.put(TAG_DIMENSION,model.getDimension());
			mConditionMap.put(TAG_AREA,model.getArea());
			mConditionMap.put(TAG_TIME,model.getTime());
			mConditionMap.put(TAG_DURATION,model.getDuration());
			
			mConditionMap.put(TAG_HOSTEL,model.getHostel());
			mConditionMap.put(TAG_LANGUAGE,model.getLanguage());
			mConditionMap.put(TAG_MEMEMBER,model.getMember());
			mConditionMap.put(TAG_INSURANCE,model.getInsurance());
			mConditionMap.put(TAG_PHYSICAL,model.getPhysical());
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Built in code, so age choices exist even when parsing fails; the id "14,15" uses the
		// comma-joined form addCondition writes.
		ArrayList<ChoiceModel> age=new ArrayList<ChoiceModel>();
		age.add(new ChoiceModel("5", "5岁"));
		age.add(new ChoiceModel("6", "6岁"));
		age.add(new ChoiceModel("7", "7岁"));
		age.add(new ChoiceModel("8", "8岁"));
		age.add(new ChoiceModel("9", "9岁"));
		age.add(new ChoiceModel("10", "10岁"));
		age.add(new ChoiceModel("11", "11岁"));
		age.add(new ChoiceModel("12", "12岁"));
		age.add(new ChoiceModel("13", "13岁"));
		age.add(new ChoiceModel("14,15", "14-15岁"));
		
	
		mConditionMap.put(TAG_AGE, age);
		
	}
	
	
	
	public List get(String tag) {
		return mConditionMap.get(tag);
	}
	
	public String getSelectedString(String tag){
		return mSelectMap.get(tag);
	}

	/**
	 * Returns the live map, so changes made through it alter the stored selections.
	 */
	public HashMap<String,String> getSelected(){
		return mSelectMap;
	}
	

	/**
	 * Joins keys mapped to true with commas, e.g. {"5":true,"6":false,"7":true} gives "5,7" or
	 * "7,5" as HashMap order decides; with nothing checked an empty string is still stored.
	 */
	public void addCondition(String tag, HashMap<String,Boolean>checked){
		Iterator<Map.Entry<String,Boolean>> iter = checked.entrySet().iterator();
		
		String result="";
		while(iter.hasNext()){
			Map.Entry entry=iter.next();
			String key=(String) entry.getKey();
			Boolean value=(Boolean) entry.getValue();

			if(value){
				result+=result.equals("")?key:","+key;
			}

		}
		
		
		Log.e(TAG, tag+result);
		if(!StringUtil.isEmpty(tag)) {
			mSelectMap.put(tag, result);
		}
	}
	
	public void addCondition(String tag,String id) {
		if(!StringUtil.isEmpty(tag)) {
			mSelectMap.put(tag, id);
		}
	}
	
	public void removeCondition(String tag) {
		mSelectMap.remove(tag);
		// 课程地点是按国家、城市、子城市存的
		if (TAG_AREA.equals(tag)) {
			mSelectMap.remove(TAG_AREA_COUNTRY);
			mSelectMap.remove(TAG_AREA_CITY);
			mSelectMap.remove(TAG_AREA_SUBCITY);
		}
	}
	
	/**
	 * Switching keeps both maps' contents, so search picks return when SEARCH is chosen again.
	 */
	public void setFromWhere(FromWhere where) {
		this.mFromWhere = where;
		
		if(mFromWhere==FromWhere.SEARCH){
			mSelectMap = mSelectSearchMap;
		}else{
			mSelectMap = mSelectOrderMap;
		}
		Log.d(TAG,mSelectMap.toString());
	}
	
	/**
	 * Clears only the current mode's map; the other mode keeps its picks.
	 */
	public void removeAllCondition() {
		mSelectMap.clear();
	}
	
	
}
