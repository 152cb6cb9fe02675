/*
 * Callback for the device's OAID once the OAID service has answered.
 */
package com.evretro.hgame_sdk_base.obfuscated;

/**
 * Told the device's OAID once the OAID service answers.
 */
public interface OaidListener {
    void OnOAIDValid(String oaid);
}
