/*
 * Shows a ranking list for a user name and rank type passed in the launching intent. onCreate
 * binds the title, the current-user label and a BitmapAdapter over listItems. onResume then starts
 * a single ranking query on the first resume only. The query callback hands the return code and
 * body to GetRankingListHandler. On success the handler dismisses the waiting dialog, fills
 * listItems through setViewData and refreshes the adapter; on failure it shows the error as a
 * toast and in msgTextView. The adapter calls getViewCallBack for each row to colour it and, for
 * rank type 2, to hide the stage cell.
 */
package com.bellevo.platform.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevo.platform.sdk.downloadImages.AsynImageManager;
import com.bellevo.platform.sdk.util.BitmapAdapter;
import com.bellevo.platform.sdk.util.JsonUtils;
import com.bellevo.platform.sdk.util.LogUtils;
import com.bellevo.platform.sdk.util.ResHelper;
import com.bellevo.platform.sdk.util.SDKPropertiesUtils;
import com.bellevo.platform.sdk.util.UrlUtils;
import com.bellevo.platform.sdk.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BitmapAdapter.ViewListener so that the adapter calls back into this activity for
 * every row it renders.
 */
public class RankingListActivity extends BaseActivity implements
		BitmapAdapter.ViewListener {
	private static String TAG = "Ranking";
	
	private Context context;
	private String userName;
	/**
	 * Set true in the constructor and cleared on the first onResume, so coming back to the screen
	 * does not query again; setViewData appends rows rather than replacing them.
	 */
	private boolean isFirstIn;
	private int rankType;
	private ListView listView;
	private BitmapAdapter adapter;
	private TextView currentRantTextView,currentUserTextView;
	private String countryCodeOfTel;
	private GetRankingListHandler handler;
	/**
	 * Shared with the adapter; each row is a map whose keys match the from-array given to
	 * BitmapAdapter in onCreate.
	 */
	private ArrayList<HashMap<String, Object>> listItems;

	private TextView msgTextView;

	public RankingListActivity() {
		super();
		isFirstIn = true;
		listItems = new ArrayList<HashMap<String, Object>>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// All setup steps share one try block. If one throws, for example when the intent has no
		// extras and getExtras returns null, the error is logged and the views after it stay
		// unbound.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResHelper.getLayoutResIDByName(context,
					"sdk_ranking_list_activity"));

			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			userName = bundle.getString("userName");
			rankType = bundle.getInt("rankType");

			handler = new GetRankingListHandler();

			// 初始化标题
			TextView textView = (TextView) findViewById(ResHelper
					.getIdResIDByName(context, "nav_title"));
			String title = context.getString(ResHelper.getStringResIDByName(
					context, "sdkRankingListTitleText"));
			textView.setText(title);
			//当前排名
			currentRantTextView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "currentRantTextView"));
			currentUserTextView = (TextView) findViewById(ResHelper.getIdResIDByName(context, "currentUserTextView"));
			String currentUserText = context.getString(ResHelper.getStringResIDByName(
					context, "currentUserText"));
			// The account comes from the platform singleton, and its nickname is appended to the
			// localized current-user label.
			PWPlatformAccountInfo accountinfo  = PWPlatform.getInstance()
					.getAccountInfo();
			currentUserTextView.setText(currentUserText +accountinfo.getNickname());
			msgTextView = (TextView) findViewById(ResHelper.getIdResIDByName(
					context, "msgTextView"));
			
			// 初始化列表
			listView = (ListView) findViewById(ResHelper.getIdResIDByName(
					context, "listView"));
			AsynImageManager asynImageManager = AsynImageManager.getInstance();

			int itemLayout = ResHelper.getLayoutResIDByName(context,
					"sdk_rank_list_item"); 
			// item标签处理
			item_rank = ResHelper.getIdResIDByName(context, "item_rank");
			item_country_icon = ResHelper.getIdResIDByName(context,
					"item_country_icon"); 
			item_user = ResHelper.getIdResIDByName(context, "item_user");
			item_stage = ResHelper.getIdResIDByName(context, "item_stage");
			item_score = ResHelper.getIdResIDByName(context, "item_score");
			
			// Keys and view ids pair up by index, so a row's "item_score" value goes into the
			// item_score view. Keep both arrays in the same order.
			adapter = new BitmapAdapter(asynImageManager, null, this, listItems,
					itemLayout, new String[] { "item_rank",
							"item_country_icon", "item_user", "item_stage",
							"item_score" }, new int[] { item_rank,
							item_country_icon, item_user, item_stage,
							item_score });
			// Registering the listener makes getViewCallBack run for every row view.
			adapter.viewListener = this;
			listView.setAdapter(adapter);
			// 绑定返回事件
			View nav_right_view = findViewById(ResHelper.getIdResIDByName(
					context, "nav_right_view"));
			nav_right_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						RankingListActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Looked up here only for the log line; setViewData resolves the same default icon
			// again.
			int defCountryIcon = ResHelper.getDrawableResIDByName(this,
					"sdk_tel_506");
			LogUtils.verbose(TAG, "sdk_tel_506 id:"
					+ defCountryIcon + "item_country_icon id:"
					+ item_country_icon);
			// Rank type 2 hides the stage column header; getViewCallBack hides the matching cell
			// in each row.
			if(rankType == 2 ){
				TextView stageTextView = (TextView) this
						.findViewById(ResHelper.getIdResIDByName(context,
								"stageTextView"));
				stageTextView.setVisibility(View.GONE);
			}
			String text =SDKPropertiesUtils.getProperties(this, "scoreTextViewText");
			// The property holds the name of a string resource. It is used only when longer than
			// one character; otherwise the layout's own score header stays.
			if(text!=null&&text.length()>1){
				TextView scoreTextView = (TextView) this
						.findViewById(ResHelper.getIdResIDByName(context,
								"scoreTextView"));
				String scoreText = context.getString(ResHelper.getStringResIDByName(
						context, text));
				if(scoreText!=null)
					scoreTextView.setText(scoreText);
			}
		} catch (Exception e) {
			LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
		}
	}
	protected void onResume() {
		super.onResume();
		if (isFirstIn) {
			isFirstIn = false;
			getRankingList();
		}
	}

	/**
	 * Shows the waiting dialog, builds the request from userName and rankType, and runs the query.
	 * The callback only packs RetCode into what and the body into obj. The handler dismisses the
	 * dialog.
	 */
	void getRankingList() {
		try {
			String msg = context.getString(ResHelper.getStringResIDByName(
					context, "sdkWaitingNotify"));
			this.showWaitingDialog(msg);

			JSONObject params = JsonUtils.getRankingListJson(userName, rankType,
					this);

			TaskManager.execQuery(params, UrlUtils.get_ranking_list_url, this,
					new TaskCallBack() {

						public void onTaskFinish(Object Param, int RetCode,
								String ErrMsg, JSONObject RetBody,
								String OriginalStr) {
							// The handler was created in onCreate on the main thread, so sending
							// through it makes the list and view updates run there.
							Message msg = new Message();
							msg.what = RetCode;
							msg.obj = RetBody;
							handler.sendMessage(msg);
						}

					}, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole test.properties asset in one read of available() bytes and parses it as a
	 * JSON object. Returns null when the asset is missing or is not valid JSON, because the
	 * exception is caught and logged.
	 */
	public static JSONObject getSMSProertiesInfo(Context Ctx) {
		JSONObject retval = null;
		try {
			InputStream is = Ctx.getAssets().open(
					"test.properties");

			int lenght = is.available();

			byte[] buffer = new byte[lenght];

			is.read(buffer);

			is.close();

			retval = new JSONObject(new String(buffer));

		} catch (Exception e) {
			LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
		}
		return retval;
	}

	final class GetRankingListHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				dismissWaitingDialog();
				if (msg.what == PWErrCode.SDK_OPERATE_SUCCESS) {
					msgTextView.setVisibility(View.GONE); // 隐藏错误显示框
					setViewData((JSONObject) msg.obj);
					adapter.notifyDataSetChanged();

				} else {
					// The error text falls back in order: a code-specific message, then the
					// generic ranking failure string. The code is then appended, giving for
					// example "... (code:5)".
					String errorMessage = Utils.getErrorMessageByErrorCode(
							msg.what, context);
					if (errorMessage == null) {
						errorMessage = context
								.getString(ResHelper
										.getStringResIDByName(context,
												"sdkGetRankingListFailNotify"));
					}
					errorMessage +=" (code:"+msg.what+")";
					Toast toast = Toast.makeText(context, errorMessage,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
	
					msgTextView.setVisibility(View.VISIBLE); // 显示错误提示框
					msgTextView.setText(errorMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null argument is ignored. A response without a "data" object makes the next lines throw;
	 * the exception is logged and listItems stays unchanged.
	 */
	void setViewData(JSONObject RankListData) {

		if (null != RankListData) {
			try {
				JSONObject data = RankListData.optJSONObject("data");
				int curr_rank = data.optInt("curr_rank");
				
				String currentRantText = context
				.getString(ResHelper.getStringResIDByName(context, "sdkCurrentRantText"));
				
				// optInt returns 0 for a missing value too, and 0 is shown as "1000+". Any other
				// rank, such as 37, is shown as the number itself.
				if(curr_rank==0)
					currentRantTextView.setText(currentRantText+ "1000+");
				else
					currentRantTextView.setText(currentRantText + curr_rank);
				JSONArray itemList = data.optJSONArray("rank_list");
				LogUtils.debug(TAG, "getRankingListResult:"
						+ RankListData.toString());

				int defCountryIcon = ResHelper.getDrawableResIDByName(this,
						"sdk_tel_506");
				for (int i = 0; i < itemList.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject item = (JSONObject) itemList.get(i);

					int rank = item.optInt("rank");
					map.put("item_rank", "" + rank);
					String country = item.optString("country");
					// The icon is looked up by the drawable name "sdk_tel_" plus the country
					// value. A result of 0 is treated as "no such drawable", and the default icon
					// is used.
					int countryCodeIcon = ResHelper.getDrawableResIDByName(this,
							"sdk_tel_" + country);
					if (countryCodeIcon == 0) {
						countryCodeIcon = defCountryIcon;
					}
					map.put("item_country_icon", countryCodeIcon);

					String item_user = item.optString("username");
					// optString gives "" for a missing key. Names of zero or one character are
					// therefore shown as empty.
					if (item_user == null || item_user.length() <= 1) {
						item_user = "";

					}
					map.put("item_user", item_user);

					String item_stage = "" + item.optInt("stage");
					map.put("item_stage", item_stage);

					String item_score = "" + item.optInt("score");
					map.put("item_score", item_score);
					// The whole JSON entry is kept under "item"; it is not in the adapter's
					// from-array, so no view shows it.
					map.put("item", item);
					listItems.add(map);
				}

			} catch (Exception e) {
				LogUtils.error(e.getStackTrace()[1].getMethodName(), e);
			}
		}
	}

	private int item_rank;
	private int item_country_icon;
	private int item_user;
	private int item_stage;
	private int item_score;

	@Override
	public void getViewCallBack(int position, View convertView, ViewGroup parent) {
		// Odd positions get a green tint and even positions white. Both branches must set the
		// colour because row views are recycled and would otherwise keep an earlier colour.
		if (position % 2 == 1) {
			convertView.setBackgroundColor(Color.parseColor("#d8eeca"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// rankType does not change for the life of the activity, so every recycled row is treated
		// the same way.
		if(rankType == 2 ){
			TextView stageTextView = (TextView) convertView
					.findViewById(ResHelper.getIdResIDByName(context,
							"item_stage"));
			stageTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}

}
