/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext instead of
 * the superclass's. The context is initialised with null key managers, trust managers and random
 * source, so platform defaults apply. The layered createSocket also runs the superclass hostname
 * verifier against the requested host.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory
  extends SSLSocketFactory
{
  public TrustAllSocketFactory(KeyStore keyStore)
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    // super(keyStore) runs before the field initialiser below, so sslContext already exists when
    // init is called.
    super(keyStore);
    // null trust managers: the platform's default certificate checks apply
    this.sslContext.init(null, null, null);
  }
  
  /**
   * getInstance can throw NoSuchAlgorithmException, which the constructor declares.
   */
  private SSLContext sslContext = SSLContext.getInstance("TLS");
  
  public final Socket createSocket()
    throws IOException
  {
    // Returns an unconnected socket that the caller connects later.
    return this.sslContext.getSocketFactory().createSocket();
  }
  
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // verify throws an IOException when the certificate does not match host, so a socket that
    // fails the check is not returned.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }
}
