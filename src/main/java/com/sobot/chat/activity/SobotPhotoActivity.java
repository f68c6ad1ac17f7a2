/*
 * Full-screen image viewer: it hands one string extra to SobotBitmapUtil for loading into the
 * large image view and finishes on any tap.
 */
package com.sobot.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.chat.R;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * Shows one picture full screen: the address or file path in the extra "imageUrL".
 * A tap anywhere closes it.
 */
public class SobotPhotoActivity extends AppCompatActivity {
    /**
     * The key is case-sensitive, so senders should use this constant.
     */
    public static final String EXTRA_IMAGE_URL = "imageUrL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_photo_activity);
        ImageView bigPhoto = findViewById(R.id.sobot_big_photo);
        String imageUrL = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // A null or empty value loads nothing, but taps still close the screen.
        if (imageUrL != null && imageUrL.length() > 0) {
            SobotBitmapUtil.display(this, imageUrL, bigPhoto);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        bigPhoto.setOnClickListener(close);
        // The root layout closes too, so taps beside the picture also end the screen.
        findViewById(R.id.sobot_rl).setOnClickListener(close);
    }
}
