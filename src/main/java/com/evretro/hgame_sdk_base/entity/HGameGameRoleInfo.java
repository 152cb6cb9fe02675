/*
 * Carries the role data a game reports, with logType telling what the player just did. It is a
 * plain mutable holder: setters store values as given with no checks or conversion, and toString
 * prints every field for logs. Every field except logType is text, so levels, balances and power
 * keep exactly the form the game sent.
 */
package com.evretro.hgame_sdk_base.entity;

/**
 * The role the game reports; logType says what the player just did.
 */
public class HGameGameRoleInfo {
    /**
     * An int, so an info that never had setLogType called reports 0.
     */
    private int logType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, not parsed: "10" and "010" stay different values, and nothing here checks that
     * the text is a number.
     */
    private String roleLevel;
    private String roleBalance;
    private String vipLevel;
    private String partyId;
    private String partyName;
    private String roleGender;
    private String rolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    /**
     * Stored as one string; no list structure or separator is applied here.
     */
    private String friendList;
    private String gamePassLevel;

    public int getLogType() {
        return logType;
    }

    /**
     * No range check; any int the game passes is kept.
     */
    public void setLogType(int logType) {
        this.logType = logType;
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

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getGamePassLevel() {
        return gamePassLevel;
    }

    public void setGamePassLevel(String gamePassLevel) {
        this.gamePassLevel = gamePassLevel;
    }

    /**
     * Unset strings print as 'null' inside quotes, so a null roleName and the text "null" look the
     * same; logType prints unquoted, e.g. HGameGameRoleInfo{logType=0, zoneId='null', ...}.
     */
    @Override
    public String toString() {
        return "HGameGameRoleInfo{logType=" + logType
                + ", zoneId='" + zoneId + '\''
                + ", zoneName='" + zoneName + '\''
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel='" + roleLevel + '\''
                + ", roleBalance='" + roleBalance + '\''
                + ", vipLevel='" + vipLevel + '\''
                + ", partyId='" + partyId + '\''
                + ", partyName='" + partyName + '\''
                + ", roleGender='" + roleGender + '\''
                + ", rolePower='" + rolePower + '\''
                + ", partyRoleId='" + partyRoleId + '\''
                + ", partyRoleName='" + partyRoleName + '\''
                + ", professionId='" + professionId + '\''
                + ", profession='" + profession + '\''
                + ", friendList='" + friendList + '\''
                + ", gamePassLevel='" + gamePassLevel + '\'' + '}';
    }
}
