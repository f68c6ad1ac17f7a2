package com.sobot.custom.model.base;

import java.io.Serializable;

/**
 * 多个返回数据
 *
 * @param <T>
 */
public class SobotListResponse<T> implements Serializable {
    /**
     * {
     *   "data":[],
     *   "pageCount":1,
     *   "pageNo":1,
     *   "pageSize":5,
     *   "retCode":"000000",
     *   "retMsg":"",
     *   "totalCount":5
     * }
     */
    public String retCode;
    /**
     * Paging fields are ints and read 0 when absent from the response.
     */
    public String retMsg;
    public int pageCount;
    public int pageNo;
    public int pageSize;
    public int totalCount;
    /**
     * Holds the payload as a single T; for a list, T is the list type itself.
     */
    public T data;
}
