/*
 * Loads the full list once, when the screen is created, and filters it locally each time the
 * search text changes. The adapter only ever shows the matches. The load callbacks replace the
 * shared field all and then call showMatches. For seats the load takes two chained requests: the
 * Integer returned by the first request is the argument of the second. A tap on a row sends that
 * row's model object to the matching detail screen.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorBaseModel;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.viewHolder.SeatViewHolder;
import com.sobot.custom.viewHolder.StaffViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds an agent by name in the monitor lists: searchType 1 searches the online agents, 2 the
 * call seats. A found row opens the agent's (StaffDetailActivity) or seat's (SeatDetailActivity)
 * details.
 */
public class StaffSeatSearchActivity extends TitleActivity {

    /**
     * Read once in onCreate; any value other than 2 behaves like 1, including the default used
     * when the extra is missing.
     */
    private int searchType;
    private EditText etSearch;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<Object> adapter;
    /**
     * Everything the server returned. It is cleared and refilled on each successful load, and
     * showMatches only reads it, so the adapter always shows a filtered copy of this list.
     */
    private final List<Object> all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_seat_search);
        searchType = getIntent().getIntExtra("searchType", 1);
        setTitle(getString(searchType == 2 ? "app_search_seats_name" : "app_search_service_name"));
        etSearch = findViewById(R.id.staff_seat_search_et);
        etSearch.setHint(getString(searchType == 2 ? "app_search_seats_name" : "app_search_service_name"));
        recyclerView = findViewById(R.id.staff_seat_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerArrayAdapter<Object>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses one view holder type, picked by searchType, which fits the model
                // type that the matching load puts into all.
                return searchType == 2 ? new SeatViewHolder(parent) : new StaffViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(searchType == 2 ? R.layout.recycler_view_seat_empty : R.layout.recycler_view_staff_empty);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a position outside the adapter, which can happen if the list was
                // refilled between the tap and this callback.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }
                Object item = adapter.getItem(position);
                Intent intent = new Intent(StaffSeatSearchActivity.this,
                        searchType == 2 ? SeatDetailActivity.class : StaffDetailActivity.class);
                // The row is sent whole under "model", so each model put into all must be
                // Serializable or this cast throws.
                intent.putExtra("model", (java.io.Serializable) item);
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters the whole list again; there is no delay or batching.
                showMatches();
            }
        });
        // Text typed before the load finishes finds nothing, because all is still empty; the load
        // callback calls showMatches again once data arrives.
        loadData();
    }

    private void loadData() {
        if (searchType == 2) {
            HttpManager.getInstance().appAgentLoginModel(this, new JsonCallback<SobotW2Response<Integer>>() {
                @Override
                public void onSuccess(Response<SobotW2Response<Integer>> response) {
                    // Anything other than retCode "000000" stops here silently; all keeps its
                    // previous contents and the screen is not refreshed.
                    if (response == null || response.body() == null || !"000000".equals(response.body().retCode)) {
                        return;
                    }
                    HttpManager.getInstance().getAppCallStaffGroupReport(this, response.body().item, new ResultCallBack<List<SeatMonitorModel>>() {
                        @Override
                        public void onSuccess(List<SeatMonitorModel> result) {
                            // Cleared before adding so that a repeated load does not list an agent
                            // twice.
                            all.clear();
                            if (result != null) {
                                all.addAll(result);
                            }
                            showMatches();
                        }

                        @Override
                        public void onFailure(Exception e, String des) {
                            // Refreshes the list from whatever all still holds, so the screen does
                            // not stay out of date after a failure.
                            showMatches();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }
                    });
                }
            });
        } else {
            HttpManager.getInstance().getOnceData(this, new ResultCallBack<OnLineMonitorBaseModel>() {
                @Override
                public void onSuccess(OnLineMonitorBaseModel result) {
                    all.clear();
                    // This request counts code "1" as success, unlike the "000000" the seat
                    // request checks; any other code leaves all empty.
                    if (result != null && "1".equals(result.getCode()) && result.getData() != null
                            && result.getData().getListService() != null) {
                        all.addAll(result.getData().getListService());
                    }
                    showMatches();
                }

                @Override
                public void onFailure(Exception e, String des) {
                    showMatches();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }
            });
        }
    }

    /** Lists the loaded agents whose name (or job number) holds the typed text; none when empty. */
    private void showMatches() {
        // Trimmed, so text made only of spaces counts as empty; lowercased with the same locale as
        // the names, which makes the match case-insensitive.
        String key = etSearch.getText().toString().trim().toLowerCase(Locale.getDefault());
        adapter.clear();
        List<Object> found = new ArrayList<>();
        // An empty key lists nothing rather than everything.
        if (!TextUtils.isEmpty(key)) {
            for (Object o : all) {
                // Example: name "Li Na" with service number "1002" gives "li na 1002", so the key
                // "na 10" matches across the joining space.
                if (nameOf(o).toLowerCase(Locale.getDefault()).contains(key)) {
                    found.add(o);
                }
            }
        }
        adapter.addAll(found);
        if (found.isEmpty()) {
            // Shows the empty layout that onCreate chose for this searchType.
            recyclerView.showEmpty();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the name and the number with one space and turns nulls into "". Any other type returns
     * "", which never contains a non-empty trimmed key.
     */
    private static String nameOf(Object o) {
        if (o instanceof CustomServiceMonitorModel) {
            CustomServiceMonitorModel m = (CustomServiceMonitorModel) o;
            return (m.getName() == null ? "" : m.getName()) + " " + (m.getServiceNo() == null ? "" : m.getServiceNo());
        }
        if (o instanceof SeatMonitorModel) {
            SeatMonitorModel m = (SeatMonitorModel) o;
            return (m.getServiceName() == null ? "" : m.getServiceName()) + " " + (m.getNumberId() == null ? "" : m.getNumberId());
        }
        return "";
    }
}
