/*
 * Plain holder for one found install package, filled by StUtil and turned into an upload record by
 * AdPsst.getInfo; toString prints each field and shows "null" for any that is missing.
 */
package com.gardato.mcblocker.ad;

/** 
 * 查询本地安装包后的实体对象
 */
public class StEntity {

	/** 应用程序的包名 */
	public String appPackage;

	/** 应用程序的名字 */
	public String appName;

	/** 应用程序的类型 */
	public String type;

	public String createTime;

	@Override
	public String toString() {
		String log = "app package=" + (appPackage == null ? "null" : appPackage) + " app name" + (appName == null ? "null" : appName)
				+ " type=" + (type == null ? "null" : type) + " create time" + (createTime == null ? "null" : createTime);
		return log;
	}
}
