/*
 * Lets the user pick a quick-reply text and returns it to the caller. Reply groups come from the
 * preference cache under "replygrouplist". When that entry is missing or empty, they come instead
 * from a POST request whose callback holds this activity. buildTabs fills a horizontal strip with
 * one tab per group, and setupPager builds one QuickReplyItemFragment per group, so tab index and
 * page index match. Swiping to a page calls selectTab, which highlights and centers that page's
 * tab; choosing a reply in a fragment reaches onReplySelected, which sets the result and leaves.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.NewsFragmentPagerAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.fragment.QuickReplyItemFragment;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.ReplyGroupInfoModel;
import com.sobot.custom.utils.FormatUtils;
import com.sobot.custom.utils.NetworkUtils;
import com.sobot.custom.utils.PreferenceUtils;
import com.sobot.custom.widget.ColumnHorizontalScrollView;
import com.sobot.custom.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyActivity extends TitleActivity implements QuickReplyItemFragment.OnReplySelectedListener{

	/**顶部列表容器*/
	LinearLayout tabContainer;
	private int screenWidth;
	/**
	 * Index of the highlighted tab: buildTabs marks the tab at this position as selected, and
	 * selectTab updates it.
	 */
	private int selectedIndex = 0;
	private int itemWidth;
	/**当前显示的组*/
	List<ReplyGroupInfoModel> replyGroups;
	private ColumnHorizontalScrollView columnScrollView;
	private RelativeLayout columnLayout;
	private LinearLayout titleLayout;
	/**标签右边更多点击事件*/
	private LinearLayout moreColumnsLayout;
	/**多个页面容器*/
	private List<Fragment> fragments;
	TextView emptyView;
	private ImageView shadeLeft;
	private ImageView shadeRight;
	ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_quick_reply);
		initViews();	
	}
	
	private void initViews(){
		setTitle(R.string.quick_reply);
	    setRightButton(0, 0, false);
	    leftButton.setText("取消");
	    leftButton.setCompoundDrawables(null , null, null, null);
	    leftButton.setOnClickListener(new CancelClickListener(this));
		screenWidth =  FormatUtils.getScreenWidth(this);
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		moreColumnsLayout = (LinearLayout) findViewById(R.id.ll_more_columns);
		viewPager  = (ViewPager)findViewById(R.id.mViewPager);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);

		initData();
	}
	
	private void initData(){
				loadReplyGroups();
	}

	/**创建Fragment*/
	final void setupPager(){
		// replyGroups must already be assigned here, as loadReplyGroups does on the cache path, or
		// this line throws NullPointerException.
		int len = replyGroups.size();
		// An existing list is kept and appended to, so each call adds one more fragment per group.
		if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
		
		for (int i = 0; i < len; i++) {
			Bundle bundle = new Bundle();
			// Each fragment receives its group's id and name as arguments.
			bundle.putString("groupId",replyGroups.get(i).getGroupId());
			bundle.putString("groupName", replyGroups.get(i).getGroupName());
			QuickReplyItemFragment mainTab04 = new QuickReplyItemFragment();
			mainTab04.setArguments(bundle);
			fragments.add(mainTab04);
		}
		
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

   @Override
   public void onReplySelected(QuickReplyModel reply) {
	   if (reply != null) {
		   Intent intent = new Intent();
		   intent.putExtra("quick_reply_content",reply.getValue());
		   // Returns result code 200 with the reply's value under quick_reply_content; a null
		   // reply leaves the screen open and sets no result.
		   setResult(200,intent);
		   goBack();
	   }
   }

   @Override
   public void onRightButtonClick() {

   }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	/**选中的组的名称高亮，并将顶部导航中选中的组滚动到屏幕中间*/
	private void selectTab(int tab_postion) {
		selectedIndex = tab_postion;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Puts the tab's midpoint at mid-screen: for example, left 700, width 350 and screen
			// 1080 give 700 + 175 - 540 = 335.
			int scrollX = l + k / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
			
		}
		//判断是否选中
		for (int j = 0; j < tabContainer.getChildCount(); j++) {
			View checkView = tabContainer.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}
	
	/**滑动事件*/
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			selectTab(position);
		}
	}

	/**加载回复语组*/
	private void loadReplyGroups() {
		
		// This is an unchecked cast, so the cached object must be a List of ReplyGroupInfoModel;
		// any other type throws ClassCastException here or when elements are read.
		List<ReplyGroupInfoModel> replyGroupsPref = (List<ReplyGroupInfoModel>) PreferenceUtils.getObject(getApplicationContext(),"replygrouplist");
		if (replyGroupsPref!=null && replyGroupsPref.size()>0) {
			replyGroups = replyGroupsPref;
			//创建Tabs
			buildTabs();
			setupPager();

		}else {
			LoadingDialog.show(this);
			String url = "https://api.service.example/chat/sdk/admin/v1/replyGroupList.action";
			// The POST has no parameters, and the callback is handed this activity.
			NetworkUtils.sendRequest(this, com.lidroid.xutils.d.b.c_2.a_2.POST, url,
					null, new ReplyGroupCallback(this));
		}
	}

	/***创建公共组标签*/
	final void buildTabs() {
		// The strip is cleared first so a rebuild does not stack tabs; child index i then equals
		// group index i.
		tabContainer.removeAllViews();
		int itemCount = replyGroups.size();

		if(itemCount>0){
			titleLayout.setVisibility(View.VISIBLE);
			// Fixed tab width in pixels. With no groups it keeps its earlier value, but the loop
			// below then adds nothing.
			itemWidth = 350;
		}
		columnScrollView.setupColumns(QuickReplyActivity.this, screenWidth, tabContainer, shadeLeft,
				shadeRight, moreColumnsLayout, columnLayout);
		
		for (int i = 0; i<itemCount;i++){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView tabView = new TextView(this);
			tabView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(5, 5, 5, 5);
			// The view id equals the group's position in replyGroups, which ties each tab to its
			// page.
			tabView.setId(i);
			tabView.setSingleLine();
			tabView.setEllipsize(TextUtils.TruncateAt.END);
				ReplyGroupInfoModel group = replyGroups.get(i);
				tabView.setText(group
						.getGroupName());
				
	        tabView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (selectedIndex == i) {
				tabView.setSelected(true);
			}
			// Each tab gets its own listener object, built with this activity.
			tabView.setOnClickListener(new ReplyGroupClickListener(this));
			tabContainer.addView(tabView, i, params);
		}
	}
}
