package it.pietro.floatingspeed;

class DisplayRefresher implements Runnable
{
	final FloatingSpeed owner;
	
	private final SpeedInfo info;

	DisplayRefresher (FloatingSpeed owner, SpeedInfo info){
		super();
		
		this.owner = owner;

		this.info = info;
	}

	@Override
	public void run() {  
		owner.processSpeedLimit (info);
	} //run
}
