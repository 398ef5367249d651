/*
 * Opens the detail screen for a tapped row. It passes the row's "type" value and the fragment's
 * current begin and end dates to that screen as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.business.money.DealCheckFragment;
import com.zaltetec.reader.business.setting.detail.DetailCheckActivity;
import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

public class DealCheckItemClickListener implements AdapterView.OnItemClickListener {

	final DealCheckFragment fragment;

	public DealCheckItemClickListener(final DealCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
		// Each adapter item must be a JSONObject, or this cast throws; a missing "type" is left to
		// JsonUtil.getString to handle.
		JSONObject data = (JSONObject) adapterView.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("type", JsonUtil.getString(data, "type"));
		intent.putExtra("beginDate", DealCheckFragment.getBeginDate(fragment));
		intent.putExtra("endDate", DealCheckFragment.getEndDate(fragment));
		intent.setClass(DealCheckFragment.getHostActivity(fragment), DetailCheckActivity.class);
		DealCheckFragment.getHostActivity(fragment).startActivity(intent);
	}

}
