package com.sobot.custom.model;

/**
 * Common answer whose payload is a single object.
 */
public class ResultBase<T> extends BaseModel<T> {
}
