/*
 * X509 trust manager that delegates every check to the platform's default X509TrustManager, which
 * it looks up again on each call. Client and server chain checks throw CertificateException when
 * the default rejects the chain or cannot be obtained, while getAcceptedIssuers returns an empty
 * array when the lookup fails.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager
  implements X509TrustManager
{
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    platformDefault().checkClientTrusted(chain, authType);
  }
  
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    platformDefault().checkServerTrusted(chain, authType);
  }
  
  public final X509Certificate[] getAcceptedIssuers()
  {
    try {
      return platformDefault().getAcceptedIssuers();
    } catch (CertificateException e) {
      return new X509Certificate[0];
    }
  }
  
  /**
   * Builds a TrustManagerFactory for the platform's default algorithm and returns the first
   * X509TrustManager among its managers.
   */
  private static X509TrustManager platformDefault()
    throws CertificateException
  {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted certificates.
      factory.init((KeyStore)null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager)manager;
        }
      }
    } catch (GeneralSecurityException e) {
      // Any GeneralSecurityException, such as an unknown algorithm, is wrapped so callers only
      // ever see CertificateException.
      throw new CertificateException(e);
    }
    // Reached when the factory offers no X509TrustManager.
    throw new CertificateException("No default X509TrustManager available");
  }
}
