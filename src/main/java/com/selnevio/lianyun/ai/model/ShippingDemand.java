/*
 * Describes a shipping demand: goods, price, tonnage, load date, ship type, tonnage range, source
 * and destination ports with ids, route id, loading terms, contact, deposit, fees, drainage
 * channel and extra agreement. It inherits its String id and audit fields from
 * BaseEntityWithStringId. MessageItem carries instances as cardData or in cardList. Most values
 * are strings, several paired with an Integer value field. Each member of a pair is stored
 * separately and nothing here keeps them in step.
 */
package com.selnevio.lianyun.ai.model;

public class ShippingDemand extends BaseEntityWithStringId {
    /**
     * 货物类型
     */
    private String goodsType;
    /**
     * 运费
     */
    private String unitPrice;
    /**
     * 载重T
     */
    private String ton;
    /**
     * 出发日期
     */
    private String loadDate;
    /**
     * 吨位类型
     */
    private String shipType;
    /**
     * 吨位类型
     */
    private Integer shipTypeValue;

    /**
     * 最小载重
     */
    private String dwtMin;
    /**
     * 最大载重
     */
    private String dwtMax;

    /**
     * 始发地
     */
    private String sourcePortName;

    /**
     * 始发地前端绑定id
     */
    private Long sourcePortId;

    /**
     * 目的地港口
     */
    private String destinationPortName;

    /**
     * 目的地前端绑定id
     */
    private Long destinationPortId;

    /**
     * 租船id
     */
    private Long shipRouteId;

    /**
     * Kept as a String, while ShippingRequirementAccept types loadDays as Integer, so copying
     * between them needs parsing.
     */
    private String loadDays;
    /**
     * The Integer companion of drainageChannel. Setting one leaves the other unchanged.
     */
    private Integer drainageChannelValue;
    /**
     * 装卸天数
     */
    private String loadUnloadDays;
    /**
     * 滞期费
     */
    private String demurrageFee;
    /**
     * 接洽人
     */
    private String contact;

    /**
     * 电话
     */
    private String mobile;
    /**
     * 押金
     */
    private String deposit;
    /**
     * 押金支付方式
     */
    private String depositPaymentMethod;
    /**
     * 押金支付方式
     */
    private Integer depositPaymentMethodValue;


    /**
     * Stored as text with an Integer companion. ShippingRequirementAccept types maritimeAffairsFee
     * as Integer.
     */
    private String maritimeAffairsFee;
    private Integer maritimeAffairsFeeValue;
    /**
     * 排水渠
     */
    private String drainageChannel;

    /**
     * 补充约定
     */
    private String replenishAppoint;

    public String getContact() {
        return contact;
    }

    /**
     * Text here, while ShippingRequirementAccept holds demurrageFee as a Number.
     */
    public String getDemurrageFee() {
        return demurrageFee;
    }

    /**
     * Text here, while ShippingRequirementAccept holds deposit as an Integer and CarrierShip holds
     * it as a Number.
     */
    public String getDeposit() {
        return deposit;
    }

    public String getDepositPaymentMethod() {
        return depositPaymentMethod;
    }

    /**
     * The Integer code beside the text depositPaymentMethod. Callers must update both, because
     * each setter changes only its own field.
     */
    public Integer getDepositPaymentMethodValue() {
        return depositPaymentMethodValue;
    }

    /**
     * A Long here but an Integer in ShippingRequirementAccept. Narrowing a value above 2147483647
     * with intValue wraps to a negative number.
     */
    public Long getDestinationPortId() {
        return destinationPortId;
    }

    public String getDestinationPortName() {
        return destinationPortName;
    }

    public String getDrainageChannel() {
        return drainageChannel;
    }

    /**
     * The Integer code beside the text drainageChannel, changed only by its own setter.
     */
    public Integer getDrainageChannelValue() {
        return drainageChannelValue;
    }

    public String getDwtMax() {
        return dwtMax;
    }

    /**
     * dwtMin and dwtMax are strings, so comparing them as text orders "900" after "1000". Parse
     * both before checking that min is at most max.
     */
    public String getDwtMin() {
        return dwtMin;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * The date is text, and no format is enforced or parsed here.
     */
    public String getLoadDate() {
        return loadDate;
    }

    public String getLoadDays() {
        return loadDays;
    }

    /**
     * Text here, while ShippingRequirementAccept types loadUnloadDays as Integer.
     */
    public String getLoadUnloadDays() {
        return loadUnloadDays;
    }

    public String getMaritimeAffairsFee() {
        return maritimeAffairsFee;
    }

    /**
     * The Integer companion of maritimeAffairsFee, changed only by its own setter.
     */
    public Integer getMaritimeAffairsFeeValue() {
        return maritimeAffairsFeeValue;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReplenishAppoint() {
        return replenishAppoint;
    }

    /**
     * A Long here but an Integer in ShippingRequirementAccept, so copying across narrows the type.
     */
    public Long getShipRouteId() {
        return shipRouteId;
    }

    public String getShipType() {
        return shipType;
    }

    /**
     * The Integer code beside the text shipType. Both must be set to stay in agreement.
     */
    public Integer getShipTypeValue() {
        return shipTypeValue;
    }

    /**
     * The Long id paired with sourcePortName. Nothing checks that the id and the name refer to the
     * same port.
     */
    public Long getSourcePortId() {
        return sourcePortId;
    }

    public String getSourcePortName() {
        return sourcePortName;
    }

    /**
     * Tonnage as text, and nothing here checks that it lies between dwtMin and dwtMax.
     */
    public String getTon() {
        return ton;
    }

    /**
     * The price is text and is not parsed here, so callers converting it must handle null or
     * non-numeric strings.
     */
    public String getUnitPrice() {
        return unitPrice;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDemurrageFee(String demurrageFee) {
        this.demurrageFee = demurrageFee;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositPaymentMethod(String depositPaymentMethod) {
        this.depositPaymentMethod = depositPaymentMethod;
    }

    public void setDepositPaymentMethodValue(Integer depositPaymentMethodValue) {
        this.depositPaymentMethodValue = depositPaymentMethodValue;
    }

    public void setDestinationPortId(Long destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public void setDestinationPortName(String destinationPortName) {
        this.destinationPortName = destinationPortName;
    }

    public void setDrainageChannel(String drainageChannel) {
        this.drainageChannel = drainageChannel;
    }

    public void setDrainageChannelValue(Integer drainageChannelValue) {
        this.drainageChannelValue = drainageChannelValue;
    }

    public void setDwtMax(String dwtMax) {
        this.dwtMax = dwtMax;
    }

    public void setDwtMin(String dwtMin) {
        this.dwtMin = dwtMin;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setLoadDays(String loadDays) {
        this.loadDays = loadDays;
    }

    public void setLoadUnloadDays(String loadUnloadDays) {
        this.loadUnloadDays = loadUnloadDays;
    }

    public void setMaritimeAffairsFee(String maritimeAffairsFee) {
        this.maritimeAffairsFee = maritimeAffairsFee;
    }

    public void setMaritimeAffairsFeeValue(Integer maritimeAffairsFeeValue) {
        this.maritimeAffairsFeeValue = maritimeAffairsFeeValue;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReplenishAppoint(String replenishAppoint) {
        this.replenishAppoint = replenishAppoint;
    }

    public void setShipRouteId(Long shipRouteId) {
        this.shipRouteId = shipRouteId;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
    }

    public void setShipTypeValue(Integer shipTypeValue) {
        this.shipTypeValue = shipTypeValue;
    }

    public void setSourcePortId(Long sourcePortId) {
        this.sourcePortId = sourcePortId;
    }

    public void setSourcePortName(String sourcePortName) {
        this.sourcePortName = sourcePortName;
    }

    public void setTon(String ton) {
        this.ton = ton;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
