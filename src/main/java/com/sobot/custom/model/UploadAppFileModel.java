/*
 * BaseModel typed to itself; it wraps a single UploadAppFileModelResult item, which is null until
 * setItem is called.
 */
package com.sobot.custom.model;

public class UploadAppFileModel extends BaseModel<UploadAppFileModel> {

    private UploadAppFileModelResult item;

    public UploadAppFileModelResult getItem() {
        return item;
    }

    public void setItem(UploadAppFileModelResult item) {
        this.item = item;
    }
}
