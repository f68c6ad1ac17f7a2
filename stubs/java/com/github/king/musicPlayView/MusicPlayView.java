// Stands in for the music player view of com.github.king (not served by Maven Central): the ticket
// detail only lays it out; playing audio is a device job, so this view just holds the URL.
package com.github.king.musicPlayView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MusicPlayView extends View {
    private String url;

    public MusicPlayView(Context context) {
        super(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
