/*
 * A serializable result type for outbound calls that adds nothing to the inherited base result.
 */
package com.sobot.callsdk.v1.entity;

import java.io.Serializable;

public class SobotOutCallResult extends com.sobot.callbase.api.SobotCallBaseResult implements Serializable {


}
