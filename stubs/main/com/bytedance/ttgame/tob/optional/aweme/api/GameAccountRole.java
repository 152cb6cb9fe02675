package com.bytedance.ttgame.tob.optional.aweme.api;

import org.json.JSONObject;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real reporting behind them.
 */
public class GameAccountRole {
    public GameAccountRole(String roleId, String roleName, String roleLevel, String serverId, String serverName, String avatarUrl, JSONObject extra) {
    }
}
