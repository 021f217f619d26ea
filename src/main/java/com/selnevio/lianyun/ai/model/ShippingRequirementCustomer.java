/*
 * Holds one customer shipping requirement as a mutable bean: the route and its source and
 * destination ports (an id plus a display name for each), load timing, tonnage and deadweight
 * range, fees, deposit terms, contact details, handler and state. Every field is a boxed type or a
 * String with a plain getter and setter pair. Null therefore means a value was never set, and no
 * method validates, converts or cross-checks values. Callers fill it field by field and read it
 * back; nothing inside derives one field from another.
 */
package com.selnevio.lianyun.ai.model;

/**
 * Declares no constructor, so the implicit no-argument one leaves every field here null until its
 * setter runs; no equals or hashCode is declared here either.
 */
public class ShippingRequirementCustomer extends BaseEntityWithLongId {
    /**
     * Stored exactly as given; nothing here multiplies it by ton or any other field to get a
     * total.
     */
    private Double unitPrice;
    /**
     * 起运港id
     */
    private Integer sourcePortId;
    /**
     * Kept apart from loadUnloadDays; setting one never changes the other.
     */
    private Integer loadDays;
    /**
     * A free-form String that is never parsed here, so any date format check has to happen in the
     * caller.
     */
    private String loadDate;
    /**
     * 卸货港id
     */
    private Integer destinationPortId;
    private Integer dwsc;
    /**
     * Stored as given; nothing here computes it from loadUnloadDays or a daily rate.
     */
    private Double demurrageFee;
    private Integer loadUnloadDays;
    /**
     * Whole-number tonnage, separate from the dwtMin and dwtMax range; no check keeps it inside
     * that range.
     */
    private Integer ton;
    /**
     * 出运路线起点
     */
    private String shipRouteSource;
    /**
     * 船型
     */
    private Integer shipType;
    private Integer drainageChannel;
    private Integer bhs;
    /**
     * 最小载重
     */
    private Integer dwtMin;
    /**
     * 出运路线终点
     */
    private String shipRouteDestination;
    /**
     * The amount only; how it is paid is held separately in depositPaymentMethod, and neither
     * setter checks the other.
     */
    private Double deposit;
    /**
     * 卸货港描述
     */
    private String destinationPortName;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 最大载重
     */
    private Integer dwtMax;
    /**
     * A raw Integer code; this class defines no constants for it, so any value, including negative
     * ones, is accepted.
     */
    private Integer depositPaymentMethod;
    private Double shipInfoServiceFee;
    /**
     * 出运路线id
     */
    private Integer shipRouteId;
    /**
     * May be null or empty; no default is supplied.
     */
    private String title;
    private String replenishAppoint;
    /**
     * 起运港描述
     */
    private String sourcePortName;
    /**
     * An Integer, unlike the Double fee fields, so it holds whole amounts only; a caller fitting
     * 12.5 into it must decide how to round.
     */
    private Integer maritimeAffairsFee;
    /**
     * 处理人id
     */
    private Integer handlerId;
    /**
     * 货物类型
     */
    private String goodsType;
    /**
     * 处理人姓名
     */
    private String handlerName;
    /**
     * 状态
     */
    private Integer state;
    /**
     * Stored alongside state; neither setter changes the other.
     */
    private Integer updatedType;
    /**
     * 备注
     */
    private String remark;
    /**
     * Free text kept next to mobile with no link between them, so either can be set alone.
     */
    private String contact;

    /**
     * Getters return the stored reference unchanged, so an unset field reads as null, and
     * auto-unboxing that null into a double throws NullPointerException.
     */
    public Double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Setters accept null, which clears the field.
     */
    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Integer getSourcePortId() {
        return sourcePortId;
    }

    public void setSourcePortId(Integer sourcePortId) {
        this.sourcePortId = sourcePortId;
    }

    public Integer getLoadDays() {
        return loadDays;
    }

    public void setLoadDays(Integer loadDays) {
        this.loadDays = loadDays;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public Integer getDestinationPortId() {
        return destinationPortId;
    }

    public void setDestinationPortId(Integer destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public Integer getDwsc() {
        return dwsc;
    }

    public void setDwsc(Integer dwsc) {
        this.dwsc = dwsc;
    }

    public Double getDemurrageFee() {
        return demurrageFee;
    }

    public void setDemurrageFee(Double demurrageFee) {
        this.demurrageFee = demurrageFee;
    }

    public Integer getLoadUnloadDays() {
        return loadUnloadDays;
    }

    public void setLoadUnloadDays(Integer loadUnloadDays) {
        this.loadUnloadDays = loadUnloadDays;
    }

    public Integer getTon() {
        return ton;
    }

    public void setTon(Integer ton) {
        this.ton = ton;
    }

    public String getShipRouteSource() {
        return shipRouteSource;
    }

    public void setShipRouteSource(String shipRouteSource) {
        this.shipRouteSource = shipRouteSource;
    }

    public Integer getShipType() {
        return shipType;
    }

    public void setShipType(Integer shipType) {
        this.shipType = shipType;
    }

    public Integer getDrainageChannel() {
        return drainageChannel;
    }

    public void setDrainageChannel(Integer drainageChannel) {
        this.drainageChannel = drainageChannel;
    }

    public Integer getBhs() {
        return bhs;
    }

    public void setBhs(Integer bhs) {
        this.bhs = bhs;
    }

    public Integer getDwtMin() {
        return dwtMin;
    }

    /**
     * Does not compare against dwtMax, so a minimum of 50000 with a maximum of 30000 is stored
     * as-is.
     */
    public void setDwtMin(Integer dwtMin) {
        this.dwtMin = dwtMin;
    }

    public String getShipRouteDestination() {
        return shipRouteDestination;
    }

    public void setShipRouteDestination(String shipRouteDestination) {
        this.shipRouteDestination = shipRouteDestination;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public String getDestinationPortName() {
        return destinationPortName;
    }

    public void setDestinationPortName(String destinationPortName) {
        this.destinationPortName = destinationPortName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getDwtMax() {
        return dwtMax;
    }

    public void setDwtMax(Integer dwtMax) {
        this.dwtMax = dwtMax;
    }

    public Integer getDepositPaymentMethod() {
        return depositPaymentMethod;
    }

    public void setDepositPaymentMethod(Integer depositPaymentMethod) {
        this.depositPaymentMethod = depositPaymentMethod;
    }

    public Double getShipInfoServiceFee() {
        return shipInfoServiceFee;
    }

    public void setShipInfoServiceFee(Double shipInfoServiceFee) {
        this.shipInfoServiceFee = shipInfoServiceFee;
    }

    public Integer getShipRouteId() {
        return shipRouteId;
    }

    public void setShipRouteId(Integer shipRouteId) {
        this.shipRouteId = shipRouteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReplenishAppoint() {
        return replenishAppoint;
    }

    public void setReplenishAppoint(String replenishAppoint) {
        this.replenishAppoint = replenishAppoint;
    }

    public String getSourcePortName() {
        return sourcePortName;
    }

    public void setSourcePortName(String sourcePortName) {
        this.sourcePortName = sourcePortName;
    }

    public Integer getMaritimeAffairsFee() {
        return maritimeAffairsFee;
    }

    public void setMaritimeAffairsFee(Integer maritimeAffairsFee) {
        this.maritimeAffairsFee = maritimeAffairsFee;
    }

    public Integer getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(Integer handlerId) {
        this.handlerId = handlerId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Any Integer is accepted; no transition rule between states is enforced here.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getUpdatedType() {
        return updatedType;
    }

    public void setUpdatedType(Integer updatedType) {
        this.updatedType = updatedType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
