/*
 * Shows the reviews the current user wrote, loaded page by page, and lets them edit, reply to or
 * delete one. The adapter calls toReplay, toupdateReview or todelReview. The first two open a
 * shared bottom input bar and record the action, target and position in fields that toSend and the
 * success handlers read later, so these must be set before the send button is pressed. Each
 * request answers through onSuccess or onError, keyed by the NetManager action. Successful edits
 * and replies are applied to the local list rather than reloading it, and pulling up at the footer
 * fetches the next page from the last row's submit time.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.MyReplays;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.client.vo.ReviewByCommodityNVo;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCommentActivity extends BaseCollectActivity implements
		InitViews, View.OnClickListener, IRequestListener, MyCommentAdapter.ReplayCallBack,
		PullToRefreshViewBtp.OnFooterRefreshListener {
	private ListView listView;
	private Context context;
	private MyCommentAdapter adapter;
	private ImageButton leftImgBtn;
	private RelativeLayout topBar;
	private TextView tvTitle;
	private LinearLayout layoutBottom;
	private EditText inputComment;
	private Button sendBtn;
	private RelativeLayout layout_nothing;
	private TextView tv_nothing_content;
	PullToRefreshViewBtp mPullToRefreshView;
	/**
	 * Every loaded page accumulated in order; null until the first successful load.
	 */
	private List<ReviewByCommodityNVo> reviewVo;
	InputMethodManager imm;
	/**
	 * Row targeted by a reply or a delete; toReplay and todelReview both write it.
	 */
	private int curPos;
	/**
	 * Row targeted by an edit, kept apart from curPos.
	 */
	private int curUpdatePos;
	private ReviewByCommodityNVo curInfo;
	private String curReviewId;
	private int curAction;
	/**
	 * Text last submitted; the update and reply success handlers copy it into the local rows.
	 */
	private String content;
	private String myPic;
	private String myNice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment_list);
		context = this;
		getintent();
		getViews();
		setViews();
		setListeners();
		getData();
	}

	/**
	 * Caches the signed-in user's picture URL and name for reply requests and for the locally
	 * added reply; both fall back to empty strings, so neither is null afterwards.
	 */
	private void getintent() {
		getIntent();
		if (UserInfoSharedPreference.getInstance()
				.getUserDTO() != null) {
			UserSDTO user = UserInfoSharedPreference.getInstance()
					.getFromPreference(this);
			myPic = user.getPicUrl();
			myNice = user.getUserName();
		}
		if (myPic == null) {
			myPic = "";
		}
		if (myNice == null) {
			myNice = "";
		}
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case NetManager.ACTION_REVIEW_BYUSERID: // load reviews
			if (obj instanceof List<?>) {
				// The first page becomes the list and later footer pages are appended to it,
				// keeping rows in the order they were fetched.
				if (reviewVo == null) {
					reviewVo = (List<ReviewByCommodityNVo>) obj;
				} else {
					reviewVo.addAll((List<ReviewByCommodityNVo>) obj);
				}

				// An empty page skips binding but still ends the footer refresh and still decides
				// whether the empty box shows.
				if (reviewVo != null && reviewVo.size() > 0) {
					bindAdapter();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				if (reviewVo != null && reviewVo.size() > 0) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					layout_nothing.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					layout_nothing.setVisibility(View.VISIBLE);
				}
			}

			break;
		case NetManager.ACTION_REVIEW_UPDATE: // update review
			BaseToastV.getInstance(context).showToastShort("修改成功");
			adapter.setSelectedNo(-1);
			// Applies the edit locally: editing row 2 sets that row's details to the submitted
			// text and redraws it without a reload.
			ReviewByCommodityNVo item = reviewVo.get(curUpdatePos);
			item.setDetails(content);
			adapter.upDataItem(curUpdatePos, item);
			break;
		case NetManager.ACTION_REVIEW_REPLAY: // reply to review
			if (obj instanceof Boolean) {
				boolean flag = (Boolean) obj;
				if (flag == true) {
					// A true result adds a local reply with the user's name and the current time
					// as hour:minute without zero padding, so 9:05 shows as 9:5.
					ReviewByCommodityNVo itemVo = reviewVo.get(curPos);
					List<MyReplays> replays = itemVo.getReplays();
					MyReplays newReplay = new MyReplays();
					newReplay.setDetails(content);
					newReplay.setReplyerName(myNice);
					Calendar calendar = Calendar.getInstance();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					newReplay.setShowTime(hour + ":" + minute);
					replays.add(newReplay);
					itemVo.setReplays(replays);
					adapter.upDataItem(curPos, itemVo);
				} else {
					BaseToastV.getInstance(context).showToastShort("回复失败");
				}
			}
			break;
		case NetManager.ACTION_DEL_REVIEW: // delete review
			// Removes the row at curPos, the position recorded by todelReview.
			adapter.delItem(curPos);
			BaseToastV.getInstance(context).showToastShort("删除成功");
			adapter.setSelectedNo(-1);
			if (reviewVo != null && reviewVo.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				layout_nothing.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				layout_nothing.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	@Override
	public void onError(int method, Object statusCode, Context context) {
		switch (method) {
		// Ends the footer refresh even on failure so the loading footer does not stay open.
		case NetManager.ACTION_REVIEW_BYUSERID:
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessage = (ResponseErrorMessage) statusCode;
				showToast(errorMessage.getMessage() + "1");
			}
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		case NetManager.ACTION_REVIEW_UPDATE:
			// On a failed edit only the selection is cleared; the row keeps its old text because
			// the local update happens only on success.
			adapter.setSelectedNo(-1);
			BaseToastV.getInstance(context).showToastShort("修改失败");
			break;
		case NetManager.ACTION_REVIEW_REPLAY:
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessage = (ResponseErrorMessage) statusCode;
				showToast(errorMessage.getMessage() + "0");
			}
			BaseToastV.getInstance(context).showToastShort("回复失败");
			break;
		case NetManager.ACTION_DEL_REVIEW:
			adapter.setSelectedNo(-1);
			BaseToastV.getInstance(context).showToastShort("删除失败");
			adapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			finish();
		} else if (R.id.send_btn == v.getId()) {
			toCommentSubmit();
		}
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list);
		sendBtn = (Button) findViewById(R.id.send_btn);
		inputComment = (EditText) findViewById(R.id.input_comment);
		layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		mPullToRefreshView = (PullToRefreshViewBtp) findViewById(R.id.pulltoRefresh);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
		layout_nothing
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);
	}

	@Override
	public void setViews() {
		leftImgBtn.setImageResource(R.drawable.back_left);
		leftImgBtn.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.my_comment_lable));
		mPullToRefreshView.setNoRefresh(true);
		android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) topBar
				.getLayoutParams();
		// Gives the top bar a bottom margin of -2 dp, converted to pixels for the screen density.
		param.setMargins(0, 0, 0, CellphonePropertiesUtils.dp2Px(this, -2));
		topBar.setLayoutParams(param);
		tv_nothing_content.setText("没有评价");
	}

	@Override
	public void setListeners() {
		leftImgBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Starting a finger scroll while the input bar is open closes the bar, discards
				// the typed text and toggles the soft keyboard.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						&& layoutBottom.getVisibility() == View.VISIBLE) {
					layoutBottom.setVisibility(View.GONE);
					inputComment.setText("");
					imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
							InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Creates the adapter on the first non-empty page; later pages only trigger a redraw, since
	 * onSuccess has already appended them to reviewVo.
	 */
	private void bindAdapter() {
		if (reviewVo == null || reviewVo.size() <= 0) {
			reviewVo = new ArrayList<ReviewByCommodityNVo>();
		}

		if (adapter == null) {
			adapter = new MyCommentAdapter(MyCommentActivity.this, reviewVo,
					this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		// Requests the first page with the current time as cursor, wrapped with a fixed +0800
		// suffix: 1000 ms becomes /Date(1000+0800)/.
		String currentTime = String.valueOf(System.currentTimeMillis());
		NetManager.getReviewByUserId(context, NetManager.ACTION_REVIEW_BYUSERID,
				this, "/Date(" + currentTime + "+0800)/");
	}

	/**
	 * Called by the adapter to start a reply: opens the bar, focuses the input and toggles the
	 * keyboard, then stores the target review and position for toSend and the reply result.
	 */
	@Override
	public void toReplay(ReviewByCommodityNVo info, int action, int position) {
		layoutBottom.setVisibility(View.VISIBLE);
		inputComment.requestFocus();
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);

		curAction = action;
		curInfo = info;
		curPos = position;
	}

	/**
	 * Starts an edit of the user's own review: its id goes into the update request and its
	 * position drives the local update on success.
	 */
	@Override
	public void toupdateReview(String reviewId, int action, int position) {
		layoutBottom.setVisibility(View.VISIBLE);
		curAction = action;
		curReviewId = reviewId;
		curUpdatePos = position;
		inputComment.requestFocus();
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Empty text is rejected with a toast and the bar stays open; otherwise the text is kept in
	 * content for the success handlers.
	 */
	private void toCommentSubmit() {
		content = inputComment.getText().toString();
		if (TextUtils.isEmpty(content)) {
			BaseToastV.getInstance(context).showToastShort("评价内容不能为空");
		} else {
			toSend(content);
		}

	}

	/**
	 * Clears the input and closes the bar and keyboard before sending; a curAction matching
	 * neither case sends nothing.
	 */
	private void toSend(String content) {
		inputComment.setText("");
		layoutBottom.setVisibility(View.GONE);
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);
		// curAction: 16 updates an own review, 17 replies to one
		switch (curAction) {
		case NetManager.ACTION_REVIEW_UPDATE:
			NetManager.updateReview(context, NetManager.ACTION_REVIEW_UPDATE, this,
					curReviewId, content);
			break;
		case NetManager.ACTION_REVIEW_REPLAY:
			// The reply carries the target review's app id and review id, plus the cached picture
			// and name so the server can show the replier.
			NetManager.replyReview(context, NetManager.ACTION_REVIEW_REPLAY, this,
					content, curInfo.getAppId(), myPic, myNice,
					curInfo.getReviewId(), "2014-10-1");
		default:
			break;
		}
	}

	/**
	 * Sends the delete at once; the row is removed only when onSuccess reports the delete
	 * succeeded.
	 */
	@Override
	public void todelReview(String reviewId, int position) {
		curPos = position;
		NetManager.delReview(context, NetManager.ACTION_DEL_REVIEW, this, reviewId);
	}

	/**
	 * Without an adapter no page has loaded yet, so a null cursor is sent; otherwise the last
	 * row's submit time is the cursor, and onSuccess appends the returned page.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		if (adapter == null) {
			NetManager.getReviewByUserId(context,
					NetManager.ACTION_REVIEW_BYUSERID, this, null);
		} else {
			ReviewByCommodityNVo info = (ReviewByCommodityNVo) adapter
					.getItem(adapter.getCount() - 1);
			NetManager.getReviewByUserId(context,
					NetManager.ACTION_REVIEW_BYUSERID, this, info.getSubTime());
		}

	}

}
