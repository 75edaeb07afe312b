/*
 * Fetches one review's details by id and shows its title, time, score, HTML body and replies,
 * along with reply, share and report buttons for the user's own reviews. onCreate reads the review
 * from the intent and calls loadReviewDetail, whose callback supplies reviewDetailItem for
 * bindReview. bindReview sets canReply, canReport and their refusal messages, and onClick reads
 * them to open the reply screen or the reply web page, open the report screen, or show a toast.
 * When a child activity returns result code 1 or 3, onActivityResult loads the details again so
 * the buttons reflect the new state.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.models.ReviewItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.FullExpandedList;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReviewWarningDetails extends Activity implements View.OnClickListener{
	Context context;
	@ViewInject(R.id.iv_review_detail_icon)
	private ImageView detailIcon;
	@ViewInject(R.id.tv_review_details_title)
	private TextView titleText;
	@ViewInject(R.id.tv_review_details_time)
	private TextView timeText;
	@ViewInject(R.id.iv_review_details_rival_tag)
	private ImageView rivalTag;
	@ViewInject(R.id.tv_review_details_score)
	private TextView scoreText;
	@ViewInject(R.id.review_gridview)
	private GridView imageGrid;
	@ViewInject(R.id.tv_review_details_body)
	private TextView bodyText;
	@ViewInject(R.id.review_listview)
	private FullExpandedList replyList;
	@ViewInject(R.id.ll_review_details_score_area)
	private LinearLayout scoreArea;
	@ViewInject(R.id.review_details_reply)
	private TextView replyButton;
	@ViewInject(R.id.review_details_share)
	private TextView shareButton;
	@ViewInject(R.id.review_details_report)
	private TextView reportButton;
	@ViewInject(R.id.ll_review_details_reply_area)
	private LinearLayout replyArea;
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;
	@ViewInject(R.id.iv_return_detail)
	private ImageView returnButton;
	@ViewInject(R.id.ll_review_details_score_bg)
	private LinearLayout scoreBackground;
	@ViewInject(R.id.ll_review_warning_buttom_btn)
	private LinearLayout bottomButtons;
	@ViewInject(R.id.scrollview)
	ScrollView detailScrollView;
	private ReviewItem reviewItem;
	ReviewDetailItem reviewDetailItem;
	private BitmapUtils bitmapUtils;
	private ReplyAdapter replyAdapter;
	PopupWindow sharePopup;
	private ScoreAdapter scoreAdapter;
	private boolean hasLoaded = false;
	/**
	 * Both actions start out allowed; bindReview changes them only for reviews whose ownFlag is
	 * "1", and only then are the buttons visible.
	 */
	private boolean canReply = true;
	private boolean canReport = true;
	private String replyDeniedMessage = "";
	private String reportDeniedMessage = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.review_warning_details,null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnButton.setOnClickListener(this);
		bitmapUtils = new BitmapUtils(context);
		
		Intent intent = getIntent();
		if(intent!=null){
			// The item must carry reviewId and hotelId, since loadReviewDetail reads both.
			reviewItem = (ReviewItem) intent.getSerializableExtra("reviewItem");
			replyButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			reportButton.setOnClickListener(this);
			loadReviewDetail();
		}
	}

	/**
	 * The list order is the literal "review", review id, user id, token, hotel id, which differs
	 * from the order used by shareReview.
	 */
	private void loadReviewDetail() {
		ArrayList<String> list = new ArrayList<String>();
		String reviewId = reviewItem.reviewId;
		String sessionId = SessionUtil.getUserId(context);
		String sessionToken = SessionUtil.getToken(context);

		list.add("review");
		list.add(reviewId);
		list.add(sessionId);
		list.add(sessionToken);
		list.add(reviewItem.hotelId);
		RequestHolder.task = new ApiTask(context, "get_review_details");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new ReviewDetailCallback(this));
	}

	/**
	 * Reads only reviewDetailItem, so it must run after that field has been filled.
	 */
	protected void bindReview() {
		scoreBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.review_warning_details_score_bg));
		bitmapUtils.display(detailIcon, reviewDetailItem.iconUrl);
		titleText.setText(reviewDetailItem.title);
		timeText.setText(reviewDetailItem.time);
		// A null, "-1" or empty score hides the whole score area, and the score adapter is not
		// created.
		if(reviewDetailItem.score==null||reviewDetailItem.score.equals("-1"))
			scoreArea.setVisibility(View.GONE);
		else{
			if(reviewDetailItem.score.equals(""))
				scoreArea.setVisibility(View.GONE);
			else{
				scoreArea.setVisibility(View.VISIBLE);
				scoreText.setText(reviewDetailItem.score);
				
				scoreAdapter = new ScoreAdapter(this);
				imageGrid.setAdapter(scoreAdapter);
			}
		}
		
		if(reviewDetailItem.ownFlag.equals("1"))
			rivalTag.setImageResource(R.drawable.review_details_rival_me);
		else
			rivalTag.setImageResource(R.drawable.review_details_rival);
		// The review content is HTML markup and is rendered as styled text.
		Spanned textSpanned = Html.fromHtml(reviewDetailItem.content);
		bodyText.setText(textSpanned);
		
		// INVISIBLE, unlike GONE, keeps the reply area's space in the layout.
		if(reviewDetailItem.replies.size()<1)
			replyArea.setVisibility(View.INVISIBLE);
		else{
			replyArea.setVisibility(View.VISIBLE);
			this.replyAdapter = new ReplyAdapter(this);
			replyList.setAdapter(this.replyAdapter);
		}
		
		// The action buttons appear only when ownFlag is "1"; otherwise they are GONE and the
		// flags are never consulted.
		if(reviewDetailItem.ownFlag.equals("1")){
			bottomButtons.setVisibility(View.VISIBLE);

			// Without replyPermission "1", reply is refused whatever the reply type.
			if(reviewDetailItem.replyPermission.equals("1")){
				// reply types "1" and "2" are answered in the app, others through the reply URL
				if(reviewDetailItem.replyType.equals("1")||reviewDetailItem.replyType.equals("2")){				
					// For example, replyCount "2" marks the review as already answered and
					// disables the button; a value that is not a number throws.
					int replyCount = Integer.parseInt(reviewDetailItem.replyCount);
					if(replyCount>0){
						replyButton.setText("已回复");
						canReply = false;
						replyButton.setTextColor(context.getResources().getColor(R.color.gray_txt));
						replyDeniedMessage = "您已经回复过了!";
					}else{
						replyButton.setText("回复");
						canReply = true;
						replyButton.setTextColor(context.getResources().getColor(R.color.gray_txt));
					}
				}else{
					// For the other reply types, reply is possible only if a reply URL was
					// supplied.
					if(!TextUtils.isEmpty(reviewDetailItem.replyUrl)){
						canReply = true;
						replyButton.setText("回复");
						replyButton.setTextColor(context.getResources().getColor(R.color.gray_txt));
					}else{
						canReply = false;
						replyButton.setText("回复");
						replyButton.setTextColor(context.getResources().getColor(R.color.cant_reply_txt));
						replyDeniedMessage = "您不能回复这条评论!";
					}
				}
			}else{
				canReply = false;
				replyButton.setText("回复");
				replyButton.setTextColor(context.getResources().getColor(R.color.cant_reply_txt));
				replyDeniedMessage = "您沒有权限回复!";
			}
			
			if(reviewDetailItem.ownFlag.equals("1")){
				// A reportFlag of "1" marks the review as already reported and blocks a second
				// report.
				if(reviewDetailItem.reportFlag.equals("1")){
					reportButton.setText("已举报");
					reportButton.setTextColor(context.getResources().getColor(R.color.cant_reply_txt));
					reportDeniedMessage = "您已经举报过了!";
					canReport = false;
				}else{
					reportButton.setText("举报");
					canReport = true;
					reportButton.setTextColor(context.getResources().getColor(R.color.gray_txt));
				}
			}else{
				reportButton.setText("举报");
				reportButton.setTextColor(context.getResources().getColor(R.color.cant_reply_txt));
				reportDeniedMessage = "您没有权限举报!";
				canReport = false;
			}
		}else{
			bottomButtons.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_return_detail:
			finish();
			break;
		case R.id.review_details_reply:
			MobclickAgent.onEvent(context, "review_reply_btn");
			// A refused action shows the message bindReview stored for that case.
			if(canReply){
				if(reviewDetailItem.replyType.equals("1")||reviewDetailItem.replyType.equals("2")){
					Intent intent = new Intent(this,ReViewDetailsReplyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("review_detail", reviewDetailItem);
					intent.putExtras(bundle);
					// The reply screen receives the full detail item under "review_detail".
					startActivityForResult(intent, 3);
				}else{
					Intent intent2 = new Intent(this,ReplyWebViewActivity.class);
					intent2.putExtra("url", reviewDetailItem.replyUrl);
					intent2.putExtra("title", "点评回复");
					// This screen is not started for a result, so returning from the web page does
					// not reload the details.
					startActivity(intent2);
				}
			}else{
				ToastUtil.show(context, replyDeniedMessage, 1000);
			}
			break;
		case R.id.review_details_share:
			MobclickAgent.onEvent(context, "review_share_btn");
			// A new share popup is built on each tap; the anchor view only supplies the window
			// token for bottom-centre placement.
			sharePopup = new SharePopup(context,shareClickListener);
			sharePopup.showAtLocation((View) findViewById(R.id.review_details_reply),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.review_details_report:
			MobclickAgent.onEvent(context, "review_inform_btn");
			if(canReport){
				Intent i = new Intent(context,ReviewWrongActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("ReviewDetailItem", reviewDetailItem);
				i.putExtras(b);
				// The report screen uses the same request code as the reply screen, and
				// onActivityResult tells them apart by result code.
				startActivityForResult(i, 3);
			}else{
				ToastUtil.show(context, reportDeniedMessage, 1000);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: 1 reloads the details, and 3 shows the report dialog
		// and then reloads.
		switch (resultCode) {
		case 1:
			loadReviewDetail();
			break;
		case 3:
			showReportSuccessDialog();
			loadReviewDetail();
			break;
		default:
			break;
		}
	}

	private void showReportSuccessDialog() {
		AlertDialog.Builder builder = null;
		// The constructor that takes a theme exists only from Honeycomb on, so older devices use
		// the default builder.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			builder = new AlertDialog.Builder(context);
		}else{
			builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		}
		AlertDialog dialog = builder.create();
		// The dialog is shown before its content is set, so the custom layout replaces the default
		// content in a window that already exists.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.report_success_dialog);
		TextView sureButton = (TextView) window.findViewById(R.id.tv_sure);
		sureButton.setOnClickListener(new DialogDismissListener(this,dialog));	
	}
	
	/**
	 * Sends user id, token, review id, the literal "review" and hotel id, in that order, as a
	 * "ShareHome" request.
	 */
	protected void shareReview() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(SessionUtil.getUserId(context));
		list.add(SessionUtil.getToken(context));
		list.add(reviewDetailItem.reviewId);
		list.add("review");
		list.add(reviewDetailItem.hotelId);

		RequestHolder.task = new ApiTask(this.context, "ShareHome");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new ShareHomeCallback(this));
	}

	/**
	 * Created with the instance and passed to every share popup that onClick builds.
	 */
	private View.OnClickListener shareClickListener = new ShareClickListener(this);
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("review_details_page");
		// Page tracking starts here and ends in onPause, so the two calls must stay paired.
		MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("review_details_page");
		MobclickAgent.onPause(this);
	}
}
