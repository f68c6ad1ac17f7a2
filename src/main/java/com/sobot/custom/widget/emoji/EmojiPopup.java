/*
 * Builds a row of emoji TextViews once, in the constructor, and adds it to a face container found
 * from the anchor view. A tap forwards the tapped view to whichever listener is set at that
 * moment. No popup window is shown or dismissed; the row simply becomes a child of that container,
 * and each new instance adds another row.
 */
package com.sobot.custom.widget.emoji;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Emoji panel: fills the face container of the tool area with one row of emoji; a tap hands the
 * tapped TextView to the listener, which inserts its text.
 */
public class EmojiPopup {

    public interface EmojiSelectListener {
        void onEmojiSelected(View v);
    }

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE09",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F"};

    private EmojiSelectListener listener;

    public EmojiPopup(Activity activity, View anchor) {
        // The search starts from the anchor's parent when the anchor itself cannot hold children.
        // If no ll_face_container is found, the container itself is used; with neither, the
        // constructor stops and no emoji appear.
        View container = anchor;
        if (anchor != null && !(anchor instanceof ViewGroup) && anchor.getParent() instanceof ViewGroup) {
            container = (View) anchor.getParent();
        }
        ViewGroup face = container == null ? null : (ViewGroup) container.findViewById(com.sobot.custom.R.id.ll_face_container);
        if (face == null && container instanceof ViewGroup) {
            face = (ViewGroup) container;
        }
        if (face == null) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String e : EMOJI) {
            TextView tv = new TextView(activity);
            tv.setText(e);
            tv.setTextSize(24);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiSelected(v);
                    }
                }
            });
            // Zero width with weight 1 shares the row's width equally among the emoji.
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        face.addView(row);
    }

    public void setOnEmojiSelectListener(EmojiSelectListener listener) {
        this.listener = listener;
    }
}
