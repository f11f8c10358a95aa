package com.gardato.mcblocker.area;

/**
 * One row of the area table, as shown in the area picker.
 */
public class AreaItem {

	// id
	public long id;

	// province
	public String name;

	// city; equal to name on a province row
	public String childName;

	// area_code; empty on a province row
	public String code;

	// clevel: two characters for a province, four for a city
	public String level;

	// uplevel: the clevel of the province a city belongs to
	public String upLevel;

	public boolean checked;
}
