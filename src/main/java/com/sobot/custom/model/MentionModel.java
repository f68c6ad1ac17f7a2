/*
 * Holds one mention's name, id and start/end pair and answers range questions about it, where
 * getLength returns end minus start.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * An @mention inside the remark input: the name shown, its range [start, end) in the text and the
 * id of the agent it names.
 */
public class MentionModel implements Serializable {

    private String name;
    private int start;
    private int end;
    private String id;

    public MentionModel(String name, int start, int end, String id) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLength() {
        return end - start;
    }

    /**
     * Whether the range [from, to) overlaps this mention.
     */
    public boolean intersects(int from, int to) {
        // Because both comparisons are strict, ranges that only touch do not count: a mention at
        // [3, 7) intersects [5, 9) since 5 < 7 and 9 > 3, but not [7, 9) since 7 < 7 fails.
        return from < end && to > start;
    }

    /**
     * Whether the offset lies inside this mention.
     */
    public boolean contains(int offset) {
        // Both ends are excluded, so for [3, 7) the offsets 4 to 6 count while 3 and 7 do not, and
        // a cursor sitting at either edge is outside.
        return offset > start && offset < end;
    }
}
