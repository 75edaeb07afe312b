/*
 * Edits the HotWbWarning settings of one hotel: a receive toggle and three counts for reposts,
 * comments and fans. onCreate reads the hotel id from the mVhotelId extra, and when it is present,
 * loadSetting requests the stored values with a callback bound to this activity. updateViews then
 * copies setting into the icon and inputs. The toggle sends a single modifySetting change and the
 * done button sends all three counts, each through the shared RequestHolder slot, and leaving sets
 * result code 1.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.WarningSetting;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotWeiBoWarningSetting extends Activity implements View.OnClickListener {
	
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.iv_hotweibo_receive_check)
	private ImageView receiveCheck;
	@ViewInject(R.id.et_hotweibo_relay_sum)
	private EditText relayInput;
	@ViewInject(R.id.et_hotweibo_comment_sum)
	private EditText commentInput;
	@ViewInject(R.id.et_hotweibo_fans_sum)
	private EditText fansInput;
	
	@ViewInject(R.id.bt_hotweibo_done)
	private Button doneButton;
	
	@ViewInject(R.id.ll_hotweibo_set_body)
	LinearLayout setBody;
	
	WarningSetting setting;
	
	Context context;
	
	private String hotelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.hot_weibo_warning_setting_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnButton.setOnClickListener(this);
		receiveCheck.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			hotelId = intent.getStringExtra("mVhotelId");
			// Without the extra no request is made, and the views keep their layout defaults.
			if (hotelId != null) {
				loadSetting();
			}
		}
	}
	
	/**
	 * 加载设置信息
	 */
	final void loadSetting() {

		// 加载设置信息
		List params = new ArrayList();
		String userId = SessionUtil.getUserId(context);
		String tokenId = SessionUtil.getToken(context);
		params.add(userId);
		params.add(tokenId);
		params.add(hotelId);
		params.add("HotWbWarning");
		RequestHolder.task = new ApiTask(context, "getSettingInfo");
		RequestHolder.task.execute(params);
		RequestHolder.task.setCallback(new HotWeiboSettingCallback(this));
	}
	
	protected void updateViews() {
		// Expects setting to be filled already. A receiveFlag of "1" shows the checked icon, and
		// any other value shows the unchecked one.
		if (setting.receiveFlag.equals("1")) {
			receiveCheck.setImageResource(R.drawable.setting_warning_checked);
		} else {
			receiveCheck.setImageResource(R.drawable.setting_warning_uncheck);
		}
		
		relayInput.setText(setting.relaySum);
		commentInput.setText(setting.commentSum);
		fansInput.setText(setting.fansSum);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_return:
			this.setResult(1);
			this.finish();
			break;
		case R.id.iv_hotweibo_receive_check:
			// Flips the stored flag: "1" sends "0", and anything else sends "1". Only the request
			// is made here; the icon is not changed.
			String value = setting.receiveFlag.equals("1") ? "0" : "1";
			saveSetting("HotWbWarning", value, hotelId);
			break;
		case R.id.bt_hotweibo_done:
			String comment = commentInput.getText().toString().trim();
			String transmit = relayInput.getText().toString().trim();
			String fans = fansInput.getText().toString().trim();
			// Inputs are trimmed first, so an all-space field counts as empty; in that case a
			// toast is shown and nothing is sent.
			if (TextUtils.isEmpty(comment) ||TextUtils.isEmpty(transmit) || TextUtils.isEmpty(fans)) {
				ToastUtil.show(context, "数量不能为空", 1000);
				return;
			}
			List list = new ArrayList();
			list.add(SessionUtil.getUserId(context));
			list.add(SessionUtil.getToken(context));
			list.add(hotelId);
			// After user, token and hotel id, the counts are appended as reposts, comments, fans,
			// which is not the order they were read above.
			list.add(transmit);
			list.add(comment);
			list.add(fans);
			RequestHolder.task = new ApiTask(context, "HotWeiboSetting");
			RequestHolder.task.execute(list);
			RequestHolder.task.setCallback(new HotWeiboSaveCallback(this));

			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}
	
	/**
	 * The hotelId parameter shadows the field. The toggle passes the field, so both name the same
	 * hotel in that call.
	 */
	public void saveSetting(final String key,final String value,final String hotelId) {
		// 保存接收警告设置
		List list = new ArrayList();
		list.add(SessionUtil .getUserId(context));
		list.add(SessionUtil.getToken(context));
		list.add(hotelId);
		list.add(key);
		list.add(value);
		RequestHolder.task = new ApiTask(context, "modifySetting");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new HotWeiboModifyCallback(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
