/*
 * Forms a tree of types in which each node has an id, a name, a checked mark and a list of child
 * nodes of the same class.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class InnerTypeListModel implements Serializable {

    private String id;
    private boolean checked;
    private String name;
    /**
     * Nothing here sets this field to an empty list, so a node with no children may hold null, and
     * code that walks the tree must check each level.
     */
    private List<InnerTypeListModel> childTypeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<InnerTypeListModel> getChildTypeList() {
        return childTypeList;
    }

    public void setChildTypeList(List<InnerTypeListModel> childTypeList) {
        this.childTypeList = childTypeList;
    }

    // GENERATED-END
}
