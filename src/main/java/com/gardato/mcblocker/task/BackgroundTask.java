package com.gardato.mcblocker.task;

import android.os.Handler;

/**
 * Runs doInBackground on a new thread and delivers results through a Handler bound to the thread
 * that created the task.
 */
public abstract class BackgroundTask<Params, Result> {

	Handler handler = new Handler();

	Params[] params;

	Result result = null;
	
	boolean running=false;
	
	public String errorMessage=null;

	public void postResult(Result result) {
		handler.post(new ResultRunnable(this,result));
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onAfterResult() {
	}
	
	protected void onResult(Result result){}

	/**
	 * Ignored while a run is in progress. onPreExecute runs on the calling thread before the work
	 * starts. running is cleared only after the result reaches the handler thread.
	 */
	public synchronized void execute(Params... params) {
		if(!running){
			onPreExecute();
			this.params = params;
			running=true;
			new Thread(worker).start();
		}
	}

	private Runnable worker = new TaskRunnable(this);

}
