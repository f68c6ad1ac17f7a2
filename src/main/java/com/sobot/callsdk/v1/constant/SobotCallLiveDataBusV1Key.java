/*
 * Holds a single string key whose value equals its own field name.
 */
package com.sobot.callsdk.v1.constant;

public interface SobotCallLiveDataBusV1Key {

  String set_call_seat_status = "set_call_seat_status";
}
