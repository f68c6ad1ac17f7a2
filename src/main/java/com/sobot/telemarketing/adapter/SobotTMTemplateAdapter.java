/*
 * Shows summary templates as rows that carry the template name and a check image, visible only
 * while that template's isSelect() is true. Tapping a row, when a listener was given, marks that
 * template selected and passes it to SobotTMItemOnClick.selectItem. The adapter neither clears
 * other templates' flags nor refreshes rows itself, so unselecting and redrawing fall to the
 * caller, which can reach the backing list through getList().
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMItemOnClick;

import java.util.List;

public class SobotTMTemplateAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotSummaryTemplate> list;
    private SobotTMItemOnClick listener;

    public SobotTMTemplateAdapter(Context context, List<SobotSummaryTemplate> list, SobotTMItemOnClick listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Returns the same list object the adapter displays, so changes made through it show up after
     * the caller notifies the adapter.
     */
    public List<SobotSummaryTemplate> getList() {
        return list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes the parent's layout params without attaching, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_exts, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        SobotSummaryTemplate checkin = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null entry gets no text, visibility or click handler here.
        if (checkin != null) {
            vh.tv_ext.setText(checkin.getTemplateName());
            if (checkin.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
            } else {
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The flag is set before the callback, so the listener already sees the
                        // template as selected; with no listener, nothing changes.
                        checkin.setSelect(true);
                        listener.selectItem(checkin);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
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
