/*
 * Binds a list of goods into recycled rows and makes a tap on a row open that goods item's link in
 * a viewer app. The constructor fixes the list and the background choice. Each bind fills the four
 * views from one goods item and sets a new click listener, so a recycled row always acts on the
 * goods it now shows.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.customcard.ChatCustomGoods;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of a card message: picture, name, price and description; a tap opens the goods link.
 */
public class AiCardAdapter extends RecyclerView.Adapter<AiCardAdapter.GoodsHolder> {

    private final Context context;
    private final List<ChatCustomGoods> list;
    private final boolean isTransBg;

    public AiCardAdapter(Context context, List<ChatCustomGoods> list, boolean isTransBg) {
        this.context = context;
        // A null list becomes an empty one, so counting and binding need no null checks; a given
        // list is kept as it is, so changes to it show after a notify.
        this.list = list == null ? new ArrayList<ChatCustomGoods>() : list;
        this.isTransBg = isTransBg;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_card_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final ChatCustomGoods goods = list.get(position);
        // Set on every bind because rows are recycled.
        holder.itemView.setBackgroundColor(isTransBg ? Color.TRANSPARENT : Color.WHITE);
        holder.name.setText(goods.getCustomCardName());
        String amount = goods.getCustomCardAmount();
        // The price is blank when there is no amount; otherwise the symbol, or nothing when it is
        // null, goes before the amount. For example, symbol "$" and amount "12.50" give "$12.50".
        holder.price.setText(TextUtils.isEmpty(amount) ? "" : (goods.getCustomCardAmountSymbol() == null ? "" : goods.getCustomCardAmountSymbol()) + amount);
        holder.desc.setText(goods.getCustomCardDesc());
        // Loading is skipped when the goods item has no thumbnail address.
        if (!TextUtils.isEmpty(goods.getCustomCardThumbnail())) {
            SobotBitmapUtil.display(context, goods.getCustomCardThumbnail(), holder.pic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(goods.getCustomCardLink())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goods.getCustomCardLink()));
                    // NEW_TASK is required because context need not be an activity, and starting
                    // an activity from a context that is not an activity without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Checked first, so a link that no installed app can open is ignored instead
                    // of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding only sets their contents.
     */
    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;
        final TextView price;
        final TextView desc;

        GoodsHolder(View v) {
            super(v);
            pic = (ImageView) v.findViewById(R.id.iv_ai_card_goods_pic);
            name = (TextView) v.findViewById(R.id.tv_ai_card_goods_name);
            price = (TextView) v.findViewById(R.id.tv_ai_card_goods_price);
            desc = (TextView) v.findViewById(R.id.tv_ai_card_goods_desc);
        }
    }
}
