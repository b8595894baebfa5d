/*
 * Turns a single X509TrustManager into a TLS socket factory. Any security-provider failure
 * surfaces as an IOException, so callers whose constructors already declare IOException need no
 * other catch.
 */
package com.mirolio.pay.sms.ssl;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactoryUtil
{
    /**
     * A TLS socket factory that trusts what the given trust manager trusts.
     */
    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) throws IOException
    {
        try
        {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered.
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return context.getSocketFactory();
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
    }
}
