/*
 * Uses the checker's speed service only for its application context; the request goes to
 * FloatingSpeed itself.
 */
package it.pietro.floatingspeed;

/**
 * Posted by ForegroundAppChecker for each matching foreground process; sends REQUEST_SHOW_WINDOW to window -2.
 */
class ShowRequestTask implements Runnable {
	final ForegroundAppChecker task;

	ShowRequestTask(ForegroundAppChecker task) {
		this.task = task;
	}

	@Override
	public void run() {
		FloatingSpeed.sendData(task.speed.getApplicationContext(), FloatingSpeed.class, -2, FloatingSpeed.REQUEST_SHOW_WINDOW, null,
				null, -2);
	}
}
