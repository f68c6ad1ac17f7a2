/*
 * Shows a bottom dialog that lets the user pick a region by walking down province, city and area
 * lists loaded through the call API, then hands the picked ids and names to a CityListener and
 * closes. initView sets up the list and the cancel button. initData builds the adapter, whose
 * click handler moves the `level` field forward. requestDate fills the shared `list` of names for
 * the current level. For a countryId other than "101" only the province list is used, and one tap
 * finishes. Each step down adds a label to a bar, and tapping a label goes back one level.
 */
package com.sobot.callsdk.v6.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.placename.AreaModel;
import com.sobot.callbase.model.placename.CityModel;
import com.sobot.callbase.model.placename.ProvinceModel;
import com.sobot.callsdk.R;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.v6.adapter.CallCommonAdapter;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择弹窗
 */
public class SelectCityDialog extends SobotBottomDialog implements View.OnClickListener {

    private LinearLayout coustom_pop_layout; //弹出容器
    private RecyclerView rv_list;  //列表
    private CallCommonAdapter adapter;

    private Activity activity;

    /**
     * The constructor fills these id and name fields with the caller's preset values, and taps
     * overwrite them. requestDate calls equals on the ids, so they must not be null.
     */
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String countryId = "";
    private CityListener listener;
    /**
     * Display names for the current level, given to the adapter in initData. Each level clears and
     * refills this same object, then calls notifyDataSetChanged.
     */
    private List<String> list;
    /**
     * After each load it holds the index whose id matches the current preset id, or -1 if none
     * matches.
     */
    private int seletIndex = -1; // 选择的index 必选的地区

    private int level = 0; // 0-省；1-市；2-区
    /**
     * provinceList is fetched once and then reused. cityList and areaList are replaced on every
     * load, so their indices match the rows on screen.
     */
    private List<ProvinceModel> provinceList;
    private List<CityModel> cityList;
    private List<AreaModel> areaList;

    private LinearLayout sobot_negativeButton;
    private LinearLayout ll_level;

    /**
     * Pass empty strings rather than null for any unknown id.
     */
    public SelectCityDialog(Activity context, String countryId, String provinceId, String provinceName, String cityId,
                            String cityName, String areaId, String areaName, CityListener listener) {
        super(context);
        this.activity = context;

        this.listener = listener;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.areaId = areaId;
        this.areaName = areaName;

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();
        list = new ArrayList<>();

    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_city;
    }

    @Override
    protected View getDialogContainer() {
        // The container is looked up on first call and cached after that.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        ll_level = (LinearLayout) findViewById(R.id.ll_level);
        rv_list = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);

        sobot_negativeButton.setOnClickListener(this);
    }



    @Override
    protected void initData() {
        // The adapter reports the tapped row position as an Object, which is unboxed to an int.
        // For example, with countryId "101" at level 0, tapping row 2 stores that province, adds
        // its label, sets level to 1 and requests that province's cities.
        adapter = new CallCommonAdapter(activity, list, seletIndex, new DialogItemOnClick() {
            @Override
            public void selectItem(Object selectObj) {
                int index = (int) selectObj;
                // Here the province list is the only level, and the preset city and area values
                // are passed back as they were.
                if (!"101".equals(countryId)) {
                    // 只有一级，选中即返回
                    ProvinceModel provinceModel = provinceList.get(index);
                    provinceId = provinceModel.getProvinceId();
                    provinceName = provinceModel.getProvinceName();
                    listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                    dismiss();
                } else {
                    if (level == 0) {
                        // 选择的是省
                        if (index < provinceList.size()) {
                            ProvinceModel provinceModel = provinceList.get(index);
                            provinceId = provinceModel.getProvinceId();
                            provinceName = provinceModel.getProvinceName();
                            // The label is added before level is raised, so the bar holds one
                            // label per completed level.
                            addLevelText(provinceName, level);
                            level++;
                            requestDate();
                        }
                    } else if (level == 1) {
                        // 选择的是市
                        if (index < cityList.size()) {
                            CityModel cityModel = cityList.get(index);
                            cityId = cityModel.getCityId();
                            cityName = cityModel.getCityName();
                            addLevelText(cityName, level);
                            level++;
                            requestDate();
                        }
                    } else if (level == 2) {
                        // 选择的是区
                        if (index < areaList.size()) {
                            AreaModel areaModel = areaList.get(index);
                            areaId = areaModel.getAreaId();
                            areaName = areaModel.getAreaName();
                            // The area is the last level, so the full set of six values is
                            // returned.
                            listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                            dismiss();
                        }
                    }
                }
            }
        });
        rv_list.setAdapter(adapter);

        // Starts at level 0, so the first screen is always the province list.
        requestDate();
    }

    /**
     * Labels are appended in order: province, then city. A click on any label steps back exactly
     * one level, whichever label was tapped.
     */
    private void addLevelText(String text, int levelTemp) {
        ll_level.setVisibility(View.VISIBLE);
        TextView view = (TextView) View.inflate(activity, R.layout.sobot_item_select_level, null);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回退到前一层
                level -= 1;
                levelLow();
            }
        });
        ll_level.addView(view);


    }

    /**
     * 回退一级：移除当前级别的已选择标签，并刷新请求数据
     */
    private void levelLow() {
        // Runs after level has already been decremented. For example, going back from level 2 to 1
        // removes child 1 (the city label), keeps the province label and reloads cities. At 0 the
        // bar is cleared and hidden.
        if (level > 0) {
            ll_level.removeViewAt(level);
        } else
            level = 0;
        if (level == 0) {
            ll_level.removeAllViews();
            ll_level.setVisibility(View.GONE);
        }

        requestDate();
    }

    /**
     * 请求列表
     */
    private void requestDate() {
        // Each branch fills `list` for one level. Provinces come from the cache when available,
        // while cities and areas are always requested again using the parent id picked last.
        if (level == 0) {
            // 获取省/直辖市/地区/台/特别行政区列表
            if (provinceList.size() == 0) {
                SobotCallServiceFactory.createZhiChiApi(activity).getProvinceListByCountryId(activity, countryId, new SobotResultCallBack<List<ProvinceModel>>() {

                    @Override
                    public void onSuccess(List<ProvinceModel> provinceModels) {
                        // For an empty response, the result depends on level when the callback
                        // runs: at level 1 the current picks are returned, otherwise level is
                        // reset to 0.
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
                        } else if (level == 1) {
                            // 此地区下没有更多省了,结束，并返回上次选择的地区
                            listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                            dismiss();
                        } else {
                            level = 0;
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {

                    }
                });
            } else {
                // The cached province list is rebuilt into names without a network call, for
                // example after going back to level 0.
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
            // 获取地级市列表
            SobotCallServiceFactory.createZhiChiApi(activity).getCityList(activity, provinceId, new SobotResultCallBack<List<CityModel>>() {

                @Override
                public void onSuccess(List<CityModel> cityModels) {
                    if (cityModels != null && cityModels.size() > 0) {
                        // Clearing before addAll stops an earlier province's cities from staying
                        // in the list and shifting indices.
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
                        // 此地区下没有更多市了,结束，并返回选择的地区
                        cityId = "";
                        cityName = "";
                        areaId = "";
                        areaName = "";
                        // The city and area are emptied above, so the listener receives only the
                        // province and not the stale preset values.
                        listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                        dismiss();
                    }

                }

                @Override
                public void onFailure(Exception e, String des) {

                }
            });
        } else if (level == 2) {
            // 获取区列表
            SobotCallServiceFactory.createZhiChiApi(activity).getAreaList(activity, cityId, new SobotResultCallBack<List<AreaModel>>() {

                @Override
                public void onSuccess(List<AreaModel> areaModels) {
                    if (areaModels != null && areaModels.size() > 0) {
                        // Replaced in full so that the tapped index maps to the right AreaModel.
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
                        // 此地级市下没有更多区了,结束，并返回选择的地区
                        areaId = "";
                        areaName = "";
                        // Only the area is emptied here, and the picked province and city are
                        // returned.
                        listener.selectCity(provinceId, provinceName, cityId, cityName, areaId, areaName);
                        dismiss();
                    }

                }

                @Override
                public void onFailure(Exception e, String des) {

                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        // Cancel closes the dialog without calling the listener.
        if (view == sobot_negativeButton) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Several paths call this: taps, network callbacks and cancel. It only dismisses while
        // showing and discards any exception from the base dismiss.
        try {
            if (this.isShowing())
                super.dismiss();
        } catch (Exception e) {

        }
    }

    public interface CityListener {
        /**
         * Receives all six values at once. Levels the user never reached keep their preset values,
         * and levels that had no entries arrive as empty strings.
         */
        void selectCity(String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName);
    }


}
