/*
 * A Runnable whose run does nothing, so posting it has no effect.
 */
package unnamed;

final class EmptyRunnable implements Runnable
{
    @Override
    public final void run()
    {
    }
}
