/*
 * Immutable record of one role event reported to the ad plugins: the event name and the role's id,
 * name, level and server. Values are stored as given with no null checks.
 */
package com.norriria.proxy;

/**
 * A role event that the ad plugins report: what happened (eventname) and to which role.
 */
public class ProxyRole {
    private final String eventname;
    private final String roleid;
    private final String rolename;
    private final String rolelevel;
    private final String serverid;
    private final String servername;

    /**
     * All six arguments are text in a fixed order, eventname first; swapping two strings still
     * compiles, so callers must keep the order.
     */
    public ProxyRole(String eventname, String roleid, String rolename, String rolelevel, String serverid, String servername) {
        this.eventname = eventname;
        this.roleid = roleid;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.serverid = serverid;
        this.servername = servername;
    }

    public String getEventname() {
        return eventname;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }
}
