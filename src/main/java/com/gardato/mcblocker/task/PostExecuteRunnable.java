package com.gardato.mcblocker.task;

class PostExecuteRunnable implements Runnable {

	final TaskRunnable worker;
	
	PostExecuteRunnable(TaskRunnable worker){
		this.worker=worker;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// On the handler thread: onResult, then running is cleared so execute can start again.
		worker.task.onResult(worker.task.result);
		worker.task.running=false;
	}

}
