package com.gardato.mcblocker.area;

import android.content.Context;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Number to area lookup. The area text and the carrier come from libphonenumber's geocoder and
 * carrier data in Chinese. A fixed-line number's area code is taken from the number itself; a
 * mobile number's from the area table row whose province and city match the geocoder's text.
 */
public class Pns {

	private static final Locale LOCALE = Locale.SIMPLIFIED_CHINESE;

	// The geocoder spells these without a province; their province and city are both "X市".
	private static final String[] MUNICIPALITIES = {"北京", "天津", "上海", "重庆"};

	/**
	 * Prepares the lookup: loads the Chinese prefix data once, so later lookups from the
	 * blocking services do not pay for it.
	 */
	public static void loadData(Context context) {
		PhoneNumber number = parse("13912345678");
		PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, LOCALE);
		PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, LOCALE);
	}

	/**
	 * Returns "areaCode:areaText" for a whole number, e.g. "0519:江苏省常州市", or null when the
	 * number or its area is unknown. The code is empty when none is known for the area text.
	 */
	public static String getAreaCodeAndName(String number) {
		PhoneNumber pn = parse(number);
		if (pn == null) {
			return null;
		}
		String area = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(pn, LOCALE);
		if (area == null || area.length() == 0) {
			return null;
		}
		return areaCode(pn, area) + ":" + area;
	}

	/**
	 * The area text of a number, or the phone_area_query_unknown string.
	 */
	public static String getAreaOrUnknown(String number) {
		String result = getAreaCodeAndName(number);
		if (result != null) {
			String area = result.substring(result.indexOf(':') + 1);
			if (area.length() != 0) {
				return area;
			}
		}
		return BlockerApp.appContext.getResources().getString(R.string.phone_area_query_unknown);
	}

	/**
	 * For the query screen: a number, a number prefix or an area code gives "code:area carrier",
	 * e.g. "0519:江苏省常州市 中国移动"; null when nothing is known.
	 */
	public static String getAreaWithCarrier(String input) {
		PhoneNumber pn = parse(input);
		if (pn == null) {
			return null;
		}
		String area;
		String carrier;
		if (PhoneNumberUtil.getInstance().isValidNumber(pn)) {
			area = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(pn, LOCALE);
			carrier = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(pn, LOCALE);
		} else {
			// A prefix or a bare area code is no valid number: look its prefix up as it is.
			area = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForValidNumber(pn, LOCALE);
			carrier = PhoneNumberToCarrierMapper.getInstance().getNameForValidNumber(pn, LOCALE);
		}
		String text = (area + " " + carrier).trim();
		if (text.length() == 0) {
			return null;
		}
		return (area.length() == 0 ? "" : areaCode(pn, area)) + ":" + text;
	}

	private static PhoneNumber parse(String number) {
		if (number == null || number.trim().length() == 0) {
			return null;
		}
		try {
			PhoneNumber pn = PhoneNumberUtil.getInstance().parse(number.trim(), "CN");
			// A short input such as "0755" keeps its 0 as a leading zero of the number. In China
			// that 0 is the trunk prefix, so it is dropped to look the area code up.
			if (pn.getCountryCode() == 86 && pn.isItalianLeadingZero()) {
				pn.clearItalianLeadingZero();
				pn.clearNumberOfLeadingZeros();
			}
			return pn;
		} catch (NumberParseException e) {
			return null;
		}
	}

	private static String areaCode(PhoneNumber pn, String area) {
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		if (pn.getCountryCode() != 86) {
			return "";
		}
		String nsn = util.getNationalSignificantNumber(pn);
		// Fixed line: the area code is the start of the number, e.g. 755 of 075512345678.
		int length = util.getLengthOfGeographicalAreaCode(pn);
		if (length > 0 && length <= nsn.length()) {
			return "0" + nsn.substring(0, length);
		}
		String[] place = splitArea(area);
		if (place == null) {
			return "";
		}
		String code = new AreaDao(BlockerApp.appContext).queryCode(place[0], place[1]);
		return code == null ? "" : code;
	}

	/**
	 * Splits the geocoder's text into the province and the city as area.dat spells them:
	 * "江苏省常州市" gives 江苏省 and 常州市, "广西南宁市" gives 广西 and 南宁市, "北京市" gives 北京市
	 * twice. Of a text naming several cities ("A市、B市") the first is kept. Null for a text with
	 * no city, such as a country name.
	 */
	static String[] splitArea(String area) {
		for (int i = 0; i < MUNICIPALITIES.length; i++) {
			if (area.startsWith(MUNICIPALITIES[i])) {
				return new String[]{MUNICIPALITIES[i] + "市", MUNICIPALITIES[i] + "市"};
			}
		}
		int end = area.indexOf('省') + 1;
		if (end == 0) {
			end = area.startsWith("内蒙古") ? 3 : 2;
		}
		if (area.length() <= end) {
			return null;
		}
		String city = area.substring(end);
		int more = city.indexOf('、');
		if (more > 0) {
			city = city.substring(0, more);
		}
		return new String[]{area.substring(0, end), city};
	}
}
