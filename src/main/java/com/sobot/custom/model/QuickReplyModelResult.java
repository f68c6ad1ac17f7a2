/*
 * Binds ResultListBase to QuickReplyModel; no fields or methods of its own.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class QuickReplyModelResult extends ResultListBase<QuickReplyModel> implements Serializable {

}
