/*
 * Lets the user pick a place as province, then city, then area, loading each level's names from
 * the CRM service and returning the chosen ids and names through a listener. Only the province
 * level is shown unless the country id is "101"; in that case a tap on a province or city records
 * it, adds a tappable breadcrumb and moves one level down. The field level decides which typed
 * list a tapped index reads and which request runs, while the shared name list feeds the adapter.
 * An empty reply for a lower level ends the selection early, and a failed one steps back up.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.model.placename.AreaModel;
import com.sobot.crmlibrary.model.placename.CityModel;
import com.sobot.crmlibrary.model.placename.ProvinceModel;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class SobotSelectCityDialog extends SobotBottomDialog implements
        View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    /**
     * Receives the final selection, just before the dialog dismisses itself.
     */
    private CityListener listener;

    //选择的省
    private String provinceName = "";//省的名称
    //选择的市
    private String cityName = "";//市的名称
    //选择的区或者县
    private String areaName = "";//区县名称

    private String provinceId = "";//省的id
    private String cityId = "";//市的id
    private String areaId = "";//区县的id
    /**
     * Decides the depth of selection and which province list is loaded.
     */
    private String countryId = "";
    private RecyclerView rv_list;
    private LinearLayout ll_level;
    private SobotSelectCityAdapter adapter;
    //当前级别要显示的名称
    private List<String> list;
    /**
     * Also equals the number of breadcrumbs in ll_level: one after a province is chosen, two after
     * a city.
     */
    private int level = 0;//当前的级别 //0 显示省 //1 市 //2 县
    /**
     * Loaded once and reused when the user steps back to level 0, while the city and area lists
     * are fetched again each time.
     */
    private List<ProvinceModel> provinceList;
    private List<CityModel> cityList;
    private List<AreaModel> areaList;

    public SobotSelectCityDialog(Activity context, String countryId, String provinceId, String provinceName, String cityId,
                                 String cityName, String areaId, String areaName, CityListener cityListener) {
        super(context);
        this.activity = context;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.areaId = areaId;
        this.areaName = areaName;
        this.listener = cityListener;
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();
        list = new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.sobot_dialog_select_city;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        ll_level = findViewById(R.id.ll_level);
        //筛选列表
        rv_list = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        sobot_negativeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts with no selected text; each load sets it when a fetched name equals the stored
        // name for that level.
        adapter = new SobotSelectCityAdapter(activity, list, "", new SobotDialogItemOnClick() {
            @Override
            public void selectItem(Object selectObj) {
                int index = (Integer) selectObj;
                //只有国家"101"按省、市、区县三级选择，其他只选一级
                if (!"101".equals(countryId)) {
                    // Outside country "101" the city and area values given to the constructor are
                    // returned unchanged together with the tapped province.
                    ProvinceModel model = provinceList.get(index);
                    provinceId = model.getProvinceId();
                    provinceName = model.getProvinceName();
                    listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                    dismiss();
                } else {
                    if (level == 0) {
                        // The tapped index is read against the list of the current level, so a
                        // position beyond that list does nothing.
                        if (index < provinceList.size()) {
                            ProvinceModel provinceModel = provinceList.get(index);
                            provinceId = provinceModel.getProvinceId();
                            provinceName = provinceModel.getProvinceName();
                            // The breadcrumb is added before level is raised, so its index in the
                            // row equals the level it stands for: province at 0, city at 1.
                            addLevelText(provinceName, level);
                            level++;
                            // Loads the next level; the list keeps showing the previous names
                            // until that reply arrives.
                            requestDate();
                        }
                    } else if (level == 1) {
                        if (index < cityList.size()) {
                            CityModel cityModel = cityList.get(index);
                            cityId = cityModel.getCityId();
                            cityName = cityModel.getCityName();
                            addLevelText(cityName, level);
                            level++;
                            requestDate();
                        }
                    } else if (level == 2) {
                        if (index < areaList.size()) {
                            AreaModel areaModel = areaList.get(index);
                            areaId = areaModel.getAreaId();
                            areaName = areaModel.getAreaName();
                            // At level 2 this is the only path that returns a full set of all six
                            // values.
                            listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                            dismiss();
                        }
                    }
                }
            }
        });
        rv_list.setAdapter(adapter);
        // The first load runs at level 0 and fetches the provinces for countryId.
        requestDate();
    }

    private void addLevelText(String name, int levelTemp) {
        ll_level.setVisibility(View.VISIBLE);
        TextView textView = (TextView) View.inflate(activity, R.layout.sobot_item_select_crm_level, null);
        textView.setText(name);
        // Whichever breadcrumb is tapped, the dialog steps back exactly one level.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at level 2 with province and city breadcrumbs, a tap sets level 1,
                // removes the city breadcrumb at index 1 and reloads the cities of the chosen
                // province; a second tap sets level 0, clears the row and shows the cached
                // provinces.
                level--;
                levelLow();
            }
        });
        ll_level.addView(textView);
    }

    /**
     * Expects the caller to have already lowered level by one.
     */
    private void levelLow() {
        if (level > 0) {
            ll_level.removeViewAt(level);
        } else {
            // A negative level is brought back to zero.
            level = 0;
        }
        if (level == 0) {
            ll_level.removeAllViews();
            ll_level.setVisibility(View.GONE);
        }
        requestDate();
    }

    private void requestDate() {
        if (level == 0) {
            // An empty cache means the first load: the reply fills provinceList and marks the
            // stored province name as selected if it is found.
            if (provinceList.size() == 0) {
                SobotCRMServiceFactory.createZhiChiApi(activity).getProvinceListByCountryId(activity, countryId, new SobotResultCallBack<List<ProvinceModel>>() {
                    @Override
                    public void onSuccess(List<ProvinceModel> provinceModels) {
                        if (provinceModels != null && provinceModels.size() > 0) {
                            provinceList.addAll(provinceModels);
                            list.clear();
                            for (int i = 0; i < provinceModels.size(); i++) {
                                list.add(provinceModels.get(i).getProvinceName());
                                if (provinceName.equals(provinceModels.get(i).getProvinceName())) {
                                    adapter.setSelectText(provinceModels.get(i).getProvinceName());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // If level has already moved to 1, the current values are returned;
                            // otherwise level stays at 0 with an empty list.
                            if (level == 1) {
                                listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                                dismiss();
                            } else {
                                level = 0;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                    }
                });
            } else {
                // The cached path rebuilds names from provinceList without a request, leaving the
                // adapter's selected text as it was last set.
                list.clear();
                for (int i = 0; i < provinceList.size(); i++) {
                    list.add(provinceList.get(i).getProvinceName());
                    if (provinceId.equals(provinceList.get(i).getProvinceId())) {

                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (level == 1) {
            SobotCRMServiceFactory.createZhiChiApi(activity).getCityList(activity,
                    provinceId, new SobotResultCallBack<List<CityModel>>() {
                        @Override
                        public void onSuccess(List<CityModel> cityModels) {
                            if (cityModels != null && cityModels.size() > 0) {
                                // Cities are replaced rather than appended, because each province
                                // has its own list.
                                cityList.clear();
                                cityList.addAll(cityModels);
                                list.clear();
                                for (int i = 0; i < cityModels.size(); i++) {
                                    list.add(cityModels.get(i).getCityName());
                                    if (cityName.equals(cityModels.get(i).getCityName())) {
                                        adapter.setSelectText(cityModels.get(i).getCityName());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On an empty or null reply the chosen province completes the
                                // selection, without a city or area.
                                listener.selectCity(provinceId, provinceName, "", "", "", "");
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String s) {
                            // A failed city request returns to level 0 and drops the province
                            // breadcrumb.
                            level--;
                            levelLow();
                        }
                    });
        } else if (level == 2) {
            SobotCRMServiceFactory.createZhiChiApi(activity).getAreaList(activity, cityId, new SobotResultCallBack<List<AreaModel>>() {
                @Override
                public void onSuccess(List<AreaModel> areaModels) {
                    if (areaModels != null && areaModels.size() > 0) {
                        areaList.clear();
                        areaList.addAll(areaModels);
                        list.clear();
                        for (int i = 0; i < areaModels.size(); i++) {
                            list.add(areaModels.get(i).getAreaName());
                            if (areaName.equals(areaModels.get(i).getAreaName())) {
                                adapter.setSelectText(areaModels.get(i).getAreaName());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A city with no areas completes the selection with empty area values.
                        listener.selectCity(provinceId, provinceName, cityId, cityName, "", "");
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    // A failed area request returns to the city list of the same province and
                    // drops the city breadcrumb.
                    level--;
                    levelLow();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        }
    }


    public interface CityListener {
        void selectCity(String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName);
    }

    /**
     * Dismisses only while showing and drops any exception from the base dismiss, so the callbacks
     * above can call it even after the dialog has gone.
     */
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
