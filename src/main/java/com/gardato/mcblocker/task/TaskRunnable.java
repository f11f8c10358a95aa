package com.gardato.mcblocker.task;

class TaskRunnable implements Runnable {

	final BackgroundTask outer;
	
	TaskRunnable(BackgroundTask outer){
		this.outer=outer;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// Runs off the handler thread. The result is handed back by posting.
		outer.result= outer.doInBackground(outer.params);
		outer.handler.post(new PostExecuteRunnable(this));
	}

}
