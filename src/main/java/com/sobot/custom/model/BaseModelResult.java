/*
 * Empty serializable base type; DealHisListModel extends it.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class BaseModelResult implements Serializable {
}
