/*
 * Lets the user write a reply to a review and send it through an ApiTask named send_reply, whose
 * result goes to ReviewReplyCallback. The review comes from the intent extra review_detail. The
 * return button hides the keyboard and finishes with result code 2 without sending anything.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.tools.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReViewDetailsReplyActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.tv_return)
	private TextView returnView ;
	
	@ViewInject(R.id.tv_done)
	private TextView doneView ;
	
	@ViewInject(R.id.et_review_reply)
	EditText replyEdit;
	
	private ReviewDetailItem reviewDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(this, R.layout.reivew_details_reply_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = this.getIntent();
		// Both buttons get listeners only when an intent exists; without one, neither button
		// responds.
		if(intent != null){
			reviewDetail = (ReviewDetailItem) intent.getSerializableExtra("review_detail");
			
			doneView.setOnClickListener(this);
			returnView.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
		{
			SessionUtil.closeInput(replyEdit,"close");
			// Result code 2 is the value on which MainActivity_Native reloads its warning page.
			setResult(2);
			finish();
		}
			break;
		
		case R.id.tv_done:
		{
			MobclickAgent.onEvent(this, "review_reply_send_btn");
			String replyContent = replyEdit.getText().toString().trim();
			// The text is trimmed first, so a reply of only spaces counts as empty and nothing is
			// sent.
			if(TextUtils.isEmpty(replyContent))
			{
				ToastUtil.show(this, "内容不能为空!",1000);
			}
			else
			{
				ArrayList list = new ArrayList();
				String email = SessionUtil.getAccount(this);
				String uid = SessionUtil.getUserId(this);
				String reviewId = reviewDetail.reviewId;
				String orderId = reviewDetail.orderId;
				String userName = reviewDetail.reviewUser;
				String hotelCode = reviewDetail.hotelCode;
				String type = "reply";
				String id = "";
				// The request is a positional list of nine strings: email, user id, type, review
				// id, order id, reply text, id, reviewer name and hotel code. The list carries no
				// keys, so only the order identifies each value.
				list.add(email);
				list.add(uid);
				list.add(type);
				list.add(reviewId);
				list.add(orderId);
				list.add(replyContent);
				list.add(id);
				list.add(userName);
				list.add(hotelCode);
				
				// Stored in RequestHolder.task, replacing any task held there before.
				RequestHolder.task = new ApiTask(this, "send_reply");
				RequestHolder.task.execute(list);
				RequestHolder.task.setCallback(new ReviewReplyCallback(this));
			}
		}
			break;

		default:
			break;
		}
		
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
