/*
 * Callback that a ShelfCheckThread calls once, after its loop has ended.
 */
package unnamed;

public interface ShelfCheckListener {
    void onCancel();
}
