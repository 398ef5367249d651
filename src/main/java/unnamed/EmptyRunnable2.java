/*
 * Runnable whose run does nothing, for callers that need a no-op task.
 */
package unnamed;

public final class EmptyRunnable2
  implements Runnable
{
  public final void run() {}
}
