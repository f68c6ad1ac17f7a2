/*
 * Base fragment for CRM screens. It creates a CRM service object in onCreate and resolves strings
 * by key. Subclasses can use zhiChiApi once onCreate has run, and needRefresh flags whether data
 * must be requested again.
 */
package com.sobot.crm.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.sobot.common.utils.SobotStringResource;
import com.sobot.crmlibrary.api.SobotCRMService;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;

public class SobotCRMBaseFragment extends SobotBaseFragment {
    public SobotCRMService zhiChiApi;

    /**
     * 是否需要接口请求数据
     */
    public boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (zhiChiApi == null) {
            // The creation is checked again under a lock held on the activity class object.
            synchronized (SobotCRMBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotCRMServiceFactory.createZhiChiApi(getSobotActivity());
                }
            }
        }
    }

    @Override
    public String getString(String key) {
        // The dynamic string table is tried first.
        String s = SobotStringResource.getString(key);
        /*如果动态字段不存在再次去资源文件获取,兼容动态字段没有的字符创*/
        if (TextUtils.isEmpty(s)) {
            // getIdentifier returns 0 when no string resource has this name. In that case the
            // empty or null result from the dynamic table is returned.
            int id = getResources().getIdentifier(key, "string", getSobotActivity().getPackageName());
            if (id > 0) {
                s = getString(id);
            }
        }
        return s;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
