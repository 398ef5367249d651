package unnamed;

import com.zaltetec.reader.application.CountTimeManager;

import java.util.TimerTask;

/**
 * The manager's timer task: one tick per run (the manager schedules it every second).
 */
public class CountTimerTask extends TimerTask {
    final CountTimeManager manager;

    public CountTimerTask(CountTimeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CountTimeManager.tick(manager);
    }
}
