/*
 * Holds an enterprise's unified social credit code, name, legal representative, real name, mobile
 * and code. It is filled either by the six-argument constructor or by setters.
 * ShippingRequirementAccept holds one as captainEnterprise.
 */
package com.selnevio.lianyun.ai.model;

public class Enterprise {
    private String unifiedSocialCreditCode;
    private String name;
    private String legalRepresentative;
    private String realName;
    private String mobile;
    private String code;

    /**
     * Arguments follow field declaration order and are stored as given, with no validation, so
     * null or blank values pass straight through.
     */
    public Enterprise(String unifiedSocialCreditCode, String name, String legalRepresentative, String realName, String mobile, String code) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
        this.name = name;
        this.legalRepresentative = legalRepresentative;
        this.realName = realName;
        this.mobile = mobile;
        this.code = code;
    }

    /**
     * Leaves all six fields null.
     */
    public Enterprise() {
    }

    public String getCode() {
        return code;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns the code exactly as set, with no format check.
     */
    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }
}
