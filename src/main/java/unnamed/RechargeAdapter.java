/*
 * Shows recharge records as rows, each with an amount line and a date line. Row views are reused
 * through a holder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.RechargeFragment;
import com.zaltetec.reader.util.DateUtils;

import java.util.List;

public class RechargeAdapter extends BaseAdapter{
	
	/**
	 * Must be set through setRecords before the list queries the adapter, since getCount reads its
	 * size directly.
	 */
	private List<RechargeRecord> records;
	private Context context;
	final RechargeFragment fragment;

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public RechargeAdapter(final RechargeFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	public RechargeRecord getRecord(int position) {
		return records.get(position);
	}

	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so a list on screen
	 * redraws only when that is called.
	 */
	public void setRecords(List<RechargeRecord> records) {
		this.records = records;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they do not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RechargeViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_recharge_list, null);
			holder = new RechargeViewHolder(fragment);
			holder.amountView = (TextView) view.findViewById(R.id.amount);
			holder.dateView = (TextView) view.findViewById(R.id.date);
			view.setTag(holder);
		} else {
			holder = (RechargeViewHolder) view.getTag();
		}
		RechargeRecord record = getRecord(position);
		// The amount line wraps record.subject in fixed text, and the date is formatted by
		// DateUtils.getDate.
		holder.amountView.setText("充值了" + record.subject + "闲豆");
		holder.dateView.setText(DateUtils.getDate(record.date));
		return view;
	}
}
