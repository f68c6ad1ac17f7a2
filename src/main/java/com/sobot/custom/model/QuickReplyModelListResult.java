/*
 * BaseModel whose payload is a QuickReplyModelList holding both reply lists.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class QuickReplyModelListResult extends BaseModel<QuickReplyModelList> implements Serializable {
}
