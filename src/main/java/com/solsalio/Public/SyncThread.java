/*
 * Runs one sync pass on the shared manager, picking the sync flag from its state, then clears the
 * running flag.
 */
package com.solsalio.Public;

class SyncThread extends Thread {
	final SyncManager manager;

	SyncThread(SyncManager manager) {
		this.manager = manager;
	}

	public void run() {		
		if(manager.state==SyncState.SdcardError){
			if(manager.retry)
				manager.sync(false);
		}
		else{
			manager.sync(true);
		}
		SyncManager.running=false;
	}
}
