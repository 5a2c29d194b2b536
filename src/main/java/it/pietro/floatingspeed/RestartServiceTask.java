package it.pietro.floatingspeed;

/**
 * Posted by ForegroundAppChecker for each matching foreground process; sends arguments -2, 7.
 */
class RestartServiceTask implements Runnable {
	final ForegroundAppChecker task;

	RestartServiceTask(ForegroundAppChecker task) {
		this.task = task;
	}

	@Override
	public void run() {
		FloatingSpeed.sendData(task.speed.getApplicationContext(), FloatingSpeed.class, -2, 7, null,
				null, -2);
	}
}
