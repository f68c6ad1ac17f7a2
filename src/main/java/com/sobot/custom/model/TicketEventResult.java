/*
 * Serializable BaseModel typed to TicketEventListModel; it declares no members.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class TicketEventResult extends BaseModel<TicketEventListModel> implements Serializable {

}
