/*
 * Binds ResultBase's type parameter to VisitUserModel and adds nothing else.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class VisitUserModelResult extends ResultBase<VisitUserModel> implements Serializable {
	
}
