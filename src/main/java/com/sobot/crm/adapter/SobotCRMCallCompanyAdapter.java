/*
 * Lists companies in a RecyclerView for picking one: each row shows the company name with the
 * first occurrence of the current search text coloured, and a check image only on the row whose id
 * equals the preselected company's id. The search text lives in a field that setDate sets and that
 * is read only at bind time, so callers must rebind after changing it, because the adapter never
 * notifies itself. A tap passes the row's model to the dialog listener, which decides what
 * choosing means. The adapter's own selected company is final and never changes.
 */
package com.sobot.crm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.weight.dialog.SobotDialogItemOnClick;
import com.sobot.crmlibrary.model.EnterPriseModel;

import java.util.List;

/**
 * Companies of the company picker; the searched text is highlighted and the chosen company checked.
 */
public class SobotCRMCallCompanyAdapter extends RecyclerView.Adapter<SobotCRMCallCompanyAdapter.MyViewHolder> {
    private final Activity activity;
    private final List<EnterPriseModel> list;
    private final EnterPriseModel selected;
    private final SobotDialogItemOnClick listener;
    /**
     * Null or empty means no highlighting. It is read on each bind.
     */
    private String searchText;

    public SobotCRMCallCompanyAdapter(Activity activity, List<EnterPriseModel> list, EnterPriseModel selected, SobotDialogItemOnClick listener) {
        this.activity = activity;
        this.list = list;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * The text the shown companies were searched with.
     */
    public void setDate(String searchText) {
        this.searchText = searchText;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.sobot_item_select_common, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final EnterPriseModel model = list.get(position);
        // A null name becomes empty, so the SpannableString and indexOf always have a string to
        // work on.
        String name = model.getEnterpriseName() == null ? "" : model.getEnterpriseName();
        SpannableString span = new SpannableString(name);
        if (!TextUtils.isEmpty(searchText)) {
            // Only the first match is coloured, and matching is case-sensitive. For example, name
            // "Acme Acme" with search "Acme" gives start 0, so only characters 0 to 4 are
            // coloured.
            int start = name.indexOf(searchText);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#0DAEAF")), start, start + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tv_ext.setText(span);
        // A null selected company or a null selected id checks no row, so models with null ids
        // never show as chosen.
        boolean isSelected = selected != null && selected.getId() != null && selected.getId().equals(model.getId());
        holder.iv_exts.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener that captures this row's model, so a recycled view reports
        // the model it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ext;
        ImageView iv_exts;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
