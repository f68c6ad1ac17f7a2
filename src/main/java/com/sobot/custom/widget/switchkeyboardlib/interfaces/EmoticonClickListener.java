/*
 * Callback for an emoticon click, flagging whether the user made it.
 */
package com.sobot.custom.widget.switchkeyboardlib.interfaces;

public interface EmoticonClickListener<T> {
    //veiw：需要点击view
    //byUser：是否用户点击表情
    void onEmoticonClick(T t, boolean byUser);
}
