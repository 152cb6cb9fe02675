/*
 * Empty interface. HGameMicroActivity implements it and hands itself to MicroBridge as this type.
 */
package com.evretro.hgame_sdk_base.micro;

public interface MicroActivityHost {
}
