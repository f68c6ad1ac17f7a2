/*
 * Serializable bean for one node of a summary classification tree: an id, a parent id, a level, a
 * code, a name, a template id, a sort key and an enabled code, plus checked and hasSonDirectory
 * flags. The tree exists only through classifyParentId and classifyLevel; this class holds no
 * child list and never checks that the two agree.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotSummaryClassifies implements Serializable {
    private String classifyCode;
    private int classifyLevel;
    private String classifyName;
    private String classifyParentId;
    private String classifyTemplateId;
    /**
     * An int code, unlike the boolean flags below; the class gives no meaning to its values and it
     * reads 0 when unset.
     */
    private int enabled;
    private String id;
    /**
     * Sort key kept as an int; nothing in this class orders instances by it.
     */
    private int sort;
    private boolean checked;
    /**
     * Set independently of any other node, so it can disagree with the records that actually name
     * this id as parent.
     */
    private boolean hasSonDirectory;

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public int getClassifyLevel() {
        return classifyLevel;
    }

    public void setClassifyLevel(int classifyLevel) {
        this.classifyLevel = classifyLevel;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyParentId() {
        return classifyParentId;
    }

    public void setClassifyParentId(String classifyParentId) {
        this.classifyParentId = classifyParentId;
    }

    public String getClassifyTemplateId() {
        return classifyTemplateId;
    }

    public void setClassifyTemplateId(String classifyTemplateId) {
        this.classifyTemplateId = classifyTemplateId;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHasSonDirectory() {
        return hasSonDirectory;
    }

    public void setHasSonDirectory(boolean hasSonDirectory) {
        this.hasSonDirectory = hasSonDirectory;
    }
}
