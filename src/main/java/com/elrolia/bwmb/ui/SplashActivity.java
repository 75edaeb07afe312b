/*
 * Entry screen that either waits on timed handler messages or shows a login form, then signs the
 * user in. onCreate checks the saved login flag. If it is "true", it resets the flag, finishes the
 * tracked activities and shows the form filled from saved credentials. Otherwise it queues
 * messages 2 and 3 on a SplashHandler. onClick validates the input and calls login, whose
 * LoginCallback receives the email and password. checkVersion either starts a version request or,
 * when offline, shows a dialog with settings and retry choices.
 */
package com.elrolia.bwmb.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SplashActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.ll_splash)
	private LinearLayout splashLayout;
	
	@ViewInject(R.id.et_email)
	private EditText emailInput;
	@ViewInject(R.id.et_password)
	private EditText passwordInput;
	@ViewInject(R.id.bt_login)
	private Button loginButton;
	@ViewInject(R.id.ll_login_area)
	private LinearLayout loginArea;
	@ViewInject(R.id.iv_clear_email)
	private ImageView clearEmailButton;
	@ViewInject(R.id.iv_clear_password)
	private ImageView clearPasswordButton;
	
	/**
	 * Holds the latest login or version task in this activity's own field, not in
	 * RequestHolder.task. Each new request replaces it.
	 */
	ApiTask Task;
	Context context;
	/**
	 * Set to true only by showLoginForm. Nothing shown here reads it.
	 */
	private boolean loginVisible = false;
	/**
	 * The SplashHandler gets a reference to this activity and handles the delayed messages 2 and
	 * 3.
	 */
	Handler handler = new SplashHandler(this);
	private SharedPreferences prefs;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.splash_activity, null);
		setContentView(view);
		ViewUtils.inject(SplashActivity.this,view);
		context = this;
		Task = null;
		prefs = getSharedPreferences("LoginInfo", MODE_PRIVATE);
		
		loginButton.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		
		loginVisible = false;
		// The flag is compared as the exact text "true"; any other saved value takes the timed
		// path.
		if(SessionUtil.getLoginFlag(context).equals("true")){
			SessionUtil.setLoginFlag(context, "fasle");
			MyActivityManager.getInstance().finishAll();
			showLoginForm();
		}else{
			// Message 2 fires after 1.5 s and message 3 after 6.5 s. Any pending message 3 is
			// removed first so that only one is queued.
			handler.sendEmptyMessageDelayed(2, 1500);
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 6500);
		}
	}
	
	
	@Override
	public void onClick(View view) {
		// This event is logged for every click, including the two clear buttons, not only for
		// login.
		MobclickAgent.onEvent(context, "login_btn");
		if(view==loginButton){
			// The input is trimmed, so an email made only of spaces counts as empty. Email,
			// password and network are checked in that order, and each failure shows a toast and
			// stops.
			String email = emailInput.getText().toString().trim();
			if(TextUtils.isEmpty(email)){
				ToastUtil.show(context, "邮箱不能为空", 1000);
				return;
			}
			String psw = passwordInput.getText().toString().trim();
			if(TextUtils.isEmpty(psw)){
				ToastUtil.show(context, "密码不能为空", 1000);
				return;
			}
			if(!Utils.isNetworkConnected(context)){
				ToastUtil.show(context, "没有网络", 1000);
				return;
			}
			// Only an exception thrown while starting the request is caught here.
			try{
				login(email,psw);
			}catch(Exception e){
				ToastUtil.show(context, "网络不佳", 1000);
			}
		}
		// Clearing the email also clears the password field and both saved values.
		if(view==clearEmailButton){
			emailInput.setText("");
			passwordInput.setText("");
			SessionUtil.setSavedEmail(context, "");
			SessionUtil.setSavedPassword(context, "");
		}
		if(view==clearPasswordButton){
			passwordInput.setText("");
			SessionUtil.setSavedPassword(context, "");
		}
	}

	private void login(String email,String password){
		ArrayList args = new ArrayList();
		args.add(email);
		args.add(password);
		Task = null;
		Task = new ApiTask(context, "login");
		Task.execute(args);
		Task.setCallback(new LoginCallback(SplashActivity.this,email,password));
	}
	
	/**
	 * Finishes the splash screen so the back key from the main screen does not return here.
	 */
	protected void openMainActivity(){
		Intent intent = new Intent(context,MainActivity_Native.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Hides the splash layout and fills both fields from the saved email and password.
	 */
	final void showLoginForm(){
		loginVisible = true;
		splashLayout.setVisibility(View.GONE);
		loginArea.setVisibility(View.VISIBLE);
		emailInput.setText(SessionUtil.getSavedEmail(context));
		passwordInput.setText(SessionUtil.getSavedPassword(context));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this); 
	    MobclickAgent.onPageStart("splash_page");
	    MobclickAgent.onResume(SplashActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("splash_page");
		MobclickAgent.onPause(SplashActivity.this);
		JPushInterface.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// System.exit ends the process at once instead of just closing this screen.
		System.exit(0);
		finish();
	}
	
	@SuppressLint("NewApi")
	final void checkVersion(){
		if(Utils.isNetworkConnected(context)){
			try {
				Task = new ApiTask(context, "check_version", "not_progress");
				Task.execute();
				Task.setCallback(new VersionCheckCallback(SplashActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, "网络连接异常", 1000);
				finish();
			}
		}else{
			try {
				// Removes any queued message 3 so it cannot fire while the no-network dialog is
				// open.
				handler.removeMessages(3);
				AlertDialog.Builder builder;
				// The themed Builder constructor exists only from API 11, so older devices use the
				// plain one.
				if(Build.VERSION.SDK_INT<11)
					builder = new AlertDialog.Builder(SplashActivity.this);
				else
					builder = new AlertDialog.Builder(SplashActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage("暂无网络连接")
				.setPositiveButton("设置", new SettingsClickListener(SplashActivity.this))
				.setNegativeButton("刷新", new RetryClickListener(SplashActivity.this));
				builder.setOnCancelListener(new CancelListener(SplashActivity.this));
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
