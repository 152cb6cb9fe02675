/*
 * A marker type for the float button's click listener; it declares no methods.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

public interface FloatClickListener {
}
