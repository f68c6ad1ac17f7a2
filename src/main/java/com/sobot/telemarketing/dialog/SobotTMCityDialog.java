/*
 * Bottom-sheet dialog that walks the user through province, then city, then district selection.
 * The field level (0, 1 or 2) says which list is on screen. requestDate loads that level's items
 * through the API, refills the shared name list and marks the entry whose id matches the
 * preselected one. A tap records the id and name, adds a breadcrumb, moves one level deeper and
 * loads again. The chosen values go to CityListener when a district is tapped or a city has no
 * districts. In region mode with a country other than "101", one province tap ends the dialog.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMCommonAdapter;
import com.sobot.telemarketing.api.SobotTMServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class SobotTMCityDialog extends SobotTMBottomDialog implements View.OnClickListener {

    private LinearLayout sobot_negativeButton;
    private LinearLayout coustom_pop_layout;
    private LinearLayout ll_level;
    private RecyclerView rv_list;
    private SobotTMCommonAdapter adapter;

    private Activity activity;

    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String countryId = "";

    private CityListener listener;
    /**
     * Display names for the current level. The same instance is passed to the adapter in initData,
     * so each load clears and refills it and then calls notifyDataSetChanged.
     */
    private List<String> list;
    /**
     * Position of the entry whose id equals the preselected id for this level, or -1 when no entry
     * matches.
     */
    private int seletIndex = -1;
    /**
     * 0 shows provinces, 1 cities, 2 districts. It also equals the child index in ll_level where
     * that level's breadcrumb sits: the province crumb is at 0 and the city crumb at 1.
     */
    private int level = 0;
    private boolean isRegion = false;//是否是地区列表
    private List<ProvinceModel> provinceList;
    private List<CityModel> cityList;
    private List<AreaModel> areaList;

    /**
     * The id arguments must not be null, because requestDate calls equals on provinceId, cityId
     * and areaId. They and the names prefill both the marked entry and the values reported if the
     * user stops early.
     */
    public SobotTMCityDialog(Activity context, String countryId, String provinceId, String provinceName,
                             String cityId, String cityName, String areaId, String areaName, CityListener listener,boolean isRegion) {
        super(context);
        this.isRegion=isRegion;
        this.activity = context;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.areaId = areaId;
        this.areaName = areaName;
        this.listener = listener;
        // provinceList is loaded once and reused. cityList and areaList are cleared and replaced
        // on each load of their level.
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();
        list = new ArrayList<>();
    }


    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_city;
    }

    @Override
    protected View getDialogContainer() {
        // The container view is looked up lazily and then cached for later calls.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        ll_level = findViewById(R.id.ll_level);
        rv_list = findViewById(R.id.rv_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);

        sobot_negativeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new SobotTMCommonAdapter(activity, list, seletIndex, new SobotTMItemOnClick() {
            @Override
            public void selectItem(Object selectObj) {
                // The adapter passes the tapped position boxed as an Object.
                int index = (int) selectObj;
                if(isRegion&&!"101".equals(countryId)){
                    //国家只有非中国时为了显示地区列表
                    ProvinceModel provinceModel = provinceList.get(index);
                    provinceId = provinceModel.getProvinceId();
                    provinceName = provinceModel.getProvinceName();
                    // Only the province changes here. The city and area values passed to the
                    // constructor are reported unchanged.
                    listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                    dismiss();
                }else {
                    if (level == 0) {//省
                        // The bounds check skips taps whose position is not in the current level's
                        // data, for example a list still showing names from another level.
                        if (index < provinceList.size()) {
                            ProvinceModel provinceModel = provinceList.get(index);

                            provinceId = provinceModel.getProvinceId();
                            provinceName = provinceModel.getProvinceName();
                            addLevelText(provinceName, level);
                            // Incrementing before requestDate makes the next load fetch children
                            // of the item just chosen. For example, picking the third province at
                            // level 0 adds a crumb at child 0, sets level to 1, and fetches the
                            // cities of that provinceId.
                            level++;
                            requestDate();
                        }
                    } else if (level == 1) {//市
                        if (index < cityList.size()) {
                            CityModel cityModel = cityList.get(index);

                            cityId = cityModel.getCityId();
                            cityName = cityModel.getCityName();
                            addLevelText(cityName, level);
                            level++;
                            requestDate();
                        }
                    } else if (level == 2) {//区县
                        if (index < areaList.size()) {
                            AreaModel areaModel = areaList.get(index);

                            areaId = areaModel.getAreaId();
                            areaName = areaModel.getAreaName();
                            // A district tap is the last step and reports all six values.
                            listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                            dismiss();
                        }
                    }
                }

            }
        });
        rv_list.setAdapter(adapter);
        requestDate();
    }

    /**
     * 动态添加文本
     *
     * @param text
     */
    private void addLevelText(String text, int levelTemp) {
        ll_level.setVisibility(View.VISIBLE);
        TextView textView = (TextView) View.inflate(activity, R.layout.tm_item_select_level, null);
        textView.setText(text);
        // Every breadcrumb steps back exactly one level, whichever crumb is clicked. At level 2,
        // clicking either crumb sets level to 1, removes the city crumb at child 1, and reloads
        // cities.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level--;
                levelLow();
            }
        });
        ll_level.addView(textView);
    }

    /**
     * 显示上级列表
     *
     */
    private void levelLow() {
        // Removes the crumb of the level being returned to, since its item will be chosen again. A
        // level driven below zero is clamped back to 0.
        if (level> 0) {
            ll_level.removeViewAt(level);
        } else {
            level = 0;
        }
        // At the top level no crumbs remain, so the strip is emptied and hidden.
        if (level == 0) {
            ll_level.removeAllViews();
            ll_level.setVisibility(View.GONE);
        }
        requestDate();
    }

    /**
     * 按当前层级加载省、市或区县列表
     */
    private void requestDate() {
        if (level == 0) {
            // Provinces are fetched only the first time. Going back to level 0 later rebuilds the
            // names from the cache without a request.
            if (provinceList.size() == 0) {
                SobotTMServiceFactory.createZhiChiApi(activity).getProvinceListByCountryId(activity, countryId, new SobotResultCallBack<List<ProvinceModel>>() {
                    @Override
                    public void onSuccess(List<ProvinceModel> provinceModels) {
                        if (provinceModels != null && provinceModels.size() > 0) {
                            provinceList.addAll(provinceModels);
                            list.clear();
                            seletIndex = -1;
                            for (int i = 0; i < provinceModels.size(); i++) {
                                list.add(provinceModels.get(i).getProvinceName());
                                if (provinceId.equals(provinceModels.get(i).getProvinceId())) {
                                    seletIndex = i;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The reply is asynchronous. If the level has already moved to 1 when
                            // an empty province list arrives, the current selection is reported
                            // and the dialog closes; otherwise the level stays 0.
                            if (level == 1) {
                                listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                                dismiss();
                            } else {
                                level = 0;
                            }
                        }

                    }

                    // Failures leave the lists and the screen unchanged, with no message to the
                    // user.
                    @Override
                    public void onFailure(Exception e, String s) {

                    }
                });
            } else {
                list.clear();
                seletIndex = -1;
                for (int i = 0; i < provinceList.size(); i++) {
                    list.add(provinceList.get(i).getProvinceName());
                    if (provinceId.equals(provinceList.get(i).getProvinceId())) {
                        seletIndex = i;
                    }
                }
                adapter.notifyDataSetChanged();
            }

        } else if (level == 1) {
            // Cities are requested on every visit to level 1, so a new province always gets its
            // own cities.
            SobotTMServiceFactory.createZhiChiApi(activity).getCityList(activity, provinceId, new SobotResultCallBack<List<CityModel>>() {
                @Override
                public void onSuccess(List<CityModel> cityModels) {
                    if (cityModels != null && cityModels.size() > 0) {
                        cityList.clear();
                        cityList.addAll(cityModels);

                        list.clear();
                        seletIndex = -1;
                        for (int i = 0; i < cityModels.size(); i++) {
                            list.add(cityModels.get(i).getCityName());
                            if (cityId.equals(cityModels.get(i).getCityId())) {
                                seletIndex = i;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty city reply leaves the names on screen untouched.
                        level = 1;
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {

                }
            });
        } else if (level == 2) {
            SobotTMServiceFactory.createZhiChiApi(activity).getAreaList(activity, cityId, new SobotResultCallBack<List<AreaModel>>() {
                @Override
                public void onSuccess(List<AreaModel> areaModels) {
                    if (areaModels != null && areaModels.size() > 0) {
                        areaList.clear();
                        areaList.addAll(areaModels);

                        list.clear();
                        seletIndex = -1;
                        for (int i = 0; i < areaModels.size(); i++) {
                            list.add(areaModels.get(i).getAreaName());
                            if (areaId.equals(areaModels.get(i).getAreaId())) {
                                seletIndex = i;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A city with no districts ends the selection at city level, with the area
                        // id and name reported as empty strings.
                        areaId = "";
                        areaName = "";
                        listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Cancelling closes the dialog without calling the listener.
        if (v == sobot_negativeButton) {
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // The isShowing check lets the async callbacks call dismiss after the dialog has closed.
        // Any exception thrown by super.dismiss is swallowed.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the final province, city and area ids and names. The area values are empty when the
     * chosen city has no districts.
     */
    public interface CityListener {
        void selectCity(String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName);
    }


}
