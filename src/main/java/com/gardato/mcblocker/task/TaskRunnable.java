/*
 * Runs the task's doInBackground on the worker thread, stores the result, then posts a
 * PostExecuteRunnable to the task's handler.
 */
package com.gardato.mcblocker.task;

class TaskRunnable implements Runnable {

	final BackgroundTask task;
	
	TaskRunnable(BackgroundTask task){
		this.task=task;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		task.result= task.doInBackground(task.params);
		task.handler.post(new PostExecuteRunnable(this));
	}

}
