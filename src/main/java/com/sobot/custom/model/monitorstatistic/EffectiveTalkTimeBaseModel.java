package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

import java.util.ArrayList;

/**
 * Typed wrapper whose payload is one series of EffectiveTalkTimeModel points per line.
 */
public class EffectiveTalkTimeBaseModel extends BaseModel<ArrayList<ArrayList<EffectiveTalkTimeModel>>> {
}
