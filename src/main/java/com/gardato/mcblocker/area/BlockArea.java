package com.gardato.mcblocker.area;

import java.io.Serializable;

/**
 * One row of the block_area table. It travels from AreaSelectActivity to BlockByAreaActivity in
 * the Intent extra "list", so it is Serializable.
 */
public class BlockArea implements Serializable {

	private static final long serialVersionUID = 1L;

	// id
	public long rowId;

	// area_name: the province, or the province and city joined
	public String name;

	// area_code: empty for a whole province
	public String code;

	// clevel: two characters for a province, four for a city
	public String level;
}
