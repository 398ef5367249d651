package com.zaltetec.reader.business.setting.detail;

import android.widget.TextView;

/**
 * Stored as the row view's tag so a recycled row reuses its text views without another
 * findViewById.
 */
public final class DetailListFragment$BalanceOrderAdapter$ViewCache {
	TextView dateView;
	TextView contentView;
	TextView amountView;
	TextView remarkView;
	final DetailListFragment$BalanceOrderAdapter adapter;
	public DetailListFragment$BalanceOrderAdapter$ViewCache(DetailListFragment$BalanceOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
