/*
 * Shows summary templates by name, with a check icon visible only for templates whose select flag
 * is set. A row tap sets that template's flag to true and passes the template to the
 * DialogItemOnClick listener. The adapter never clears the flag on other templates and never
 * redraws rows itself. getList hands back the same list instance it was given, so the caller can
 * read the flags that taps have changed.
 */
package com.sobot.callsdk.v6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.DialogItemOnClick;

import java.util.List;

public class CallTemplateAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<SobotSummaryTemplate> list;
    private DialogItemOnClick listener;

    public CallTemplateAdapter(Context context, List<SobotSummaryTemplate> list, DialogItemOnClick listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    public List<SobotSummaryTemplate> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_select_exts, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SobotSummaryTemplate checkin = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null template leaves the recycled row's text, icon and earlier click handler
        // untouched.
        if (checkin != null) {
            vh.tv_ext.setText(checkin.getTemplateName());

            // Both branches are needed because rows are recycled, so a row that showed a checked
            // template must hide the icon for an unchecked one.
            if (checkin.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
            } else {
                vh.iv_exts.setVisibility(View.GONE);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set only when a listener exists, so with a null listener a tap
                    // changes nothing.
                    if (listener != null) {
                        checkin.setSelect(true);
                        listener.selectItem(checkin);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_ext;
        private ImageView iv_exts;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
