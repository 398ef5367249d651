/*
 * Shows the user's energy value from the stored config. The back button is wired through a
 * dedicated listener instead of setupGoback.
 */
package com.zaltetec.reader.business.home;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.model.service.ConfigService;

import unnamed.EnergyDetailFinishListener;

/**
 * 体力详情: the user's energy as last fetched by the mine tab (pref userLeftPower).
 */
public class EnergyDetailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_detail);
		setToobatTitle("体力详情");
		findViewById(R.id.goback).setOnClickListener(new EnergyDetailFinishListener(this));
		TextView energyView = (TextView) findViewById(R.id.energy_value);
		// Adding "" makes a String, so setText shows the number and does not treat the int as a
		// resource id.
		energyView.setText(ConfigService.getIntValue("userLeftPower") + "");
	}
}
