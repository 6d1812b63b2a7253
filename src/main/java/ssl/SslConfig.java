/*
 * Each of the seven overridden methods passes its arguments unchanged to delegate and returns its
 * result. So delegate must be set before any socket or cipher list is asked for; while it is null,
 * each call throws NullPointerException.
 */
package ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * The cloud file store client's socket factory: every call goes to the TLS context's factory
 * set in delegate.
 */
public final class SslConfig extends SSLSocketFactory {
    public static final Object sharedObject = new Object();
    public static final TrustManagerHolder trustManager = new TrustManagerHolder();
    /**
     * The field is public and mutable: setting it again redirects later calls, and sockets already
     * made keep working.
     */
    public SSLSocketFactory delegate;

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
