/*
 * Reports an outcome as success, or as failure with a string code and message.
 */
package com.evretro.hgame_sdk_base.interfaces;

public interface HGameResultCallBack {

    void onSuccess() ;

    void onFail(String code, String msg) ;
}
