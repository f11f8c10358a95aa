package com.gardato.mcblocker.task;

class PostExecuteRunnable implements Runnable {

	final TaskRunnable task;
	
	PostExecuteRunnable(TaskRunnable task){
		this.task=task;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// On the handler thread: onResult, then running is cleared so execute can start again.
		task.outer.onResult(task.outer.result);
		task.outer.running=false;
	}

}
