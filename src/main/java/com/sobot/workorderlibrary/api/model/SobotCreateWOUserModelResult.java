package com.sobot.workorderlibrary.api.model;

import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCodeThird;

import java.io.Serializable;

/**
 * Answer to creating a customer from the ticket form: the saved customer under item.
 */
public class SobotCreateWOUserModelResult extends SobotWOBaseCodeThird<SobotWOUser> implements Serializable {
}
