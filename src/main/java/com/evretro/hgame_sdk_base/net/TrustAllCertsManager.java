/*
 * X509TrustManager whose client and server checks return without throwing for any chain, and whose
 * getAcceptedIssuers returns an empty array.
 */
package com.evretro.hgame_sdk_base.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * SSL 证书管理器，用于信任所有证书
 */
public final class TrustAllCertsManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) { }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) { }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
