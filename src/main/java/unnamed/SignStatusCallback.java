/*
 * Receives a sign day count on success or an error message otherwise.
 */
package unnamed;

public interface SignStatusCallback {
    void onSignDays(int days);
    void onSignError(String msg);
}
