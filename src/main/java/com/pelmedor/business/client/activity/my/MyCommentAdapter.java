/*
 * Feeds a list of the user's reviews and shows each one as a row. A row holds the commodity name
 * and picture, the review text, the selected attribute values joined by "|", the time and one
 * nested sub-row per reply. A long press records the row's position in selectedNo and rebinds
 * every row, so only that row shows the gray background and the update/delete action bar. Tapping
 * any other row clears the selection. The update, delete and reply buttons do not change the data
 * themselves; they pass the review and its position to the owner through ReplayCallBack.
 */
package com.pelmedor.business.client.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.util.FaceConversionUtil;
import com.pelmedor.business.client.vo.CommentAttibute;
import com.pelmedor.business.client.vo.MyReplays;
import com.pelmedor.business.client.vo.ReviewByCommodityNVo;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：评论列表的适配器
 */
@SuppressLint("NewApi")
public class MyCommentAdapter extends BaseCustomAdapter {
	private static final String TAG = "LoaderAdapter";
	private Context mContext;
	private boolean mBusy = false;
	/**
	 * The constructor replaces this list with the caller's own list, so addHeadItem,
	 * addFooterItem, delItem and upDataItem change the caller's list too.
	 */
	private List<ReviewByCommodityNVo> data = new ArrayList<ReviewByCommodityNVo>();
	private ReplayCallBack back;
	/**
	 * Position of the row in action mode, or -1 when no row is selected; getView compares it with
	 * each bound position.
	 */
	private int selectedNo;

	/**
	 * Implemented by the owner of the adapter; the int type argument receives a NetManager action
	 * constant chosen by the button that was pressed.
	 */
	public interface ReplayCallBack {
		public void toReplay(ReviewByCommodityNVo reviewvalue, int type,
				int position);

		public void toupdateReview(String reviewid, int type, int position);

		public void todelReview(String reviewid, int position);

	}

	public MyCommentAdapter(Context context,
			List<ReviewByCommodityNVo> reviewBycommodity, ReplayCallBack back) {
		mContext = context;
		data = reviewBycommodity;
		this.back = back;
		// Starts with no row selected.
		selectedNo = -1;
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void setSelectedNo(int no) {
		selectedNo = no;
	}

	/**
	 * Inserts at indices 0..n-1 so the batch keeps its order: data [C] plus item [A, B] gives [A,
	 * B, C].
	 */
	public void addHeadItem(List<ReviewByCommodityNVo> item) {
		for (int i = 0; i < item.size(); i++)
			data.add(i, item.get(i));
		notifyDataSetChanged();
	}

	public void addFooterItem(List<ReviewByCommodityNVo> item) {
		data.addAll(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as 0 rows.
		return data != null && data.size() > 0 ? data.size() : 0;
	}

	public void delItem(int position) {
		// Later rows shift down one place; notifyDataSetChanged rebinds them, so their listeners
		// pick up the new positions.
		data.remove(position);
		notifyDataSetChanged();
	}

	public void upDataItem(int position, ReviewByCommodityNVo reviewByCommodity) {
		data.set(position, reviewByCommodity);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted at the head or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReviewByCommodityNVo info = data.get(position);
		ViewHolder viewHolder = null;
		// Inflates and looks up the views only for a new row; a recycled view brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.main = (RelativeLayout) convertView
					.findViewById(R.id.main);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.code = (TextView) convertView.findViewById(R.id.code);
			viewHolder.replays = (TextView) convertView
					.findViewById(R.id.replays);
			viewHolder.comment_la = (LinearLayout) convertView
					.findViewById(R.id.comment_la);
			viewHolder.action_bar = (LinearLayout) convertView
					.findViewById(R.id.action_bar);
			viewHolder.updata = (TextView) convertView.findViewById(R.id.updata);
			viewHolder.del = (TextView) convertView.findViewById(R.id.del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Joins attribute values with "|" but puts none after the last: "Red", "XL" gives
		// "Red|XL". A null or empty list leaves "".
		String ComAttributes = "";
		List<CommentAttibute> SelectedComAttibutes = info
				.getSelectedComAttributes();
		if (SelectedComAttibutes != null && SelectedComAttibutes.size() > 0) {
			int size = SelectedComAttibutes.size();
			if (size > 0)
				for (int i = 0; i < size; i++) {
					if (i == size - 1) {
						ComAttributes += SelectedComAttibutes.get(i)
								.getAttrValue();
					} else
						ComAttributes += SelectedComAttibutes.get(i)
								.getAttrValue() + "|";
				}

		}
		viewHolder.name.setText(info.getCommodityName());
		// The review text goes through FaceConversionUtil, and the resulting SpannableString is
		// shown instead of the raw text.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, info.getDetails());
		viewHolder.info.setText(spannableString);
		viewHolder.code.setText(ComAttributes);
		viewHolder.time.setText(info.getShowTime());
		ImageLoader.load(mContext, viewHolder.pic,
				info.getCommodityPicture(),
				R.drawable.load_img_fail);
		// The reply button shows only when the last reply's PreId equals the current user id. With
		// no replies it is hidden. If that last entry is null, the visibility left over from the
		// recycled view is kept.
		if (info.getReplays() == null || info.getReplays().size() <= 0) {
			viewHolder.replays.setVisibility(View.GONE);
		} else {
			int size = info.getReplays().size();
			if (size > 0) {
				MyReplays replays = info.getReplays().get(
						info.getReplays().size() - 1);
				if (replays == null || "".equals(replays)) {
				} else {
					String PreId = replays.getPreId();
					if (!ContextDTO.getUserId().equals(PreId)) {
						viewHolder.replays.setVisibility(View.GONE);
					} else {
						viewHolder.replays.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder.replays.setVisibility(View.GONE);
			}

		}
		// Both branches set the bar and background on every bind, because a recycled view may
		// still show another row's selection state.
		if (position == selectedNo) {
			viewHolder.action_bar.setVisibility(View.VISIBLE);
			viewHolder.main.setBackgroundResource(R.color.gray);

		} else {
			viewHolder.action_bar.setVisibility(View.GONE);
			viewHolder.main.setBackgroundResource(R.color.white);
			viewHolder.main.setAlpha(80);

		}
		// The nested reply rows are rebuilt on every bind.
		addreView(info.getReplays(), viewHolder.comment_la);

		// New listeners are created on every bind so each one holds this bind's position and
		// review, not those of an earlier row that used the view.
		viewHolder.updata.setOnClickListener(new OnButtonUpkListener(info,
				viewHolder.main, viewHolder.action_bar, position));
		viewHolder.replays.setOnClickListener(new OnButtonReplaykListener(info,
				position));
		viewHolder.del.setOnClickListener(new OnButtondelkListener(position,
				info.getReviewId(), viewHolder.main, viewHolder.action_bar));
		convertView.setOnLongClickListener(new OnButtonLongClickListener(
				viewHolder.main, viewHolder.action_bar, position));

		convertView.setOnClickListener(new OnButtonClickListener(position));

		return convertView;
	}

	/**
	 * Caches the row's child views, and is stored as the view's tag so a recycled row needs no new
	 * lookups.
	 */
	static class ViewHolder {
		LinearLayout comment_la;
		RelativeLayout main;
		ImageView pic;
		LinearLayout action_bar;
		TextView updata;
		TextView name;
		TextView info;
		TextView time;
		TextView code;
		TextView del;

		TextView replays;
	}

	/**
	 * Clears the container first, because a recycled row still holds the previous item's replies.
	 * It then inflates one replays_item per reply, in list order. A null or empty list leaves the
	 * container empty.
	 */
	private void addreView(List<MyReplays> replaysList,
			LinearLayout comment_la) {

		comment_la.removeAllViews();
		if (replaysList == null || replaysList.size() <= 0) {
			return;
		}

		for (int i = 0; i < replaysList.size(); i++) {
			MyReplays replays = replaysList.get(i);
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View convertView = inflater.inflate(R.layout.replays_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView details = (TextView) convertView
					.findViewById(R.id.details);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			// An empty name or the literal text "null" is shown as the anonymous-user label
			// instead.
			if (TextUtils.isEmpty(replays.getReplyerName())
					|| "null".equals(replays.getReplyerName())) {
				name.setText("匿名用户:");
			} else {
				name.setText(replays.getReplyerName() + ": ");

			}
			SpannableString spannableString = FaceConversionUtil
					.getInstace().getExpressionString(mContext,
							replays.getDetails());
			details.setText(spannableString);
			time.setText(replays.getShowTime());
			comment_la.addView(convertView);
		}
	}

	class OnButtonReplaykListener implements OnClickListener {
		int position;
		ReviewByCommodityNVo info;

		public OnButtonReplaykListener(ReviewByCommodityNVo info, int position) {
			this.info = info;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Passes the whole review object rather than just its id, together with the reply
			// action constant.
			back.toReplay(info, NetManager.ACTION_REVIEW_REPLAY, position);
		}
	}

	class OnButtonUpkListener implements OnClickListener {
		int position;
		ReviewByCommodityNVo info;
		RelativeLayout view;
		LinearLayout action;

		public OnButtonUpkListener(ReviewByCommodityNVo info,
				RelativeLayout view, LinearLayout action, int position) {
			this.info = info;
			this.action = action;
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			back.toupdateReview(info.getReviewId(), NetManager.ACTION_REVIEW_UPDATE, position);
		}
	}

	class OnButtondelkListener implements OnClickListener {
		int position;
		String id;
		LinearLayout action;
		RelativeLayout view;

		public OnButtondelkListener(int position, String id,
				RelativeLayout view, LinearLayout action) {
			this.position = position;
			this.id = id;
			this.action = action;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// Resets this row's look at once and reports the id and position to the owner. The
			// adapter's list is not changed here, and the selection is cleared only after the
			// callback returns.
			action.setVisibility(View.GONE);
			view.setBackgroundResource(R.color.white);
			back.todelReview(id, position);
			selectedNo = -1;
		}
	}

	class OnButtonLongClickListener implements OnLongClickListener {
		int mPosition;
		RelativeLayout view;
		LinearLayout action;

		public OnButtonLongClickListener(RelativeLayout view,
				LinearLayout action, int position) {
			this.action = action;
			this.view = view;
			this.mPosition = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// Updates the pressed row at once, stores its position, then rebinds all rows so a
			// previously selected row loses its action bar.
			view.setBackgroundResource(R.color.gray);
			view.setAlpha(80);
			action.setVisibility(View.VISIBLE);
			selectedNo = mPosition;
			notifyDataSetChanged();
			return false;
		}
	}

	class OnButtonClickListener implements OnClickListener {
		int mPosition;

		public OnButtonClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Acts only when a different row is selected. Tapping the selected row itself, or any
			// row when none is selected, does nothing.
			if (mPosition != selectedNo && selectedNo != -1) {
				selectedNo = -1;
				notifyDataSetChanged();
			}

		}
	}
}
