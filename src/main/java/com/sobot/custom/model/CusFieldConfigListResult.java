/*
 * Binds BaseModel's payload type to CusFieldConfigList; nothing else added.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class CusFieldConfigListResult extends BaseModel<CusFieldConfigList> implements Serializable {

}
