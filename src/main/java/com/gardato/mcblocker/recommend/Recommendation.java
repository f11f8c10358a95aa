/*
 * Serializable recommendation data carried from the check task to RecommendActivity as an intent
 * extra.
 */
package com.gardato.mcblocker.recommend;

import java.io.Serializable;

public class Recommendation implements Serializable {

	public String title;
	
	public String description;
	
	public String appName;
	
	public String size;
	
	public String url;
}
