/*
 * Collects the data for accepting a shipping requirement: the requirement id, per-ship CarrierShip
 * details and order ship ids, ports and route, loading terms and fees, captain ids with the
 * captain's bank info and Enterprise, and state and rejection fields. It is a plain holder filled
 * through setters. Lists and nested objects are kept by reference, and nothing here derives or
 * checks values.
 */
package com.selnevio.lianyun.ai.model;

import java.util.List;

/**
 * @Description 货运需求接单信息
 * @ClassName ShippingRequirementAccept
 */
public class ShippingRequirementAccept {
    /**
     * The identifier is held as a String, unlike the Integer port, route and captain ids.
     */
    private String requirementPlatId;

    /**
     * 订单中每条船只的信息
     */
    private List<CarrierShip> shipInfos;
    /**
     * 订单船只的id
     */
    private List<String> orderShipIds;

    /**
     * Port ids are Integer here but Long in ShippingDemand. Copying a Long above 2147483647
     * through intValue wraps.
     */
    private Integer sourcePortId;
    private String sourcePortName;
    private Integer destinationPortId;
    private String destinationPortName;
    /**
     * Route endpoint names are stored apart from the port names, and nothing here keeps them
     * equal.
     */
    private String shipRouteDestination;
    private String shipRouteSource;
    private Integer shipRouteId;

    /**
     * The only amount typed as Number. The other fees and deposit are Integer, so a fractional
     * value such as 12.5 fits only here.
     */
    private Number demurrageFee;
    private String replenishAppoint;
    /**
     * captainId and captainBankId sit alongside the full captainBankInfo and captainEnterprise
     * objects. Setting an id neither loads nor changes the matching object.
     */
    private Integer captainId;
    private Integer captainBankId;
    private String loadDate;
    private Integer loadDays;
    private Integer loadUnloadDays;
    private Integer maritimeAffairsFee;
    private Integer shippingInformationFee;
    /**
     * rejectOrigin and rejectReason are set independently of state, and nothing here ties them to
     * any particular state value.
     */
    private Integer rejectOrigin;
    private String rejectReason;
    private Integer state;
    private Integer deposit;

    /**
     * Nested objects are held by reference, so changes made through the caller's instance show
     * here too.
     */
    private CustomerBankInfo captainBankInfo;
    private Enterprise captainEnterprise;

    public Integer getCaptainBankId() {
        return captainBankId;
    }

    public CustomerBankInfo getCaptainBankInfo() {
        return captainBankInfo;
    }

    public Enterprise getCaptainEnterprise() {
        return captainEnterprise;
    }

    public Integer getCaptainId() {
        return captainId;
    }

    public Number getDemurrageFee() {
        return demurrageFee;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public Integer getDestinationPortId() {
        return destinationPortId;
    }

    public String getDestinationPortName() {
        return destinationPortName;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public Integer getLoadDays() {
        return loadDays;
    }

    public Integer getLoadUnloadDays() {
        return loadUnloadDays;
    }

    public Integer getMaritimeAffairsFee() {
        return maritimeAffairsFee;
    }

    public List<String> getOrderShipIds() {
        return orderShipIds;
    }

    public Integer getRejectOrigin() {
        return rejectOrigin;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getReplenishAppoint() {
        return replenishAppoint;
    }

    public String getRequirementPlatId() {
        return requirementPlatId;
    }

    public List<CarrierShip> getShipInfos() {
        return shipInfos;
    }

    public String getShipRouteDestination() {
        return shipRouteDestination;
    }

    public Integer getShipRouteId() {
        return shipRouteId;
    }

    public String getShipRouteSource() {
        return shipRouteSource;
    }

    public Integer getShippingInformationFee() {
        return shippingInformationFee;
    }

    public Integer getSourcePortId() {
        return sourcePortId;
    }

    public String getSourcePortName() {
        return sourcePortName;
    }

    public Integer getState() {
        return state;
    }

    public void setCaptainBankId(Integer captainBankId) {
        this.captainBankId = captainBankId;
    }

    public void setCaptainBankInfo(CustomerBankInfo captainBankInfo) {
        this.captainBankInfo = captainBankInfo;
    }

    public void setCaptainEnterprise(Enterprise captainEnterprise) {
        this.captainEnterprise = captainEnterprise;
    }

    public void setCaptainId(Integer captainId) {
        this.captainId = captainId;
    }

    public void setDemurrageFee(Number demurrageFee) {
        this.demurrageFee = demurrageFee;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public void setDestinationPortId(Integer destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public void setDestinationPortName(String destinationPortName) {
        this.destinationPortName = destinationPortName;
    }

    /**
     * The date is a plain string, and no format is enforced.
     */
    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setLoadDays(Integer loadDays) {
        this.loadDays = loadDays;
    }

    public void setLoadUnloadDays(Integer loadUnloadDays) {
        this.loadUnloadDays = loadUnloadDays;
    }

    public void setMaritimeAffairsFee(Integer maritimeAffairsFee) {
        this.maritimeAffairsFee = maritimeAffairsFee;
    }

    /**
     * orderShipIds and shipInfos are separate lists. Nothing here requires them to have equal
     * length or matching order.
     */
    public void setOrderShipIds(List<String> orderShipIds) {
        this.orderShipIds = orderShipIds;
    }

    public void setRejectOrigin(Integer rejectOrigin) {
        this.rejectOrigin = rejectOrigin;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setReplenishAppoint(String replenishAppoint) {
        this.replenishAppoint = replenishAppoint;
    }

    public void setRequirementPlatId(String requirementPlatId) {
        this.requirementPlatId = requirementPlatId;
    }

    /**
     * Stores the given list reference unchanged. Null is accepted and is later returned by the
     * getter.
     */
    public void setShipInfos(List<CarrierShip> shipInfos) {
        this.shipInfos = shipInfos;
    }

    public void setShipRouteDestination(String shipRouteDestination) {
        this.shipRouteDestination = shipRouteDestination;
    }

    public void setShipRouteId(Integer shipRouteId) {
        this.shipRouteId = shipRouteId;
    }

    public void setShipRouteSource(String shipRouteSource) {
        this.shipRouteSource = shipRouteSource;
    }

    public void setShippingInformationFee(Integer shippingInformationFee) {
        this.shippingInformationFee = shippingInformationFee;
    }

    public void setSourcePortId(Integer sourcePortId) {
        this.sourcePortId = sourcePortId;
    }

    public void setSourcePortName(String sourcePortName) {
        this.sourcePortName = sourcePortName;
    }

    /**
     * Stores the state code as given, with no check of allowed values or transitions.
     */
    public void setState(Integer state) {
        this.state = state;
    }
}
