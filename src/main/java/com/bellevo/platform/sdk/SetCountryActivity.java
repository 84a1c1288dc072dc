/*
 * Builds a list of countries, each row with a flag icon and a "name (+code)" label, from
 * SDKPropertiesUtils.getCountryInfo. The click handler maps a row position back to its phone code,
 * and setCountry stores that code in UserConfig, returns it as the activity result with RESULT_OK
 * and closes. If storing fails, the screen stays open with a failure message.
 */
package com.bellevo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the countries of assets/sdk_countryInfo.txt with their flags. A pick saves its phone
 * code as the country code of tel and returns it to the caller under "countryId".
 */
public class SetCountryActivity extends BaseActivity {
	private static final String TAG = "SetCountryActivity";
	private Context context;
	/**
	 * Rows in display order; each map holds the icon id, the label and the raw phone code, so a
	 * click position indexes straight back into it.
	 */
	private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(context, "sdk_set_country_activity"));

			TextView textView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "nav_title"));
			String title = context.getString(ResHelper.getStringResIDByName(context, "sdkSelectCountryText"));
			textView.setText(title);

			View nav_right_view = findViewById(ResHelper.getIdResIDByName(context, "nav_right_view"));
			nav_right_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			nav_right_view.setVisibility(View.VISIBLE);

			// Each entry is {"country": name, "phoneExt": code}; the flag is found by name, e.g.
			// code "44" gives "sdk_tel_44", and a code without a flag shows "sdk_tel_506".
			int defCountryIcon = ResHelper.getDrawableResIDByName(context, "sdk_tel_506");
			JSONArray countries = SDKPropertiesUtils.getCountryInfo(context);
			// A null list leaves the screen empty; entries that are not JSON objects are skipped.
			if (countries != null) {
				for (int i = 0; i < countries.length(); i++) {
					JSONObject item = countries.optJSONObject(i);
					if (item == null) {
						continue;
					}
					String phoneExt = item.optString("phoneExt");
					int icon = ResHelper.getDrawableResIDByName(context, "sdk_tel_" + phoneExt);
					// A result of 0 is treated as no flag for that code, so the default flag is
					// used.
					if (icon == 0) {
						icon = defCountryIcon;
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_country_icon", icon);
					// For example, {"country": "Spain", "phoneExt": "34"} gives "Spain (+34)".
					map.put("item_country_name", item.optString("country") + " (+" + phoneExt + ")");
					// Kept for the click handler only; the adapter binds just the icon and the
					// label.
					map.put("phoneExt", phoneExt);
					listItems.add(map);
				}
			}

			// The key array and the view id array pair by position: icon to item_country_icon,
			// label to item_country_name.
			SimpleAdapter adapter = new SimpleAdapter(context, listItems,
					ResHelper.getLayoutResIDByName(context, "sdk_country_info_list_item"),
					new String[] { "item_country_icon", "item_country_name" },
					new int[] { ResHelper.getIdResIDByName(context, "item_country_icon"),
							ResHelper.getIdResIDByName(context, "item_country_name") });
			ListView listView = (ListView) findViewById(ResHelper.getIdResIDByName(context, "listView"));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions match listItems because the adapter shows that same list in order.
					setCountry((String) listItems.get(position).get("phoneExt"));
				}
			});
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	void setCountry(String countryId) {
		try {
			UserConfig userConfig = UserConfig.getInstance(context);
			// The code is saved first, so the bind screen's next onCreate reads it as its saved
			// country code.
			userConfig.setCountryCodeOfTel(countryId);
			showMessageByResName("sdkSetCountrySuccessNotify");

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("countryId", countryId);
			intent.putExtras(bundle);
			// The caller reads the code under "countryId", e.g. "34".
			setResult(Activity.RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			LogUtils.error(TAG, e);
			// The screen stays open after this message, so the user can pick again.
			showMessageByResName("sdkSetCountryFailNotify");
		}
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}
}
