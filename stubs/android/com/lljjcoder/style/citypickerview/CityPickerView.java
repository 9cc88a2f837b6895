/*
 * This stub shows a plain AlertDialog with three ListViews, not the library's wheel picker, and it
 * takes its province data from JSON the caller passes to init(). The library reads its own bundled
 * city data.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the city picker library's CityPickerView (stubs/, not the real library): a dialog
 * with three lists, province → city → county, read from the JSON given to init():
 * [{"PROVINCEID","PROVINCE","cityList":[{"CITYID","CITY","countyList":[{"AREAID","AREA"}]}]}].
 * It opens on the config's names where they are found; OK reports the chosen beans, cancel reports
 * onCancel().
 */
public class CityPickerView {
    private Context context;
    private List<ProvinceBean> provinces = Collections.emptyList();
    private CityConfig config;
    private OnCityItemClickListener listener;

    // The chosen index at each level.
    private int provinceIndex, cityIndex, districtIndex;
    private ListView provinceList, cityList, districtList;

    /**
     * Null JSON, or the JSON text null, leaves an empty province list. The dialog then opens with
     * three empty columns, and OK reports null for every level.
     */
    public void init(Context context, String json) {
        this.context = context;
        List<ProvinceBean> parsed = new Gson().fromJson(json, new TypeToken<List<ProvinceBean>>() {
        }.getType());
        provinces = parsed == null ? Collections.<ProvinceBean>emptyList() : parsed;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout columns = new LinearLayout(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        provinceList = addColumn(columns, height);
        cityList = addColumn(columns, height);
        districtList = addColumn(columns, height);

        provinceIndex = config == null ? 0 : indexOf(provinceNames(), config.getDefaultProvinceName());
        cityIndex = config == null ? 0 : indexOf(cityNames(), config.getDefaultCityName());
        districtIndex = config == null ? 0 : indexOf(districtNames(), config.getDefaultDistrictName());
        showColumn(provinceList, provinceNames(), provinceIndex);
        showColumn(cityList, cityNames(), cityIndex);
        showColumn(districtList, districtNames(), districtIndex);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                showColumn(cityList, cityNames(), 0);
                showColumn(districtList, districtNames(), 0);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                showColumn(districtList, districtNames(), 0);
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
            }
        });

        // The title and button texts are fixed here and are not read from the CityConfig.
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(columns)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onSelected(province(), city(), district());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    private ListView addColumn(LinearLayout columns, int height) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        columns.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        return list;
    }

    private void showColumn(ListView list, List<String> names, int checked) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        if (!names.isEmpty()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
    }

    private static int indexOf(List<String> names, String name) {
        return Math.max(0, names.indexOf(name));
    }

    // A level with no entries gives null, and so do the levels below it.
    private ProvinceBean province() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private CityBean city() {
        ProvinceBean p = province();
        List<CityBean> cities = p == null ? null : p.getCityList();
        return cities != null && cityIndex < cities.size() ? cities.get(cityIndex) : null;
    }

    private DistrictBean district() {
        CityBean c = city();
        List<DistrictBean> counties = c == null ? null : c.getCountyList();
        return counties != null && districtIndex < counties.size() ? counties.get(districtIndex) : null;
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (ProvinceBean p : provinces) names.add(p.getPROVINCE());
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        ProvinceBean p = province();
        if (p != null && p.getCityList() != null) {
            for (CityBean c : p.getCityList()) names.add(c.getCITY());
        }
        return names;
    }

    private List<String> districtNames() {
        List<String> names = new ArrayList<>();
        CityBean c = city();
        if (c != null && c.getCountyList() != null) {
            for (DistrictBean d : c.getCountyList()) names.add(d.getAREA());
        }
        return names;
    }
}
