/*
 * Base holder for a Long id, the del field and creation and update audit fields, exposed through
 * plain getters and setters for subclasses and callers to fill.
 */
package com.selnevio.lianyun.ai.model;

public class BaseEntityWithLongId {
    private Integer createBy;

    /**
     * Times are kept as strings, and no format is parsed or checked here.
     */
    private String createdTime;

    private Integer del;

    private Long id;

    private Integer updatedBy;

    private String updatedTime;

    /**
     * Leaves every field null, so an instance built this way is filled only through setters.
     */
    public BaseEntityWithLongId() {
    }

    /**
     * Takes id and del first, then the creation pair, then the update pair. This is not the order
     * in which the fields are declared, so check argument positions when calling.
     */
    public BaseEntityWithLongId(Long id, Integer del, Integer createBy, String createdTime, Integer updatedBy, String updatedTime) {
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

    public Long getId() {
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
