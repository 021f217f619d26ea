/*
 * Holds one carrier ship's identity, MMSI, per-ton price, tonnage, freight, deposits, information
 * fee and two Integer codes. ShippingRequirementAccept keeps a list of these as shipInfos. Amount
 * and tonnage fields are typed as Number, so any boxed numeric type fits. Nothing here computes
 * freight from price and tonnage or checks any value.
 */
package com.selnevio.lianyun.ai.model;

/**
 * @Description 船舶信息，用于描述承运船舶的基本信息
 */
public class CarrierShip {
    // 船舶编号Id
    private Integer id;
    // 船舶名称
    private String name;
    // 船舶的MMSI号码
    private String mmsi;
    // 船舶报价价格/吨
    private Number unitPrice;
    // 船舶吨位
    private Number ton;
    // 货主应付运费
    private Number actualFreightCost;
    // 船只所属货主名称
    private String cnname;
    // 应交港口保证金
    private Number deposit;
    // 预计保证金
    private Number expectDeposit;
    // 船运信息费
    private Number shippingInformationFee;
    // 船员付款方式
    private Integer payType;
    // 货主哪个环节确定船舶
    private Integer confirmNode;

    /**
     * Arguments follow field declaration order: id, name and mmsi, then the amounts, with cnname
     * between freight and deposit, and payType and confirmNode last.
     */
    public CarrierShip(Integer id, String name, String mmsi, Number unitPrice, Number ton, Number actualFreightCost, String cnname, Number deposit, Number expectDeposit, Number shippingInformationFee, Integer payType, Integer confirmNode) {
        this.id = id;
        this.name = name;
        this.mmsi = mmsi;
        this.unitPrice = unitPrice;
        this.ton = ton;
        this.actualFreightCost = actualFreightCost;
        this.cnname = cnname;
        this.deposit = deposit;
        this.expectDeposit = expectDeposit;
        this.shippingInformationFee = shippingInformationFee;
        this.payType = payType;
        this.confirmNode = confirmNode;
    }

    /**
     * Leaves every field null for setter-based population.
     */
    public CarrierShip() {

    }

    /**
     * Returns the stored value as given. It is not derived from unitPrice and ton inside this
     * class.
     */
    public Number getActualFreightCost() {
        return actualFreightCost;
    }

    public String getCnname() {
        return cnname;
    }

    public Integer getConfirmNode() {
        return confirmNode;
    }

    public Number getDeposit() {
        return deposit;
    }

    public Number getExpectDeposit() {
        return expectDeposit;
    }

    public Integer getId() {
        return id;
    }

    public String getMmsi() {
        return mmsi;
    }

    public String getName() {
        return name;
    }

    /**
     * The Integer code is stored without interpretation, and no range is checked here.
     */
    public Integer getPayType() {
        return payType;
    }

    public Number getShippingInformationFee() {
        return shippingInformationFee;
    }

    public Number getTon() {
        return ton;
    }

    /**
     * Returns whatever Number subtype was stored, for example Integer 35 or Double 35.5. Callers
     * doing arithmetic must convert through doubleValue or a similar method and handle null.
     */
    public Number getUnitPrice() {
        return unitPrice;
    }

    public void setActualFreightCost(Number actualFreightCost) {
        this.actualFreightCost = actualFreightCost;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    /**
     * Stores the code as given, and no allowed values are enforced here.
     */
    public void setConfirmNode(Integer confirmNode) {
        this.confirmNode = confirmNode;
    }

    public void setDeposit(Number deposit) {
        this.deposit = deposit;
    }

    public void setExpectDeposit(Number expectDeposit) {
        this.expectDeposit = expectDeposit;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setShippingInformationFee(Number shippingInformationFee) {
        this.shippingInformationFee = shippingInformationFee;
    }

    public void setTon(Number ton) {
        this.ton = ton;
    }

    public void setUnitPrice(Number unitPrice) {
        this.unitPrice = unitPrice;
    }
}
