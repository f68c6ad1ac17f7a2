/*
 * Keeps one shared map from agent status code to display name, filled from a dictionary request
 * and read by getNameByCode. loadIfNeeded calls back at once when the map already has entries.
 * Otherwise it fetches the dictionary, replaces the map with the enabled entries and then calls
 * onSuccess. It calls onSuccess even when the body is empty, parsing throws or the request fails,
 * so callers always continue and fall back to numeric codes. clear empties the map, so the next
 * loadIfNeeded fetches again.
 */
package com.sobot.custom.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.monitorstatistic.LoginStatusBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录状态（agentStatus）字典缓存
 * 返回的 data 为 [{ "name": ..., "code": ..., "enabled": ... }, ...]
 * 仅缓存 enabled = 1 的项
 */
public class AgentStatusCache {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AgentStatusCache instance;

    /** agentStatus code → 名称映射，仅存 enabled=1 的项 */
    private final Map<Integer, String> nameMap = new HashMap<>();

    private AgentStatusCache() {}

    /**
     * synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized AgentStatusCache getInstance() {
        if (instance == null) {
            instance = new AgentStatusCache();
        }
        return instance;
    }

    public boolean isLoaded() {
        // Loaded state comes only from the map having entries. A dictionary with no enabled
        // entries counts as not loaded, so every later loadIfNeeded fetches again.
        return !nameMap.isEmpty();
    }

    /**
     * 加载状态字典（已缓存则直接回调）
     */
    public void loadIfNeeded(Object tag, ResultCallBack<Void> cb) {
        if (isLoaded()) {
            cb.onSuccess(null);
            return;
        }

        HttpUtilsTools.getDataWithHeaderV7ByGet(tag, null,
                BaseUrl.Url.getV7LoginStatusDict(), null, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            if (!TextUtils.isEmpty(body)) {
                                JsonObject json = new Gson().fromJson(body, JsonObject.class);
                                if (json.has("data") && !json.get("data").isJsonNull()) {
                                    List<LoginStatusBean> list = new Gson().fromJson(
                                            json.get("data"),
                                            new TypeToken<List<LoginStatusBean>>() {
                                            }.getType());
                                    // Cleared just before refilling, so codes that were disabled
                                    // since the last load drop out. When "data" is missing or
                                    // null, this step is skipped and the old entries stay.
                                    nameMap.clear();
                                    for (LoginStatusBean b : list) {
                                        // Only entries whose enabled value equals exactly 1 are
                                        // kept; every other value is skipped.
                                        if (b.getEnabled() == 1) {
                                            nameMap.put(b.getCode(), b.getName());
                                        }
                                    }
                                }
                            }
                            // Reached also when the body is empty or has no "data", leaving the
                            // map unchanged.
                            cb.onSuccess(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors are logged and still reported as success; names then
                            // fall back to numeric codes.
                            cb.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // 状态字典加载失败不阻塞主流程
                        cb.onSuccess(null);
                    }
                });
    }

    /**
     * 按 code 获取名称，找不到用数字 code 作兜底
     */
    public String getNameByCode(int code) {
        String name = nameMap.get(code);
        // The fallback is the code as text, e.g. an unknown code 3 yields "3", so callers never
        // get null.
        return name != null ? name : String.valueOf(code);
    }

    public void clear() {
        nameMap.clear();
    }
}
