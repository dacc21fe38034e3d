package kds.szkingdom.android.phone.geguqiquan;

import com.fennovik.commons.util.ValueParser;

import java.util.Comparator;

/**
 * Orders days-left texts by their number (fewest first), so "9" comes before "30".
 */
class SurplusDaysComparator implements Comparator<String> {

	SurplusDaysComparator(KdsGgqqDetailsActivity detail) {
	}

	@Override
	public int compare(String a, String b) {
		return Integer.compare(ValueParser.parse(a), ValueParser.parse(b));
	}
}
