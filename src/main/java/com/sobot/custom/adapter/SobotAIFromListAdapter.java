/*
 * Shows source titles in recycled rows and passes the tapped source to a listener the caller
 * supplies; the adapter opens nothing itself. Each bind captures the item for its position, so a
 * recycled row reports the item it currently shows.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.SobotAiLinkInfo;

import java.util.List;

/**
 * The sources an AI answer was built from (web pages, files), one title per row.
 */
public class SobotAIFromListAdapter extends RecyclerView.Adapter<SobotAIFromListAdapter.LinkHolder> {

    /**
     * Called when a row is tapped, with the source object bound to that row.
     */
    public interface RobotItemOnClick {
        void onItemClick(SobotAiLinkInfo data);
    }

    private final Context context;
    private final List<SobotAiLinkInfo> list;
    private final RobotItemOnClick onClick;

    public SobotAIFromListAdapter(Context context, List<SobotAiLinkInfo> list, RobotItemOnClick onClick) {
        this.context = context;
        // Kept as given; a null list yields zero rows.
        this.list = list;
        this.onClick = onClick;
    }

    @Override
    public LinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_from_link, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkHolder holder, int position) {
        final SobotAiLinkInfo data = list.get(position);
        holder.title.setText(data.getReferenceTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (onClick != null) {
                    onClick.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the title view, found once per inflated row.
     */
    static class LinkHolder extends RecyclerView.ViewHolder {
        final TextView title;

        LinkHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_ai_from_title);
        }
    }
}
