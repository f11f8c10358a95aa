/*
 * Keeps an append-only text file of install records in the internal directory and uploads it to
 * the ad statistics endpoint. getInfo formats one StEntity as a record, save appends records,
 * getInstalls reads the whole file back, and upload posts it and then truncates the file when the
 * post succeeds. uploadSt runs that upload on a new thread through UploadTask, which calls upload
 * only when a network type is reported.
 */
package com.gardato.mcblocker.ad;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class AdPsst {

	private static AdPsst mInstance;
	/**
	 * Resolved once, when the class loads, from FileUtils.getInternalDir().
	 */
	private static String mStFile = FileUtils.getInternalDir() + "/adpsst";

	public static synchronized AdPsst getInstance() {
		if (mInstance == null) {
			mInstance = new AdPsst();
		}
		return mInstance;
	}

	public static String getInfo(StEntity st) {
		if (st == null) {
			return null;
		}
		// Fields are joined by commas in the order type, package, name, time and end with a
		// semicolon; null fields become the text "null", e.g. "x,com.a,A,t;".
		String result = st.type + "," + st.appPackage + "," + st.appName + "," + st.createTime + ";";
		return result;
	}

	public static void save(String installs) {
		if (installs == null || installs.length() == 0) {
			return;
		}
		FileWriter writer = null;
		try {
			// Append mode keeps earlier records until clear runs.
			writer = new FileWriter(mStFile, true);
			writer.write(installs);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getInstalls() {
		String result = "";
		File file = new File(mStFile);
		if (!file.exists()) {
			return result;
		}
		StringBuilder builder = new StringBuilder();
		FileReader reader = null;
		BufferedReader br = null;
		try {
			reader = new FileReader(mStFile);
			br = new BufferedReader(reader);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Records written by save hold no line breaks, so the file usually reads back as a
				// single line followed by \r\n.
				builder.append(line).append("\r\n");
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After a read error, whatever was read so far is returned, which may be empty.
		result = builder.toString();
		return result;
	}

	static void upload() {
		String installs = getInstalls();
		if (installs == null || installs.length() == 0) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("");
		String date = sdf.format(System.currentTimeMillis());
		// Only a successful post clears the file; after a failure the records stay and are sent
		// again together with later ones.
		if (HttpHelper.postAdStats(Server.getInstance().getAdStURL(), installs, 0, 0, 10, date).success) {
			// 表明上传成功，则清空文件，准备下次继续写入
			clear();
		}
	}

	public static void uploadSt() {
		new Thread(new UploadTask()).start();
	}

	public static void clear() {
		FileWriter writer = null;
		try {
			// Opening without append truncates the file to zero length.
			writer = new FileWriter(mStFile);
			writer.write("");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
