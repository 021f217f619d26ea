package com.selnevio.lianyun.ai.model;

/**
 * 船东收款银行信息，ShippingRequirementAccept的captainBankInfo
 */
public class CustomerBankInfo {
}
