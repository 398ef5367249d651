package com.zaltetec.reader.business.setting.detail;

import android.widget.TextView;

/**
 * Keeps one row's text views in the row's tag, so each inflated row looks them up only once.
 */
public final class OrderListFragment$BalanceOrderAdapter$ViewCache
{
    final OrderListFragment$BalanceOrderAdapter adapter;
    TextView biView;
    TextView channelView;
    TextView createTimeView;
    TextView moneyView;
    TextView orderNoView;
    TextView statusView;

    public OrderListFragment$BalanceOrderAdapter$ViewCache(OrderListFragment$BalanceOrderAdapter balanceorderadapter)
    {
        adapter = balanceorderadapter;
    }
}
