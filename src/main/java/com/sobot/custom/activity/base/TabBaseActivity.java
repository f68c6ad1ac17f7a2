/*
 * Builds a screen whose body is a ViewPager, where the inherited top bar shows either a plain
 * title or a two-button RadioGroup switcher. In initChildAcitvity a subclass supplies tab names
 * and fragments through a Builder from setUpTabConfig, and these feed a BaseViewPageAdapter.
 * Checking a radio button moves the pager, and swiping the pager restyles and checks the matching
 * button through switchTabName, so both controls stay in step. One tab shows its name as the
 * title. Two or more use the first two names as button labels. getString looks keys up in
 * SobotStringResource first and falls back to Android string resources.
 */
package com.sobot.custom.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.adapter.base.BaseViewPageAdapter;
import com.sobot.custom.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract  class TabBaseActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Protected so subclasses can reach the pager in onChildViewInit or later, for example to
     * change the current page.
     */
    protected ViewPager vp_select_tab;
    private Builder builder;
    /**
     * Taken from the builder in initChildAcitvity, so getTabName and setTab1Name are only
     * meaningful after that method has run.
     */
    private List<String> tabNameList;

    @Override
    public void initChildAcitvity() {
        setContentView(R.layout.activity_tab_base);
        vp_select_tab = (ViewPager) findViewById(R.id.vp_select_tab);
        showLeftView(0,true);
        top_radiogroup.setVisibility(View.VISIBLE);
        ll_top_nomal.setVisibility(View.GONE);
        // The returned builder must have had addTabName called at least once, because tabNameList
        // is null until then and size() is called on it right away.
        builder = setUpTabConfig();
        tabNameList = builder.tabNameList;
        // With a single tab the switcher is hidden and the name becomes the title, so setTab1Name
        // later writes to the title too.
        if(tabNameList.size()==1){
            top_radiogroup.setVisibility(View.GONE);
            setTitle(tabNameList.get(0));
        }else{
            // Gives the first button the selected background at start, since page 0 is shown first
            // and no page-change event fires for it.
            btnOnline.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
            btn_group.setOnCheckedChangeListener(this);
            btnOnline.setText(getTabName(0));
            btnHistory.setText(getTabName(1));
        }
        // Names and fragments are passed as two separate lists, so the Builder calls must add them
        // in matching order.
        BaseViewPageAdapter adapter = new BaseViewPageAdapter(getApplicationContext(), getSupportFragmentManager(), tabNameList, builder.fragmentList);
        vp_select_tab.setAdapter(adapter);
        vp_select_tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step when the user swipes instead of tapping.
                switchTabName(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs last, after the adapter is attached, so overrides can use vp_select_tab and the tab
        // buttons.
        onChildViewInit();

    }

    /**
     * Empty by default, and subclasses override it for extra setup.
     */
    public void onChildViewInit() {

    }
    /**
     * Each list is created on first use, so a list that is never added to stays null.
     */
    public static class Builder{

        public List<String> tabNameList;
        public List<BaseFragment> fragmentList;

        public Builder addTabName(String tabName){
            if(tabNameList==null){
                tabNameList = new ArrayList<>();
            }
            tabNameList.add(tabName);
            return this;
        }
        public Builder addTabFragment(BaseFragment fragment){
            if(fragmentList==null){
                fragmentList = new ArrayList<>();
            }
            fragmentList.add(fragment);
            return this;
        }
    }
    /**
     * Called once per initChildAcitvity, and its result decides whether the screen uses a title or
     * the two-button switcher.
     */
    public abstract Builder setUpTabConfig();
    public void setTab1Name(String name){
        // Mirrors the single-tab check in initChildAcitvity, where the switcher is hidden and the
        // name must go to the title instead.
        if(tabNameList.size()<2){
            setTitle(name);
        }else{
            btnOnline.setText(name);
        }
    }
    public void setTab2Name(String name){
        btnHistory.setText(name);
    }
    /**
     * Returns null when the index is out of range, for example index 2 with two names, or any
     * index when the list is empty.
     */
    private String getTabName(int index){
        if(tabNameList!=null&&tabNameList.size()>0&&(tabNameList.size()-1)>=index){
            return tabNameList.get(index);
        }
        return null;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other checked id is ignored, so only two pages can be reached by tapping.
        if (checkedId == R.id.btn_on_line) {
            switchTabName(0);
            vp_select_tab.setCurrentItem(0);
        } else if (checkedId == R.id.btn_history) {
            switchTabName(1);
            vp_select_tab.setCurrentItem(1);
        }
    }

    /**
     * Position 0 styles the first button as selected, and every other position styles the second.
     * Only the position-0 branch also re-shows the radio group and hides the plain title row.
     */
    private void switchTabName(int position) {
        if (position == 0) {
            btnOnline.setChecked(true);
            btnOnline.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
            btnOnline.setTextColor(getResources().getColor(R.color.sobot_wenzi_green_to_black_color));
            btnHistory.setTextColor(getResources().getColor(R.color.sobot_white_wenzi_color));
            btnHistory.setBackgroundResource(R.drawable.btn_history_shape_selector);
            top_radiogroup.setVisibility(View.VISIBLE);
            ll_top_nomal.setVisibility(View.GONE);
        } else {
            btnHistory.setChecked(true);
            btnHistory.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
            btnHistory.setTextColor(getResources().getColor(R.color.sobot_wenzi_green_to_black_color));
            btnOnline.setTextColor(getResources().getColor(R.color.sobot_white_wenzi_color));
            btnOnline.setBackgroundResource(R.drawable.btn_history_shape_selector);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * With key "x", a non-empty SobotStringResource value wins. Otherwise the resource named "x"
     * of type string in this package is used, and an empty or null lookup is returned when neither
     * exists.
     */
    @Override
    public String getString(String key) {
        String langString = SobotStringResource.getString(key);
        if(TextUtils.isEmpty(langString)) {
            // getIdentifier returns 0 when no such resource exists, hence the res>0 check.
            int res = getResources().getIdentifier(key, "string",
                    getPackageName());
            if(res>0)
                langString = getString(res);
        }
        return langString;
    }
}
