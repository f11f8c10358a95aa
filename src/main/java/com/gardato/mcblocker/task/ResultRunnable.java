/*
 * Delivers a value to the task's onResult on the handler thread, then calls onAfterResult; it
 * leaves running untouched.
 */
package com.gardato.mcblocker.task;

class ResultRunnable implements Runnable {

	final BackgroundTask task;
	private final Object value;
	
	ResultRunnable(BackgroundTask task, Object value){
		this.task=task;
		this.value=value;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		task.onResult(value);
		task.onAfterResult();
	}

}
