/*
 * Retry policy for Apache HttpClient. It stops once executionCount exceeds 3 and retries whenever
 * the server sent no response. It never retries a failed SSL handshake. For any other IOException,
 * it retries only requests that carry no entity body.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public final class HttpRetryHandler implements HttpRequestRetryHandler {

	@Override
	public synchronized boolean retryRequest(IOException exception,
											 int executionCount, HttpContext context) {
		if (executionCount > 3) {
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			return true;
		} else if (exception instanceof SSLHandshakeException) {
			return false;
		}
		// A request with an entity, such as a POST, may have effects if resent. A missing
		// attribute yields null, which is not an entity request and so also counts as idempotent.
		HttpRequest request = (HttpRequest) context
				.getAttribute("http.request");
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			return true;
		}
		return false;
	}
}
