/*
 * Forms one node of a tree of classify entries: childrenList nests nodes of the same type, so
 * depth is not bounded and a leaf has a null or empty list. Each node carries an id, a display
 * name and three booleans (checked, clickable, childrenChecked) that callers set independently.
 * Nothing here keeps childrenChecked in step with the children's own checked flags.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ServiceSummaryClassifiesModel implements Serializable {

    private boolean checked;
    private String id;
    /**
     * Declared as ArrayList rather than List, so values passed to the setter must be of that
     * concrete type.
     */
    private ArrayList<ServiceSummaryClassifiesModel> childrenList;
    private String classifyName;
    private boolean clickable;
    private boolean childrenChecked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ServiceSummaryClassifiesModel> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<ServiceSummaryClassifiesModel> childrenList) {
        this.childrenList = childrenList;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isChildrenChecked() {
        return childrenChecked;
    }

    public void setChildrenChecked(boolean childrenChecked) {
        this.childrenChecked = childrenChecked;
    }

    // GENERATED-END
}
