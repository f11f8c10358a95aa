/*
 * Runs AdPsst.upload on its thread only when NetworkUtil reports a network type other than -1.
 */
package com.gardato.mcblocker.ad;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.net.NetworkUtil;

class UploadTask implements Runnable {

	@Override
	public void run() {
		int type = NetworkUtil.getNetworkType(BlockerApp.appContext);
		if (type != -1) {
			AdPsst.upload();
		}
	}

}
