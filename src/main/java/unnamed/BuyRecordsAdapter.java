/*
 * Feeds purchase records to a list view. The fragment hands in a list through setRecords. For each
 * position, getView inflates a new row or reuses a recycled one, keeping the row's text views in a
 * holder stored as the view tag. It then fills those views from the record at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.BuyRecordsFragment;
import com.zaltetec.reader.util.DateUtils;

import java.util.List;

public class BuyRecordsAdapter extends BaseAdapter {

	final BuyRecordsFragment fragment;
	
	private Context context;
	/**
	 * Stays null until setRecords is called, so the list must be set before the list view first
	 * asks for getCount.
	 */
	private List<BuyRecord> records;

	public BuyRecordsAdapter(final BuyRecordsFragment fragment, final Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.getRecord(arg0);
	}
	
	public BuyRecord getRecord(int arg0){
		return this.records.get(arg0);
	}

	public void setRecords(final List<BuyRecord> records) {
		this.records = records;
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are just positions, so an id points to a different record once the list is
		// replaced.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			// Only a fresh row is inflated and given a holder; a recycled row already carries its
			// holder in the tag read below.
			arg1 = LayoutInflater.from(this.context).inflate(R.layout.myread_buyrecords_item_layout, null);
			BuyRecordViewHolder holder = new BuyRecordViewHolder(this.fragment);
			holder.amountView = (TextView) arg1.findViewById(R.id.item_amount);
			holder.dateView = (TextView) arg1.findViewById(R.id.item_date);
			holder.subjectView = (TextView) arg1.findViewById(R.id.item_subject);
			holder.payTypeView = (TextView) arg1.findViewById(R.id.item_paytype);
			arg1.setTag(holder);
		}
		BuyRecordViewHolder holder = (BuyRecordViewHolder) arg1.getTag();
		BuyRecord record = getRecord(arg0);
		// Amounts are shown as money spent, so an amount of "12" is displayed as -12.
		holder.amountView.setText("-" + record.amount);
		holder.dateView.setText(DateUtils.getDate(record.date));
		holder.subjectView.setText(record.subject);
		// A null payType clears the pay-type text.
		if(record.payType!=null){
			holder.payTypeView.setText(record.payType.getDesc());
		} else {
			holder.payTypeView.setText("");
		}
		return arg1;
	}

}
