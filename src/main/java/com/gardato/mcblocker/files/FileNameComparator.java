/*
 * Orders File objects by name ignoring case, by upper-casing both names before comparing; non-File
 * elements cause a ClassCastException.
 */
package com.gardato.mcblocker.files;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

	public int compareNames(File f1, File f2) {
		return f1.getName().toUpperCase().compareTo(f2.getName().toUpperCase());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareNames((File) first, (File) second);
	}

}
