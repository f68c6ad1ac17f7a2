/*
 * Shows online conversations as PushMessageModel rows with a batch-edit mode. setPatchEdit
 * switches the mode and refreshes the list. getViewType returns 1 in that mode and 0 otherwise, so
 * the list creates holders with the matching mode. Each holder also receives a summary flag read
 * from shared preferences at creation time.
 */
package com.sobot.custom.adapter;

import com.sobot.custom.model.PushMessageModel;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.viewHolder.talk.UserConversationOnlineViewHolder;

import java.util.List;

public class UserConversationOnlineAdapter extends UserConversationAdapter<PushMessageModel> {
    /**
     * Kept so holders can be created and preferences read with this context.
     */
    private Context mContext;

    public UserConversationOnlineAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public UserConversationOnlineAdapter(Context context, List<PushMessageModel> objects) {
        super(context, objects);
        this.mContext = context;
    }

    public UserConversationOnlineAdapter(Context context, PushMessageModel[] objects) {
        super(context, objects);
        this.mContext = context;
    }

    public boolean isPatchEdit() {
        return isPatchEdit;
    }

    /**
     * Refreshes every row so the new view type takes effect.
     */
    public void setPatchEdit(boolean patchEdit) {
        isPatchEdit = patchEdit;
        notifyDataSetChanged();
    }

    /**
     * False by default, which gives normal rows with view type 0.
     */
    private boolean isPatchEdit = false;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Read again each time a holder is created, defaulting to false when the key is missing.
        boolean canSummary = SharedPreferencesUtil.getBooleanData(mContext, "open_summary_flag", false);
        // isPatchEdit is passed in at creation; the view type follows the mode, so a mode change
        // creates new holders.
        return new UserConversationOnlineViewHolder(mContext, parent, canSummary, isPatchEdit);
    }

    @Override
    public int getViewType(int position) {
        // All positions share one view type, so every row is created in the current mode.
        return isPatchEdit ? 1 : 0;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Lets the base adapter bind the item data first.
        super.OnBindViewHolder(holder, position);
        final UserConversationOnlineViewHolder viewHolder = (UserConversationOnlineViewHolder) holder;
        if (isPatchEdit) {
            viewHolder.setIsRecyclable(isPatchEdit);
        }
    }
}
