/*
 * Date string helpers: convertDateString parses a timestamp in yyyy-MM-dd HH:mm:ss and reformats
 * it through formatDate with the caller's pattern.
 */
package ixnobex.stopcar.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static String[] MONTH_NAMES = {
			" 一月 January", "  二月  February", " 三月 March",
			"  四月 April", " 五月 May", " 六月 June",
			" 七月 July", " 八月 August", " 九月 September",
			" 十月 October", " 十一月 November", "  十二月 December"
	};

	public static String convertDateString(String param,String template) {
		String dateString;
		try {

			SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date=dateFormat.parse(param);
			dateString=formatDate(date,template);

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or pattern failure returns an empty string instead of throwing, e.g. input
			// that lacks the time part.
			dateString="";
		}

		return dateString;
	}





	public static String formatDate(Date date,String format) {
		String str;
		// A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		str = dateFormat.format(date);
		return str;
	}


}
