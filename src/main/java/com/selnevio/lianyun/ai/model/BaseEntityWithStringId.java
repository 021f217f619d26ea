/*
 * Holds the same del and audit fields as the Long-id base but with a String id. ShippingDemand
 * extends it, so every demand carries these fields.
 */
package com.selnevio.lianyun.ai.model;

public class BaseEntityWithStringId {
    private Integer createBy;

    /**
     * Times are plain strings, and no format is enforced here.
     */
    private String createdTime;

    private Integer del;

    private String id;

    private Integer updatedBy;

    private String updatedTime;

    /**
     * Leaves every field null until setters run.
     */
    public BaseEntityWithStringId() {
    }

    /**
     * Arguments go id, del, then creator and creation time, then updater and update time, which
     * differs from the field declaration order. Check argument positions when calling.
     */
    public BaseEntityWithStringId(String id, Integer del, Integer createBy, String createdTime, Integer updatedBy, String updatedTime) {
        this.id = id;
        this.del = del;
        this.createBy = createBy;
        this.createdTime = createdTime;
        this.updatedBy = updatedBy;
        this.updatedTime = updatedTime;
    }

    public Integer getCreateBy() {
        return this.createBy;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public Integer getDel() {
        return this.del;
    }

    public String getId() {
        return this.id;
    }

    public Integer getUpdatedBy() {
        return this.updatedBy;
    }

    public String getUpdatedTime() {
        return this.updatedTime;
    }

    public void setCreateBy(Integer createBy) {
        this.createBy = createBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
