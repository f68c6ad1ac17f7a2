package com.sobot.custom.model;

import java.util.List;

/**
 * Common answer whose payload is a list.
 */
public class ResultListBase<T> extends BaseModel<List<T>> {
}
