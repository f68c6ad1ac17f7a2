/*
 * Previews one album video as a still frame with a play button, and plays it in a VideoView when
 * the button or the video is tapped. The AlbumFile comes in the argument Bundle. initView draws
 * the preview through the album loader when a thumbnail path exists, and otherwise from a frame
 * taken with MediaMetadataRetriever. initView also tries to prepare a separate MediaPlayer on the
 * VideoView's surface, and that player's size callbacks resize the VideoView to the video's aspect
 * ratio. onPause pauses playback and shows the play button again, and onDestroyView suspends the
 * VideoView.
 */
package com.sobot.album.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.sobot.album.AlbumFile;
import com.sobot.album.R;
import com.sobot.album.SobotAlbum;
import com.sobot.utils.SobotStringUtils;

public class VideoFragment extends Fragment {

    private AlbumFile mAlbum;
    private VideoView mVideoView;
    private ImageView mIvPreview, mIvPlay;
    /**
     * Written by the worker thread in setFirstFrameDrawable and read by mHandler when it handles
     * the message.
     */
    private Bitmap firstFrame;
    /**
     * A player separate from the VideoView's own. It is created only when initView finds a valid
     * surface.
     */
    private MediaPlayer mMediaPlayer;
    private View mRootView;

    public static VideoFragment getInstance(AlbumFile file) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mAlbum", file);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            mAlbum = bundle.getParcelable("mAlbum");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_video_item, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mVideoView = (VideoView) mRootView.findViewById(R.id.fragment_preview_video);
        mIvPreview = (ImageView) mRootView.findViewById(R.id.fragment_preview_first_frame);
        mIvPlay = (ImageView) mRootView.findViewById(R.id.fragment_preview_play_img);
        // With no album, the views stay as the layout defines them and no listeners are attached.
        if (mAlbum != null) {
            // A thumbnail path lets the configured album loader draw the preview. Otherwise a
            // frame is decoded here, on the calling thread.
            if (SobotStringUtils.isNoEmpty(mAlbum.getThumbPath())) {
                SobotAlbum.getAlbumConfig().getAlbumLoader().load(mIvPreview, mAlbum);
            } else {
                Bitmap bitmap = null;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(getContext(), mAlbum.getUri());
                    // A negative time asks the retriever for a representative frame rather than
                    // one at a set position.
                    bitmap = media.getFrameAtTime(-1);
                } catch (IllegalArgumentException e) {
                } catch (RuntimeException e) {
                } finally {
                    try {
                        media.release();
                    } catch (Exception ex) {
                    }
                }
                if (bitmap != null) {
                    mIvPreview.setImageBitmap(bitmap);
                }
            }
            // The VideoView gets the same Uri, so a tap can start it directly whether or not the
            // MediaPlayer below is set up.
            mVideoView.setVideoURI(mAlbum.getUri());
            // Hides the preview and the button, then shows the video and starts it.
            mIvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIvPreview.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.start();
                    mIvPlay.setVisibility(View.GONE);
                }


            });
            mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a visible video pauses it and brings back the play button, which
                    // resumes it. A hidden video is revealed and started, as with the play button.
                    if (mVideoView.getVisibility() == View.VISIBLE) {
                        mVideoView.pause();
                        mIvPlay.setVisibility(View.VISIBLE);
                    } else {
                        mIvPreview.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mVideoView.start();
                        mIvPlay.setVisibility(View.GONE);
                    }
                }


            });

            try {
                Surface surface = mVideoView.getHolder().getSurface();
                // If the surface is not yet valid, initView stops here. No MediaPlayer or
                // MediaController is set up, and playback relies on the VideoView alone.
                if (!surface.isValid()) {
                    return;
                }
                // A reused player is reset to idle, which it must be before setDataSource is
                // called again.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                } else {
                    mMediaPlayer.reset();
                }
                mMediaPlayer.setDataSource(getContext(), mAlbum.getUri());
                mMediaPlayer.setSurface(surface);
                //根据视频尺寸去调整预览尺寸，使得surface不会被拉伸
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Both callbacks resize to the reported dimensions. onPrepared covers the first
                // known size, and this one covers any later change.
                mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        updateVideoViewSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //宽高设置好后告知surfaceView调整
                        updateVideoViewSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                });
                mMediaPlayer.setLooping(false);
                // Returns at once, and onPrepared fires once the player is ready.
                mMediaPlayer.prepareAsync();
                //增加controller和completion的监听
                MediaController mediaController = new MediaController(getContext());
                mVideoView.setMediaController(mediaController);
                // When playback ends, the play button shows again.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a frame on a worker thread, then sends message 0 to mHandler, which shows the frame in
     * the preview on the handler's thread.
     */
    private void setFirstFrameDrawable(final Context context, final Uri url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(context, url);
                firstFrame = mmr.getFrameAtTime();
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment. handleMessage ignores the message's content.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIvPreview.setVisibility(View.VISIBLE);
            mIvPreview.setImageBitmap(firstFrame);
        }
    };

    /**
     * Width stays match-parent and height follows the video's aspect ratio times the view's
     * current width. For example, a 1920x1080 video in a 720-pixel-wide view gives 1080/1920*720 =
     * 405.
     */
    private void updateVideoViewSize(float videoWidth, float videoHeight) {
        //重新测量适配后宽和高
        int videoViewHeight = (int) (videoHeight / videoWidth * mVideoView.getWidth());
        FrameLayout.LayoutParams videoViewParam;
        videoViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, videoViewHeight);
        videoViewParam.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(videoViewParam);
    }

    @Override
    public void onPause() {
        // Only a playing video is paused, but the play button is shown in every case so playback
        // can restart on return.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();

        }
        mIvPlay.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // suspend frees the VideoView's playback resources before its view is destroyed.
        mVideoView.suspend();
        super.onDestroyView();
    }
}
