/*
 * Binds a list of OnLineService records into rows that show an avatar, a name, a status label, a
 * current/maximum count and the joined group names. getView reuses each row's view holder, derives
 * the status text from the status number and status code, and joins the group list into one
 * string. Row taps and taps on the group-name "more" link go out through two callback interfaces,
 * which the caller sets with setOnItemClick and setOnGroupNameClick. Tapping the count opens a
 * small popup placed relative to the tapped view, and the popup's own button closes it.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.model.OnLineService;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class OnLineCustomServiceAdapter extends BaseAdapter {
    private List<OnLineService> list = new ArrayList<OnLineService>();
    private Context mContext;
    private OnItemClick mOnItemClick;
    /**
     * Receives the whole joined group-name string when the "more" link is tapped. The click
     * handler calls it directly, so set it before rows can be tapped.
     */
    private OnGroupNameClick onGroupNameClick;

    public OnLineCustomServiceAdapter(Context context, List<OnLineService> list) {
        this.list = list;
        mContext = context;
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick=onItemClick;
    }

    public void setOnGroupNameClick(OnGroupNameClick click){
        this.onGroupNameClick=click;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list yields zero rows.
        if (list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if (convertView == null) {
            // Child views are inflated and looked up only for a new row. Recycled rows reuse the
            // holder stored in the view's tag.
            convertView = View.inflate(mContext,
                    R.layout.online_custom_layout, null);
            mViewHolder = new MyViewHolder();
            mViewHolder.imgHead = (SobotImageView) convertView.findViewById(R.id.img_online_custom_head);

            mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_online_custom_name);
            mViewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_online_custom_status);
            mViewHolder.btn = (TextView) convertView.findViewById(R.id.btn_sum);
            mViewHolder.skillName = (TextView) convertView.findViewById(R.id.tv_online_custom_skill_name);
            mViewHolder.skillNameMore = (TextView) convertView.findViewById(R.id.tv_online_custom_more);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Loads the agent's face image into the avatar view, passing the default customer-service
        // avatar for both fallback arguments.
        SobotBitmapUtil.display(mContext, list.get(position).getFace(), mViewHolder.imgHead, R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
        OnLineService mService = list.get(position);
        String strStatus = "";
        // Status 1 gives the online label. Status 2 is refined by the status code: codes "3" to
        // "7" each pick their own string, and any other code, null included, falls back to the
        // busy label. Any other status leaves the text empty.
        if (1 == mService.getStatus()) {
            strStatus = mContext.getResources().getString(R.string.custom_online);
        } else if (2 == mService.getStatus()) {
            String status = mService.getStatusCode();
            if ("3".equals(status)) {
                strStatus = mContext.getResources().getString(R.string.custom_little_rest);
            } else if ("4".equals(status)) {
                strStatus = mContext.getResources().getString(R.string.custom_training);
            } else if ("5".equals(status)) {
                strStatus = mContext.getResources().getString(R.string.custom_metting);
            } else if ("6".equals(status)) {
                strStatus = mContext.getResources().getString(R.string.custom_dining);
            } else if ("7".equals(status)) {
                strStatus = mContext.getResources().getString(R.string.custom_activi);
            } else {
                strStatus = mContext.getResources().getString(R.string.custom_busy);
            }
        }
        mViewHolder.tvName.setText(list.get(position).getUname());
        // The parenthesised status is written only when a label was chosen.
        if (!TextUtils.isEmpty(strStatus)) {
            mViewHolder.tvStatus.setText("(" + strStatus + ")");
        }
        // The current count is wrapped in a font tag, so Html.fromHtml renders it in a lighter
        // color, followed by a slash and the maximum. For example, count 3 and max 5 read as 3 /
        // 5.
        String temp = "  <font  color=\"#aaaaaa\">" + list.get(position).getCount() + "</font>  ";
        mViewHolder.btn.setText(Html.fromHtml(temp + "/ " + list.get(position).getMaxcount()));
        mViewHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopWindows(v, "", -130, 35);
            }
        });

        // 显示分组
        StringBuilder str = new StringBuilder();
        String nameStr=null;
        // Joins the group names with full-width commas, then cuts the trailing comma. For example,
        // [A, B] gives "A，B，" and then "A，B". A null group list leaves nameStr null.
        if(list.get(position).getGroupName() != null) {
            for (int j = 0; j < list.get(position).getGroupName().size(); j++) {
                str.append(list.get(position).getGroupName().get(j) + "，");
            }
            nameStr=str.toString();
            if (!TextUtils.isEmpty(nameStr) && nameStr.length() > 1) {
                nameStr = nameStr.substring(0, nameStr.length() - 1);
            }
        }
        // Rows without any group name show the placeholder "无".
        if(!TextUtils.isEmpty(nameStr)){
            mViewHolder.skillName.setText(nameStr);
        }else{
            mViewHolder.skillName.setText("无");
        }
        // The "more" link appears only when the joined names are longer than 10 characters. An
        // 11-character string shows it; a 10-character string hides it.
        if(TextUtils.isEmpty(nameStr) || nameStr.length() <= 10){
            mViewHolder.skillNameMore.setVisibility(View.GONE);
        }else{
            mViewHolder.skillNameMore.setVisibility(View.VISIBLE);
        }
        // Copied into a final local so the anonymous listener captures this bind's string.
        final String finalStr = nameStr;
        mViewHolder.skillNameMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalStr)) {
                    onGroupNameClick.onClick(finalStr);
                }
            }
        });

        // The listener is replaced on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.onClick(position);
            }
        });
        return convertView;
    }

    private static class MyViewHolder {
        private SobotImageView imgHead;
        private TextView tvName, tvStatus, btn;
        private TextView skillName;
        private TextView skillNameMore;
    }

    /**
     * Shows the popup layout as a focusable, wrap-content window with a transparent background,
     * placed on screen relative to the view v.
     */
    private void showPopWindows(View v, String str, int left, int top) {
        // 加载视图
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_online_custom_long_press, null);
        final PopupWindow mPopWindow = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

        // The popup is measured before it is shown, so its size can centre it over v. x = v's
        // screen x + half v's width − half the popup width + left, and y = v's screen y + half the
        // popup height + top. For example, v at x 100 and 60 wide, a popup 80 wide and left −130
        // give 100 + 30 − 40 − 130 = −40.
        mPopView.measure(150, 150);
        int width = mPopView.getMeasuredWidth();
        int height = mPopView.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] + v.getWidth() / 2 - width / 2 + left,
                location[1] + height / 2 + top);
        mPopWindow.update();

        mPopView.findViewById(R.id.tv_copy_txt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The copy button only closes the popup.
                if (mPopWindow != null)
                    mPopWindow.dismiss();
            }
        });
    }

    public interface OnItemClick{
        void onClick(int position);
    }

    public interface OnGroupNameClick{
        void onClick(String name);
    }
}
