/*
 * Lets the user report a review as wrong, optionally tagging parts of its text. onCreate reads the
 * ReviewDetailItem extra, creates the tag list and the selection set, and calls requestShareEmail,
 * whose "send_review_share_email" request is handed to a ReviewSegmentsCallback. populateList cuts
 * detailData.body into ReviewTag rows by segment offsets, and tapping a row adds it to
 * selectedItems or removes it. Done sends a "send_reply" request of type "wrong" with the typed
 * reason and the selected tags, but only while canSubmit is true and the reason is not blank.
 * Return finishes with result code 2.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.models.ReviewDetail;
import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.models.ReviewTag;
import com.elrolia.bwmb.models.ReviewSegment;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.tools.FullExpandedList;
import com.elrolia.bwmb.tools.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ReviewWrongActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.tv_return)private TextView returnText;
	@ViewInject(R.id.tv_done)TextView doneText;
	@ViewInject(R.id.et_reply_content)private EditText replyInput;
	@ViewInject(R.id.lv_content)private FullExpandedList contentList;
	private ReviewTagAdapter adapter;
	/**
	 * Static, so one value is shared by every instance. Done does nothing while it is false, and
	 * nothing in this class changes it.
	 */
	public static boolean canSubmit= false;
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		View view = View.inflate(this, R.layout.review_report_activity, null);
		setContentView(view);
		ViewUtils.inject(this,view);
		MyActivityManager.getInstance().addActivity(this);
		returnText.setOnClickListener(this);
		doneText.setOnClickListener(this);
		Intent i = getIntent();
		if(i!=null) {
			reviewItem = (ReviewDetailItem) i.getSerializableExtra("ReviewDetailItem");
			items = new ArrayList<ReviewTag>();
			selectedItems = new HashSet<ReviewTag>();
			// items and selectedItems exist only when an intent is present, and both populateList
			// and onItemClick need them.
			requestShareEmail();
		}
	}

	ArrayList items;
	HashSet selectedItems;
	private ReviewDetailItem reviewItem;
	/**
	 * Reads reviewId and channelId from reviewItem, so the extra must have been present. Without a
	 * network connection it only shows a toast and sends nothing.
	 */
	private void requestShareEmail() {
		if(Utils.isNetworkConnected(context)){
			ArrayList<String> parameterList = new ArrayList<String>();
			String token = SessionUtil.getToken(context);
			String userId = SessionUtil.getUserId(context);
			String request = "send_review_share_email";
			String reviewId = reviewItem.reviewId;
			String channelID = reviewItem.channelId;
			parameterList.add(token);
			parameterList.add(userId);
			parameterList.add("review");
			parameterList.add(reviewId);
			parameterList.add(channelID);
			RequestHolder.task = new ApiTask(context, request);
			RequestHolder.task.execute(parameterList);
			RequestHolder.task.setCallback(new ReviewSegmentsCallback(this));
		}else ToastUtil.show(context,"没有网络连接",1000);
	}
	ReviewDetail detailData;
	/**
	 * detailData must be set before this runs. Offsets arrive as strings, are parsed as ints and
	 * used as a half-open range on body: start "3" and end "7" give characters 3 to 6. Codes other
	 * than the two colors leave tag.good as the ReviewTag constructor set it.
	 */
	protected void populateList() {
		String content = detailData.body;
		for(ReviewSegment splitItem:(ArrayList<ReviewSegment>) detailData.segments){
			ReviewTag tag = new ReviewTag();
			tag.text = content.substring(Integer.parseInt(splitItem.start), Integer.parseInt(splitItem.end));
			// green marks a positive segment, red a negative one
			if(splitItem.colorCode.equals("0_200_0"))
				tag.good = true;
			else if(splitItem.colorCode.equals("255_0_0"))
				tag.good = false;
			items.add(tag);
		}
		adapter = new ReviewTagAdapter(this);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_return : 
			setResult(2);
			finish(); 
			break;
		case R.id.tv_done : 
			if(canSubmit){ 
				if(isReplyValid()) sendReply();
			}
			break;
		}
	}
	/**
	 * The list is positional: token, user id, the type "wrong", review id, channel id, trimmed
	 * reason, tag string, parent id, thread id.
	 */
	private void sendReply(){
		MobclickAgent.onEvent(context,"review_inform_send_btn");
		ArrayList<String> parameterList = new ArrayList<String>();
		String tags = buildSelectedTags();
		String token = SessionUtil.getToken(this);
		String userId = SessionUtil.getUserId(this);
		String request = "send_reply";
		String reviewId = reviewItem.reviewId;
		String channelID = reviewItem.channelId;
		String reason = replyInput.getText().toString().trim();
		String parentId =reviewItem.parentId;
		String threadId = reviewItem.threadId;
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add("wrong");
		parameterList.add(reviewId);
		parameterList.add(channelID);
		parameterList.add(reason);
		parameterList.add(tags);
		parameterList.add(parentId);
		parameterList.add(threadId);
		RequestHolder.task = new ApiTask(this, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new SendReportCallback(this));
		
	}
	/**
	 * Entries are appended in HashSet order with no separator between them. A good tag "clean" and
	 * a bad tag "noisy" can give "good|cleanbad|noisy", and an empty selection gives an empty
	 * string.
	 */
	private String buildSelectedTags() {
		String tags="";
		if(selectedItems.size()==0) tags="";
		else{
			Iterator<ReviewTag> iterator = selectedItems.iterator();
			while(iterator.hasNext()){
				ReviewTag tag = iterator.next();
				if(tag.good){
					tags += "good|"+tag.text;
				}else tags+= "bad|"+tag.text;
				
			}
		}
		return tags;
	}

	private boolean isReplyValid() {
		if(TextUtils.isEmpty(replyInput.getText().toString().trim())){
			ToastUtil.show(context,"请输入原因",1000);
			return false;
		}else return true;
	}

	/**
	 * A second tap on the same row removes it again. notifyDataSetChanged makes the adapter redraw
	 * the rows with the new selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(selectedItems.contains(items.get(position)))
			selectedItems.remove(items.get(position));
		else selectedItems.add((ReviewTag)items.get(position));
		adapter.notifyDataSetChanged();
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
