package com.sobot.callbase.model;

/**
 * The call center's enterprise record; the same record as the customer library's.
 */
public class EnterPriseModel extends com.sobot.crmlibrary.model.EnterPriseModel {
}
