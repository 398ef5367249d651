package com.zaltetec.reader.business.setting.detail;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds rows for DetailListFragment. The row layout depends on the fragment's consumeType.
 */
public class DetailListFragment$BalanceOrderAdapter extends BaseHomeAdapter {
	final DetailListFragment fragment;
	
    public DetailListFragment$BalanceOrderAdapter(DetailListFragment fragment, Context context,
			int viewId, List<JSONObject> items) {
		super(context, viewId, 0, items);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int listItemLayout = R.layout.activity_balance_order_list_item;
		JSONObject jsonObj = getItem(position);
		DetailListFragment$BalanceOrderAdapter$ViewCache cache = null;
		// The layout is picked only when inflating. All rows of one adapter share one type, so
		// recycled rows already have the right layout. The switch requires consumeType to be
		// non-null.
		if (convertView == null) {
			// Income-type entries share an alternative item layout
			switch(fragment.consumeType){
				case TOPUP:
				case TAKEPRIZE:
				case REFUND:
				case TRANSFER:
				case TAKEHONGBAO:
				case HONGBAOREFUND:
				case REWARDREFUND:
				case LOTTERYAWARDS:
					listItemLayout = R.layout.activity_balance_order_dice_list_item;
					break;
				default:
					break;
			}
			convertView = fragment.layoutInflater.inflate(listItemLayout, null);
			
			cache = new DetailListFragment$BalanceOrderAdapter$ViewCache(this);
			cache.dateView = (TextView) convertView.findViewById(R.id.date);
			cache.contentView = (TextView) convertView.findViewById(R.id.content);
			cache.amountView = (TextView) convertView.findViewById(R.id.amount);
			cache.remarkView = (TextView) convertView.findViewById(R.id.remark);
			
			convertView.setTag(cache);
		} else {
			cache = (DetailListFragment$BalanceOrderAdapter$ViewCache) convertView.getTag();
		}
		cache.dateView.setText(String.format("%s", JsonUtil.getString(jsonObj, "createTime")));
		cache.contentView.setText(String.format("%s", Html.fromHtml(JsonUtil.getString(jsonObj, "content"))));
		String amountStr = "";
		int amount = JsonUtil.getInt(jsonObj, "price");
		int colorId = R.color.grey_ccc;
		// The sign picks the prefix and colour. For example, 30 shows "+30" in orange, -30 shows
		// "-30" in green, and 0 shows empty text in grey.
		if(amount > 0){
			amountStr = String.format("+%d", amount);
			colorId = R.color.orange;
		}
		else if(amount < 0){
			amountStr = String.format("%d", amount);
			colorId = R.color.green;
		}
		cache.amountView.setTextColor(fragment.getResources().getColor(colorId));
		cache.amountView.setText(amountStr);
		
		String remark = JsonUtil.getString(jsonObj, "remark");
		// Covers both a missing remark and the literal text "null" taken from the JSON, and shows
		// a placeholder instead.
		if(remark == null || remark.equals("null"))
			remark = "无";
		cache.remarkView.setText(String.format("备注: %s", remark));
		return convertView;
	}
}
