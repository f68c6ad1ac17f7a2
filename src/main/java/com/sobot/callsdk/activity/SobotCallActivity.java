/*
 * Hosts the call screen. It reads the "callV6Flag" intent extra and puts either the V6 call
 * fragment or the other call fragment into the sobot_call_contentFrame container. If the fragment
 * manager has already restored a fragment there, that one is reused instead.
 */
package com.sobot.callsdk.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.fragment.SobotCallFragment;
import com.sobot.callsdk.v6.fragment.SobotCallV6Fragment;

/**
 * 通话页面
 */
public class SobotCallActivity extends SobotCallBaseActivity {

    private SobotCallV6Fragment callV6Fragment;
    private SobotCallFragment callFragment;
    private int callV6Flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so saved-state data is read ahead of the base class's
        // language and service setup.
        initBundleData(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_main;
    }

    @Override
    protected void initView() {
        // 添加通话Fragment
        callV6Flag = getIntent().getIntExtra("callV6Flag", 0);
        // Only an extra of exactly 1 picks the V6 fragment. A missing extra defaults to 0, so it
        // picks the other fragment.
        if (callV6Flag == 1) {
            // After the process is killed and recreated, the fragment manager restores the
            // fragment already in the container. Looking it up first avoids adding a second copy
            // on top of it.
            callV6Fragment = (SobotCallV6Fragment) getSupportFragmentManager().findFragmentById(getResId("sobot_call_contentFrame"));
            if (callV6Fragment == null) {
                //出现被杀 重建时 不在销毁该Fragment
                callV6Fragment = SobotCallV6Fragment.newInstance(8888);
                addFragmentToActivity(getSupportFragmentManager(), callV6Fragment, getResId("sobot_call_contentFrame"));
            }
        } else {
            callFragment = (SobotCallFragment) getSupportFragmentManager().findFragmentById(getResId("sobot_call_contentFrame"));
            if (callFragment == null) {
                callFragment = SobotCallFragment.newInstance(8888);
                addFragmentToActivity(getSupportFragmentManager(), callFragment, getResId("sobot_call_contentFrame"));
            }
        }
    }

    /**
     * 添加fragment
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     * @param frameId         the frame id
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in frameId before adding this one. commit queues
        // the transaction rather than running it at once.
        transaction.replace(frameId, fragment);
        transaction.commit();
    }


    @Override
    protected void initData() {
    }


}
