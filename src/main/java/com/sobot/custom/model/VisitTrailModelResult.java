/*
 * Binds ResultBase's type parameter to the trail list wrapper and adds no members.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class VisitTrailModelResult extends ResultBase<VisitTrailModelItems> implements Serializable {
	
}
