/*
 * Plain data holder for one purchase row: amount text, date, subject, status code and pay type,
 * each bound to the fragment that creates it.
 */
package unnamed;

import com.zaltetec.reader.business.money.BuyRecordsFragment;
import com.zaltetec.reader.dic.EnumPayType;

import java.util.Date;

public class BuyRecord {

	public String amount;
	public Date date;
	public String subject;
	public int status;
	public EnumPayType payType;

	final BuyRecordsFragment fragment;

	public BuyRecord(final BuyRecordsFragment fragment) {
		this.fragment = fragment;
	}

}
