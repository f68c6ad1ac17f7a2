/*
 * Shows customer records on a merge screen as a RecyclerView list, one card per customer, with the
 * row at a selected index marked as the master record. The constructor copies the given list. The
 * selected index changes through setSelectIdex or a row tap, and either one redraws every row.
 * Each bind fills the name, phone and email text with "--" fallbacks and wires taps to an optional
 * listener: a row tap reports the item and its position, and the eye icon asks for its details.
 */
package com.sobot.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.common.model.SobotEncryptTel;
import com.sobot.crm.R;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：合并客户适配器
 */
public class SobotMergCustomerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The adapter's own list, never null, so getItemCount always returns its size.
     */
    private ArrayList<SobotCustomerModel> mList;
    private OnItemClickListener itemClickListener;

    private SobotCustomerModel mainCustomer;

    /**
     * Position of the row shown as the master record. It starts at 0, so the first row is marked
     * until changed, and it is never checked against the list size.
     */
    private int selectIdex;


    public SobotMergCustomerAdapter(Context context, ArrayList<SobotCustomerModel> list, SobotCustomerModel mainCustomer) {
        this.mContext = context;

        // A null or empty argument leaves an empty list. Otherwise the items are added in the
        // caller's order.
        mList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }

        this.mainCustomer =mainCustomer;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectIdex(int selectIdex) {
        this.selectIdex = selectIdex;
        // Every row is rebound because both the old and the new selected row must be redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_merge_customer, parent, false);
        return new MergeCustomerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder Vh, int position) {
        final RecyclerView.ViewHolder vh = Vh;
        final SobotCustomerModel modelResult = mList.get(position);
        MergeCustomerViewHolder myViewHolder = (MergeCustomerViewHolder) vh;
        myViewHolder.tv_name.setText(modelResult.getNick());
        List<SobotEncryptTel> encryptTels = modelResult.getTelList();
        StringBuilder phoneSubmitSb = new StringBuilder();
        phoneSubmitSb.append(mContext.getResources().getString(R.string.sobot_phone_string)).append("：");
        // A non-empty plain tel wins. Otherwise each encrypted tel is joined with ";", and if
        // there are none the line shows "--". For example, with no plain tel and entries A and B,
        // the line reads label："A;B".
        if (SobotStringUtils.isNoEmpty(modelResult.getTel())) {
            phoneSubmitSb.append(modelResult.getTel());
        } else {
            if (encryptTels != null && encryptTels.size() > 0) {
                for (int i = 0; i < encryptTels.size(); i++) {
                    phoneSubmitSb.append(encryptTels.get(i).getTel());
                    if (i < encryptTels.size() - 1) {
                        phoneSubmitSb.append(";");
                    }
                }
            } else {
                phoneSubmitSb.append("--");
            }
        }
        myViewHolder.tv_phone.setText(phoneSubmitSb.toString());

        // An empty or null email is shown as "--" after the label.
        String emailSubmitSb = new StringBuilder().append(mContext.getResources().getString(R.string.sobot_email_string)).append("：")
                .append(!SobotStringUtils.isEmpty(modelResult.getEmail()) ? modelResult.getEmail() : "--").toString();
        myViewHolder.tv_email.setText(emailSubmitSb);

        // Only the first row shows the status label. It reads as edit when the model has a
        // non-empty id and as create otherwise.
        myViewHolder.tv_status.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (SobotStringUtils.isNoEmpty(modelResult.getId())) {
            /**编辑*/
            myViewHolder.tv_status.setText(R.string.crm_merge_customers_status_edit);
        } else {
            /**新建*/
            myViewHolder.tv_status.setText(R.string.crm_merge_customers_status_create);
        }

        /**
         * 1：展示主要客户的记录
         * */
        if (position == selectIdex) {
            // The selected row gets the selected state and shows the master-record label. The
            // check icon is hidden in both branches.
            myViewHolder.work_order_category_small_rl.setSelected(true);
            myViewHolder.iv_check.setVisibility(View.GONE);
            myViewHolder.tv_master_record.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so unselected rows keep the same
            // layout as the selected one.
            myViewHolder.tv_master_record.setVisibility(View.INVISIBLE);
            myViewHolder.iv_check.setVisibility(View.GONE);
            myViewHolder.work_order_category_small_rl.setSelected(false);
        }

        // Listeners are set again on every bind and replace those from the item this holder showed
        // before. Each one reads the holder's position at click time rather than using the bound
        // position.
        myViewHolder.iv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    int index = vh.getAdapterPosition();
                    if (itemClickListener != null) {
                        itemClickListener.onItemDetail(modelResult, index);
                    }
                }
            }
        });

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being removed. In that case no row matches and the listener receives -1.
                selectIdex = vh.getAdapterPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(modelResult, selectIdex);
                }
                // A full refresh redraws the previously selected row and the newly selected one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Callbacks for row taps and eye-icon taps. Both receive the bound model and the holder's
     * current adapter position.
     */
    public interface OnItemClickListener {
        /**
         * 点击了条目
         *
         * @param model
         * @param index
         */
        void onItemClick(SobotCustomerModel model, int index);

        /**
         * 查看详情
         *
         * @param model
         * @param index
         */
        void onItemDetail(SobotCustomerModel model, int index);
    }

    /**
     * Looks up each child view once per inflated item, so later binds reuse the references.
     */
    class MergeCustomerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout work_order_category_small_rl;
        private ImageView iv_eye, iv_check;
        private TextView tv_name, tv_status, tv_email, tv_phone,tv_master_record;

        MergeCustomerViewHolder(View view) {
            super(view);
            work_order_category_small_rl = view.findViewById(R.id.work_order_category_small_rl);
            iv_eye = view.findViewById(R.id.iv_eye);
            iv_check = view.findViewById(R.id.iv_check);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);
            tv_email = view.findViewById(R.id.tv_email);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_master_record =view.findViewById(R.id.tv_master_record);
        }
    }

    /**
     * Wraps non-empty text in an HTML font tag with a fixed color. Null or empty input gives "".
     */
    private String getColorStr(String str) {
        if (!TextUtils.isEmpty(str)) {
            return "<font color='#09aeb0' >" + str + "</font>";
        }
        return "";
    }

}
