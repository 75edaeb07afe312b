/*
 * Loads the share text for one review when the screen opens and lets the user email it to one or
 * more comma-separated addresses. onCreate reads the review from the intent and starts a
 * "send_review_share_email" request whose callback supplies shareInfo; showShareHeader then fills
 * the header and colours praise or complaint ranges in the body. Until shareInfo is set, the send
 * and address-picker buttons do nothing. Sending runs validateInput, which may rewrite the address
 * field, and then sendEmail posts a "Send_Email" request built from the fields and the share body.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ReviewDetail;
import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.models.ReviewSegment;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReviewShareEmailActivity extends Activity implements View.OnClickListener{
	Context context;
	@ViewInject(R.id.tv_send)
	private TextView sendButton;
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;	
	@ViewInject(R.id.et_share_email_address)
	EditText emailAddressInput;
	@ViewInject(R.id.et_share_email_title)
	private EditText emailTitleInput;
	@ViewInject(R.id.et_share_eamil_input_content)
	private EditText emailContentInput;
	@ViewInject(R.id.tv_share_email_header)
	private TextView headerText;
	@ViewInject(R.id.tv_share_email_body)
	private TextView bodyText;
	@ViewInject(R.id.iv_share_email_select_address)
	private ImageView selectAddressButton;
	@ViewInject(R.id.sc_body)
	ScrollView bodyScrollView; 
	
	/**
	 * Holds the header, body, colour segments and address book for the share; the click handlers
	 * in onClick check it for null before using it.
	 */
	ReviewDetail shareInfo;
	AddressPickerPopup addressPopup;
	/**
	 * Addresses already typed in the address field; they are rebuilt on each address-picker click
	 * and passed to the popup together with the address book.
	 */
	ArrayList selectedEmails;
	ArrayList candidateEmails;
	ArrayList historyEmails;
	
	private ReviewDetailItem reviewDetailItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.review_share_email_activity,null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		sendButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		selectAddressButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			// The request below reads reviewId and hotelId from this item, so the intent must
			// carry it under this key.
			reviewDetailItem = (ReviewDetailItem) intent.getSerializableExtra("ReviewDetailItem");
			selectedEmails = new ArrayList();
			candidateEmails = new ArrayList();
			historyEmails = new ArrayList();
			sendReviewShareEmail();
		}
	}
	
	private void sendReviewShareEmail() {
		// only request when the network is available
		if (Utils.isNetworkConnected(context)) {
			ArrayList<String> list = new ArrayList<String>();
			String sessionId = SessionUtil.getUserId(context);
			String sessionToken = SessionUtil.getToken(context);
			String reviewId = reviewDetailItem.reviewId;		
			String hotelId = reviewDetailItem.hotelId;
			// The list is built as user id, token, the literal "review", review id and hotel id,
			// and is passed to the task in that order.
			list.add(sessionId);
			list.add(sessionToken);
			list.add("review");
			list.add(reviewId);
			list.add(hotelId);
			
			// RequestHolder.task is a single shared slot; each new request replaces the reference to
			// the previous one.
			RequestHolder.task = new ApiTask(context,
					"send_review_share_email");
			RequestHolder.task.execute(list);
			RequestHolder.task.setCallback(new ShareInfoCallback(this));
		} else {
			ToastUtil.show(context, "没有网络连接", 1000);
		}
	}
	
	/**
	 * With no segments, highlightBody shows the body uncoloured.
	 */
	protected void showShareHeader() {
		headerText.setText(shareInfo.header);
		highlightBody();
	}
	
	private void highlightBody() {
		if (shareInfo.segments == null || shareInfo.segments.size() <= 0) {
			bodyText.setText(shareInfo.body);
			return;
		}
		SpannableStringBuilder bodyBuilder = new SpannableStringBuilder(
				shareInfo.body);
		// Each segment holds its start and end offsets as strings and a colour code; setSpan
		// rejects offsets outside the body.
		for (ReviewSegment segment : (ArrayList<ReviewSegment>) shareInfo.segments) {
			// New span objects are made for each segment because setting an already attached span
			// again moves it rather than adding a second range.
			ForegroundColorSpan badSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.comment_color_bad));
			ForegroundColorSpan goodSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.comment_color_good));

			// For example, start "3" and end "7" colour characters 3 to 6; text that is not a
			// number throws NumberFormatException here.
			int startIndex = Integer.parseInt(segment.start);
			int endIndex = Integer.parseInt(segment.end);

			// segments tagged "0_200_0" (green, praise) get the good-comment colour, all others the
			// bad one
			if (segment.colorCode.equals("0_200_0"))
				bodyBuilder.setSpan(goodSpan, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else {
				bodyBuilder.setSpan(badSpan, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}		
		bodyText.setText(bodyBuilder);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_send:
			// nothing is sent until the share data has loaded
			if(shareInfo != null && validateInput()){
				sendEmail();
			}
			break;
		case R.id.iv_share_email_select_address:
			// the address book comes with the share data
			if (shareInfo == null) break;
			// The three lists are reset so that repeated opens do not add the same addresses
			// again.
			selectedEmails.clear();
			historyEmails.clear();
			candidateEmails.clear();
			
			// hide the input
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
				// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened
				// explicitly is not forced closed.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			}
			
			// collect the addresses already entered, a single one without a comma too
			String inputText = emailAddressInput.getText().toString().trim();
			if (inputText.length() > 0) {
				String[] emails = inputText.split(",");
				for (String email : emails)
					selectedEmails.add(email);
			}
			
			addressPopup = new AddressPickerPopup(context,shareInfo.emailAddresses, selectedEmails, itemClickListener,addressClickListener);
			// With showAtLocation the anchor view only supplies the window token; the popup is
			// placed at the top centre of the window.
			addressPopup.showAtLocation((View) findViewById(R.id.tv_send), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
			addressPopup.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	
	private void sendEmail() {
		ArrayList list = new ArrayList();
		list.add(SessionUtil.getUserId(this.context));
		list.add(SessionUtil.getToken(this.context));
		list.add(this.emailAddressInput.getText().toString().trim());
		list.add(this.emailTitleInput.getText().toString().trim());
		// The plain body is sent, not the coloured text shown on screen.
		list.add(this.shareInfo.body);
		list.add(this.emailContentInput.getText().toString().trim());
	
		RequestHolder.task = new ApiTask(this.context, "Send_Email");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new SendEmailCallback(this));
	}
	
	/**
	 * Checks run in order: address present, each address valid, then title present; the first
	 * failure shows a toast and returns false.
	 */
	private boolean validateInput() {
		if(TextUtils.isEmpty(emailAddressInput.getText().toString().trim())){
			ToastUtil.show(context, "邮件地址不能为空", 1000);
			return false;
		}else{
			String emailAddress = emailAddressInput.getText().toString().trim();
			if(emailAddress.contains(",")){
				
				String[] emails = emailAddress.split(",");
				for (String email : emails) {
					boolean ifvalidate = isValidEmail(email);
					if(!ifvalidate){
						ToastUtil.show(context, "邮箱格式不正确", 1000);
						return false;
					}
				}
			}else{
				boolean ifvalidate = isValidEmail(emailAddress);
				if(!ifvalidate){
					ToastUtil.show(context, "邮箱格式不正确", 1000);
					return false;
				}else{
					// a single address gets a trailing separator
					String newEmailAddress = emailAddress+",";
					// The next validation of the same text goes through the comma branch, so the
					// separator is not added twice.
					emailAddressInput.setText(newEmailAddress);
				}
			}
			
			if(TextUtils.isEmpty(emailTitleInput.getText().toString().trim())){
				ToastUtil.show(context, "主题不能为空", 1000);
				return false;
			}
		}
		return true;
	}
	
	public boolean isValidEmail(String email) {
		String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}
	
	/**
	 * These listeners are created when the instance is constructed, so they exist before onCreate
	 * passes them to the address popup.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);
	public View.OnClickListener addressClickListener = new AddressPopupClickListener(this);

	protected void moveCursorToEnd() {
		// Puts the caret after the last character of the address field.
		emailAddressInput.setSelection(emailAddressInput.getText().length());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs each onResume call paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
