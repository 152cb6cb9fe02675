/*
 * Empty abstract type, used as the last parameter type of SdkNoticeDelegate's four-argument
 * constructor.
 */
package com.evretro.hgame_sdk_base.ui;

public abstract class DialogDelegate {

}
