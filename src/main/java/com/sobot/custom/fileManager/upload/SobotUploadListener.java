/*
 * Receives the stages of one upload: start, progress updates, error or finish with the server's
 * CommonModelBase result, and removal, each with the transfer's SobotProgress.
 */
package com.sobot.custom.fileManager.upload;

import com.sobot.chat.api.model.CommonModelBase;
import com.sobot.custom.fileManager.model.SobotProgress;

/**
 * Callbacks of one file upload, keyed by the tag it was registered with.
 */
public abstract class SobotUploadListener {

    /**
     * Final, so the tag a listener was registered with cannot change afterwards.
     */
    public final Object tag;

    public SobotUploadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(SobotProgress progress);

    public abstract void onProgress(SobotProgress progress);

    public abstract void onError(SobotProgress progress);

    public abstract void onFinish(CommonModelBase result, SobotProgress progress);

    public abstract void onRemove(SobotProgress progress);
}
