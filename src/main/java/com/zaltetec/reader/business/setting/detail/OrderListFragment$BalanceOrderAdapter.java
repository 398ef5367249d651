package com.zaltetec.reader.business.setting.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Draws one pay order JSON object per row. It inflates rows with the fragment's layoutInflater,
 * which is set in onCreateView before the adapter is attached.
 */
public class OrderListFragment$BalanceOrderAdapter extends BaseHomeAdapter
{

    final OrderListFragment fragment;

    public OrderListFragment$BalanceOrderAdapter(OrderListFragment orderListFragment, Context context, int i, List list)
    {
        super(context, i, 0, list);
        fragment = orderListFragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        JSONObject jsonobject = getItem(i);
        OrderListFragment$BalanceOrderAdapter$ViewCache viewcache;
        // A recycled row reuses the ViewCache stored in its tag, and only a new row is inflated.
        if (view == null)
        {
            view = fragment.layoutInflater.inflate(resourceItem, null);
            viewcache = new OrderListFragment$BalanceOrderAdapter$ViewCache(this);
            viewcache.orderNoView = (TextView)view.findViewById(0x7f0c00fd);
            viewcache.createTimeView = (TextView)view.findViewById(0x7f0c0102);
            viewcache.channelView = (TextView)view.findViewById(0x7f0c0103);
            viewcache.moneyView = (TextView)view.findViewById(0x7f0c0100);
            viewcache.statusView = (TextView)view.findViewById(0x7f0c0104);
            viewcache.biView = (TextView)view.findViewById(0x7f0c00fe);
            view.setTag(viewcache);
        } else
        {
            viewcache = (OrderListFragment$BalanceOrderAdapter$ViewCache)view.getTag();
        }
        // type picks the status text (s) and two colors: k for the status text and l for the coin
        // amount. Types 0 and 4 each have their own branch, and every other value falls to the
        // third.
        int j = JsonUtil.getInt(jsonobject, "type");
        String s;
        int k;
        int l;
        if (j == 0)
        {
            s = "\u8BA2\u5355\u53D6\u6D88";
            k = 0x7f0b0080;
            l = 0x7f0b0080;
        } else
        if (j == 4)
        {
            s = "\u652F\u4ED8\u5931\u8D25";
            k = 0x7f0b0083;
            l = 0x7f0b0080;
        } else
        {
            s = "\u5145\u503C\u6210\u529F";
            k = 0x7f0b0081;
            l = 0x7f0b0082;
        }
        viewcache.orderNoView.setText(String.format("\u8BA2\u5355\u53F7\uFF1A %d", new Object[] {
            JsonUtil.getInt(jsonobject, "id")
        }));
        viewcache.createTimeView.setText(String.format("%s", new Object[] {
            JsonUtil.getString(jsonobject, "createTime")
        }));
        viewcache.channelView.setText(String.format("\u6E20\u9053\uFF1A %s", new Object[] {
            JsonUtil.getString(jsonobject, "operatorName")
        }));
        // Always shown with a leading plus and two decimals; for example, 12.5 becomes "+12.50".
        viewcache.moneyView.setText(String.format("+%.2f", new Object[] {
            Double.valueOf(JsonUtil.getDouble(jsonobject, "money"))
        }));
        viewcache.statusView.setText(String.format("%s", new Object[] {
            s
        }));
        viewcache.statusView.setTextColor(fragment.getResources().getColor(k));
        viewcache.biView.setText(String.format("+%d \u5CA9\u5E01", new Object[] {
            JsonUtil.getInt(jsonobject, "realBi")
        }));
        viewcache.biView.setTextColor(fragment.getResources().getColor(l));
        return view;
    }


}
