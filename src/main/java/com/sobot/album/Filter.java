package com.sobot.album;

/**
 * <p>
 * Data capture filter.
 * </p>
 */

public interface Filter<Return> {

    /**
     * Filter for data acquisition.
     *
     * @return true: allow; false: forbid.
     */
    boolean filter(Return item);

}
