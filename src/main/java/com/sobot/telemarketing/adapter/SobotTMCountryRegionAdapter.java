/*
 * Binds each country or region entry to a row of the shared selection layout and reports taps to
 * the dialog's CountryRegionListener. Selection lives in each entry's own select flag: binding
 * shows the mark from that flag, and a tap sets it before calling the listener. getList hands back
 * the same list, so the owner can change flags on it and then notify.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMCountryDialog;

import java.util.List;

/**
 * Lists countries or regions as the name plus "+" and the calling code, with a mark on the
 * selected one.
 */
public class SobotTMCountryRegionAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<SobotCountryRegion> list;
    /**
     * May be null; then taps neither set the flag nor report anything.
     */
    private SobotTMCountryDialog.CountryRegionListener listener;

    /**
     * Returns the live list the rows read, not a copy, so flags changed through it show after a
     * notify call.
     */
    public List<SobotCountryRegion> getList() {
        return list;
    }

    public SobotTMCountryRegionAdapter(Context context, List<SobotCountryRegion> list, SobotTMCountryDialog.CountryRegionListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_exts, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SobotCountryRegion country = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null entry is skipped, leaving the row's text, mark and click listener as the recycled
        // view had them.
        if (country != null) {
            // Two spaces separate the name from the code, for example "Canada  +1".
            vh.tv_ext.setText(country.getName() + "  +" + country.getCallingCode());
            // Both branches set the mark, so a recycled row doesn't keep another entry's mark.
            if (country.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
            } else {
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The entry is marked selected only when a listener exists. Clearing other
                        // entries' flags is left to the listener.
                        country.setSelect(true);
                        // Setting the flag doesn't redraw the row; the mark appears only once the
                        // adapter is notified and rebinds.
                        listener.selectCountryRegion(country);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; size is called on it directly.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ext;

        private ImageView iv_exts;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = (TextView) itemView.findViewById(R.id.tv_ext);
            iv_exts = (ImageView) itemView.findViewById(R.id.iv_exts);
        }
    }
}
