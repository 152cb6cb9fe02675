/*
 * Carries the game's purchase request: the game's own order id, the product, the amount in cents,
 * a pass-through payload and the role paying. Like the role info it is a plain mutable holder with
 * no checks, so validating amounts and ids falls to whoever reads it.
 */
package com.evretro.hgame_sdk_base.entity;

/**
 * The game's order: what the player buys, for how many cents, and for which role.
 */
public class HGameOrderInfo {
    private String developerOrder;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Count is text rather than a number, so it is passed on in whatever form the game set.
     */
    private String count;
    private String quantifier;
    /**
     * Whole cents: an order of 6.00 is setMoney(600), and a negative or zero amount is stored
     * without complaint.
     */
    private long money;
    private String developerPayload;
    private String notifyUrl;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getDeveloperOrder() {
        return developerOrder;
    }

    public void setDeveloperOrder(String developerOrder) {
        this.developerOrder = developerOrder;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * money prints bare, as money=600, while the text fields print quoted and null ones as 'null'.
     */
    @Override
    public String toString() {
        return "HGameOrderInfo{developerOrder='" + developerOrder + '\''
                + ", productId='" + productId + '\''
                + ", productName='" + productName + '\''
                + ", productDesc='" + productDesc + '\''
                + ", count='" + count + '\''
                + ", quantifier='" + quantifier + '\''
                + ", money=" + money
                + ", developerPayload='" + developerPayload + '\''
                + ", notifyUrl='" + notifyUrl + '\''
                + ", zoneId='" + zoneId + '\''
                + ", zoneName='" + zoneName + '\''
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel='" + roleLevel + '\'' + '}';
    }
}
