/*
 * Runnable that passes the one SpeedInfo captured at construction to the owner's processSpeedLimit
 * when it runs.
 */
package it.pietro.floatingspeed;

class ResultDispatchTask implements Runnable {
		final FloatingSpeed owner;
		private final SpeedInfo speedInfo;

		ResultDispatchTask(FloatingSpeed owner, SpeedInfo speedInfo) {
			this.owner = owner;
			this.speedInfo = speedInfo;
		}

		@Override
		public void run() {
			this.owner.processSpeedLimit(this.speedInfo);
		}
	}
