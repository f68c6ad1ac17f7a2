/*
 * Holds the result item of a file upload and passes its own type to SobotCRMBaseCode; item stays
 * null until it is set.
 */
package com.sobot.crmlibrary.model;

import com.sobot.crmlibrary.apiutils.SobotCRMBaseCode;

import java.io.Serializable;

public class SobotUploadFileModel extends SobotCRMBaseCode<SobotUploadFileModel> implements Serializable {

   private SobotUploadFileModelResult item;

    public SobotUploadFileModelResult getItem() {
        return item;
    }

    public void setItem(SobotUploadFileModelResult item) {
        this.item = item;
    }
}
