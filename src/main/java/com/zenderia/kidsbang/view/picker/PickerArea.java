/*
 * Builds a three-column cascading area picker on top of PickerDialog, fed by the area tree that
 * ConditionHelper holds under TAG_AREA. Choosing a name in one column finds that name's index in
 * the tree, refills the next column from that node's children and resets the lower indices. The
 * three index fields are state shared by the column listeners and the confirm button. The confirm
 * button records each chosen index in ConditionHelper and passes a joined label to the
 * OnPickerListener. Columns must be picked top-down, because each lookup uses the indices chosen
 * in the columns above it.
 */
package com.zenderia.kidsbang.view.picker;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.model.search.AreaModel;
import com.zenderia.kidsbang.model.search.CityModel;
import com.zenderia.kidsbang.model.search.SubCityModel;

import java.util.ArrayList;
import java.util.List;

public class PickerArea extends PickerDialog{
    
    /**
     * Columns for the top, middle and bottom levels, found in the layout that PickerDialog sets as
     * its content view.
     */
    private PickerView mCountry = null;
    private PickerView mCity = null;
    private PickerView mSubCity = null;
    
    /**
     * Area tree read once in the constructor; each string list holds the names shown at one level
     * of it.
     */
    private ArrayList<AreaModel> mList = null;
    private ArrayList<String> mCountryList = new ArrayList<String>();
    private ArrayList<String> mCityList = new ArrayList<String>();
    private ArrayList<String> mSubCityList = new ArrayList<String>();
    
    /**
     * Positions of the current choice in mList and its nested lists; the confirm button reads all
     * three.
     */
    private int mCountryIndex = 0;
    private int mCityIndex = 0;
    private int mSubCityIndex = 0;
    
    private OnPickerListener mOnPickerListener = null;

    public PickerArea(Context context) {
        super(context);
        
        mCountry = (PickerView) dialog.findViewById(R.id.picker_country);
        mCity = (PickerView) dialog.findViewById(R.id.picker_city);
        mSubCity = (PickerView) dialog.findViewById(R.id.picker_subcity);
        
        // The cast assumes the stored value is an ArrayList of AreaModel.
        mList = (ArrayList<AreaModel>) ConditionHelper.getInstance().get(ConditionHelper.TAG_AREA);
        
        // Only the top column is filled here; the lower two stay empty until a country is picked.
        for (AreaModel country : mList) {
            mCountryList.add(country.getName());
        }
        
        mCountry.setData(mCountryList);
        mCity.setData(null);
        mSubCity.setData(null);
        
        mCountry.setOnSelectListener(new PickerView.onSelectListener() {
            
            @Override
            public void onSelect(String text) {
                Log.e(TAG, text);
                try {
                    // Matches by name, so with duplicate names the first wins; with no match
                    // mCountryIndex keeps its old value.
                    for (int i = 0; i < mList.size(); i++) {
                    	if (text.equals(mList.get(i).getName())) {
                    		mCountryIndex = i; break;
                    	}
                    }
                    
                    // A country with a null city list leaves the city column empty.
                    ArrayList<CityModel> cities = (ArrayList<CityModel>) mList.get(mCountryIndex).getCity();
                    
                    mCityList.clear();
                    
                    if (cities != null) {
	                    for (CityModel city : cities) {
	                    	mCityList.add(city.getName());
	                    }
	                    Log.e(TAG, "city size:" + cities.size());
                    }
                    
                    mCity.setData(mCityList);
                    mSubCity.setData(null);
                    // The pickers show their first items again after setData.
                    mCityIndex = 0;
                    mSubCityIndex = 0;
                    
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
        
        
        mCity.setOnSelectListener(new PickerView.onSelectListener() {
            
            @Override
            public void onSelect(String text) {
                Log.e(TAG, text);
                try {
                	// Searches the cities of the country chosen in the column above, so this
                	// relies on mCountryIndex being current.
                	for (int i = 0; i < mList.get(mCountryIndex).getCity().size(); i++) {
                    	if (text.equals(mList.get(mCountryIndex).getCity().get(i).getName())) {
                    		mCityIndex = i; break;
                    	}
                    }
                    
                    // Sub-cities of the matched city; a null list gives an empty bottom column.
                    ArrayList<SubCityModel> subCities = (ArrayList<SubCityModel>) mList.get(mCountryIndex).getCity().get(mCityIndex).getSubcity();
                    
                    mSubCityList.clear();
                    
                    if (subCities != null) {
                        for (SubCityModel subCity : subCities) {
                        	mSubCityList.add(subCity.getName());
                        }
                        Log.e(TAG, "subcity size:" + subCities.size());
                    }
                    
                    mSubCity.setData(mSubCityList);
                    mSubCityIndex = 0;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
        
        mSubCity.setOnSelectListener(new PickerView.onSelectListener() {
            
            @Override
            public void onSelect(String text) {
                Log.e(TAG, text);
                try {
                    // Only records the index; the bottom level has nothing under it to refill.
                    for (int i = 0; i < mList.get(mCountryIndex).getCity().get(mCityIndex).getSubcity().size(); i++) {
                    	if (text.equals(mList.get(mCountryIndex).getCity().get(mCityIndex).getSubcity().get(i).getName())) {
                    		mSubCityIndex = i; break;
                    	}
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
        
        setButton("取消", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "确定", new View.OnClickListener() {

            
            @Override
            public void onClick(View v) {
                // The label stays empty when the area list is empty, and each level adds to it
                // only if its own list is non-empty.
                String area = "";
                
                if (mList != null && mList.size() > 0 && mList.get(mCountryIndex) != null) {
	                // Indices are stored as decimal strings, e.g. index 2 becomes "2".
	                ConditionHelper.getInstance().addCondition(ConditionHelper.TAG_AREA_COUNTRY, mCountryIndex + "");
	                List<CityModel> city = mList.get(mCountryIndex).getCity();
	                
	                area = mList.get(mCountryIndex).getName();
	                
	                if (city != null && city.size() > 0 && city.get(mCityIndex) != null) {
	                	
	                    ConditionHelper.getInstance().addCondition(ConditionHelper.TAG_AREA_CITY, mCityIndex + "");
	    	                List<SubCityModel> subCities = city.get(mCityIndex).getSubcity();
	    	                
	    	                // Levels are joined with a full-width comma: country A, city B and
	    	                // sub-city C give "A，B，C"; with no sub-cities the result is "A，B" and
	    	                // TAG_AREA_SUBCITY is not written.
	    	                area += ("，" + city.get(mCityIndex).getName());
	    	                
	    	                if (subCities != null && subCities.size() > 0 && subCities.get(mSubCityIndex) != null) {
	    	                	ConditionHelper.getInstance().addCondition(ConditionHelper.TAG_AREA_SUBCITY, mSubCityIndex + "");
	    	                	area += ("，" + subCities.get(mSubCityIndex).getName());
	    	                }
	                }
                }
                
                // By this point the setButton wrapper in PickerDialog has already dismissed the
                // dialog; without a listener, the choice is only written to ConditionHelper.
                if (mOnPickerListener != null) {
                    mOnPickerListener.onPick(area);
                }
                
                dismiss();
            }
        });
        
        // Asks the top column to select the default index 0.
        mCountry.setSelected(mCountryIndex);
    }
    
    /**
     * Returns this so the call can be chained.
     */
    public PickerArea setOnPickerListener(OnPickerListener listener) {    
        mOnPickerListener = listener;
        return this;
    }
    
    public interface OnPickerListener {
        public void onPick(String area);
    }
}
