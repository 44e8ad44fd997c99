/*
 * Backs a list of product reviews by binding each review to a recycled row: a masked author name,
 * emoji-converted text, a spec line, the time, an avatar and its replies. The first two replies
 * fill fixed views in the row, and later ones are inflated into comment_la. While a review is not
 * open, only one such extra reply is added, and the more button shows when there are three or more
 * replies. Clicking more marks the review open in the shared data list and calls
 * notifyDataSetChanged, so the next getView renders every reply. addHeadItem and addFooterItem
 * change that same list and refresh it.
 */
package com.pelmedor.business.client.activity.detail;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.util.FaceConversionUtil;
import com.pelmedor.business.client.vo.MyReplays;
import com.pelmedor.business.client.vo.ReviewByCommodityVo;

import java.util.List;

public class GoodsCommentAdapter extends BaseCustomAdapter {
	private static final String TAG = "LoaderAdapter";
	private boolean mBusy = false;
	private Context mContext;
	private List<ReviewByCommodityVo> data;
	ListView mlistView;

	/**
	 * The caller's list is stored as is, so later changes made through this adapter reach that
	 * list and the other way round.
	 */
	public GoodsCommentAdapter(Context context, List<ReviewByCommodityVo> data) {
		super();
		this.mContext = context;
		this.data = data;
	}
	public GoodsCommentAdapter(Context context, List<ReviewByCommodityVo> data,ListView listView) {
		super();
		this.mContext = context;
		this.data = data;
		this.mlistView = listView;
	}
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Inserting at index i keeps the new block in its own order ahead of the old items, e.g.
	 * adding [A,B] to [C] gives [A,B,C].
	 */
	public void addHeadItem(List<ReviewByCommodityVo> item) {
		for (int i = 0; i < item.size(); i++) {
			data.add(i, item.get(i));
		}
		notifyDataSetChanged();
	}

	public void addFooterItem(List<ReviewByCommodityVo> item) {

		data.addAll(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		if (data != null && data.size() > 0) {
			return data.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The position must be within data; an out-of-range index throws here before any view
		// work.
		final ReviewByCommodityVo info = data.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_comment_item, null);

			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.code = (TextView) convertView.findViewById(R.id.code);

			viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
			viewHolder.details1 = (TextView) convertView
					.findViewById(R.id.details1);
			viewHolder.time1 = (TextView) convertView.findViewById(R.id.time1);

			viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
			viewHolder.details2 = (TextView) convertView
					.findViewById(R.id.details2);
			viewHolder.time2 = (TextView) convertView.findViewById(R.id.time2);

			viewHolder.comment_la = (LinearLayout) convertView
					.findViewById(R.id.comment_la);
			viewHolder.more = (Button) convertView.findViewById(R.id.more);

			viewHolder.replays_lb = (RelativeLayout) convertView.findViewById(R.id.replays_lb);
			viewHolder.replays_la =  (RelativeLayout) convertView.findViewById(R.id.replays_la);
			
			// 8 is View.GONE, and 0 (used below) is View.VISIBLE; more stays hidden unless the
			// reply count calls for it.
			viewHolder.more.setVisibility(8);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Reply views added to comment_la during an earlier bind would pile up on a recycled
			// row, so they are cleared first. What an earlier review hid, showed or wrote and this
			// one may leave alone goes back to how a new row starts.
			viewHolder.comment_la.removeAllViews();
			viewHolder.more.setVisibility(8);
			viewHolder.code.setText("");
			for (TextView text : new TextView[] { viewHolder.name2, viewHolder.details2, viewHolder.time2 }) {
				text.setText("");
			}
			for (View view : new View[] { viewHolder.name1, viewHolder.details1, viewHolder.time1, viewHolder.name2,
					viewHolder.details2, viewHolder.time2, viewHolder.comment_la, viewHolder.replays_la, viewHolder.replays_lb }) {
				view.setVisibility(0);
			}
		}
		// 用户名
		if (info.getName() != null && !"".equals(info.getName())) {
			String name = info.getName();
			int size = name.length();
			String name_text = name.substring(0, 1);
			for (int i = 0; i < size - 1; i++) {
				name_text = name_text + "*";
			}
			viewHolder.name.setText(name_text);
		} else {
			viewHolder.name.setText("匿名");
		}
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, info.getDetails());
		viewHolder.info.setText(spannableString);

		String selectSize = info.getSize();

		if (selectSize != null) {

			// The spec string is split on commas, and x ends as the index of the first comma, or
			// as the string length when there is none.
			String[] selects = selectSize.split(",");
			String selectResult = "";
			if (selects != null && selects.length > 0) {
				int x = 0;
				for (; x < selectSize.length(); x++) {
					if (selectSize.charAt(x) == ',')
						break;
				}

				// A leading comma, as in ",XL", gives x = 0 and parts ["", "XL"], so only "XL" is
				// shown.
				if (x == 0 && selects.length > 1) {// 当截取位置是第一位时

					selectResult = selectResult + selects[1];

				} else if (x >= selectSize.length() - 1) {// 当截取位置是最后一位时

					// With a trailing comma (split drops the empty part after it) or with no comma
					// at all, as in "Red" or "", only the first part is shown.
					selectResult = selectResult + selects[0];

				} else {

					// With a comma in the middle, e.g. "Red,XL" (x = 3, length 6), the result is
					// "Red |XL"; a part equal to the text "null" is dropped together with the
					// separator, so "null,XL" gives "XL".
					if (!"null".equals(selects[0]))
						selectResult = selectResult + selects[0];
					if (!"null".equals(selects[0]) && !"null".equals(selects[1])) {
						selectResult = selectResult + " |";
					}
					if (!"null".equals(selects[1]))
						selectResult = selectResult + selects[1];
				}
			}
			// code is written only when the size is non-null; the recycle branch above has already
			// blanked it for reviews without one.
			viewHolder.code.setText(selectResult);
		}
		viewHolder.time.setText(info.getShowTime());

		// Both an empty URL and the literal text "null" fall back to the bundled user_my image;
		// otherwise the loader shows load_img_fail if loading fails.
		if (!TextUtils.isEmpty(info.getUserHead())
				&& !"null".equals(info.getUserHead())) {
				ImageLoader.load(mContext, viewHolder.pic, info.getUserHead(),R.drawable.load_img_fail);
		} else {
			viewHolder.pic
					.setImageResource(R.drawable.user_my);
		}

		List<MyReplays> Replays = info.getReplays();

		if (Replays != null && Replays.size() > 0) {
			String name = "";
			int size = Replays.size();
			// A third reply or more means the list may be cut short, so more is shown only while
			// the review is not yet open.
			if (size >= 3) {
				if(!info.isOpen()){
					viewHolder.more.setVisibility(0);
				}else {
					viewHolder.more.setVisibility(8);
				}
			} 
			// Replies 0 and 1 go into the fixed name1/details1/time1 and name2/details2/time2
			// views; each later reply gets its own inflated replays_item row in comment_la.
			for (int i = 0; i < size; i++) {

				if (i == 0) {
					if (Replays.get(i) != null && !"".equals(Replays.get(i))) {
						SpannableString spannableString1 = FaceConversionUtil
								.getInstace().getExpressionString(mContext,
										Replays.get(i).getDetails());
						viewHolder.details1.setText(spannableString1);
						viewHolder.time1.setText(Replays.get(i).getShowTime());
						name = Replays.get(i).getReplyerName();
						if (name != null && !"".equals(name)) {
							// A reply name equal to the 商家 label is shown unmasked; any other name
							// is masked the same way as the review author.
							if(!"商家".equals(name)){
								int sizea = name.length();
								String name_text = name.substring(0, 1);
								for (int j = 0; j < sizea - 1; j++) {
									name_text = name_text + "*";
								}
								viewHolder.name1.setText(name_text + ":");
							}else{
								viewHolder.name1.setText(name + ":");
							}
						} else {
							viewHolder.name1.setText("匿名" + ":");
						}

					} else {
						viewHolder.details1.setVisibility(8);
						viewHolder.name1.setVisibility(8);
						viewHolder.time1.setVisibility(8);
					}

				} else if (i == 1) {
					if (Replays.get(i) != null && !"".equals(Replays.get(i))) {
						name = Replays.get(i).getReplyerName();
						if (name != null && !"".equals(name)) {
							if(!"商家".equals(name)){
								int sizea = name.length();
								String name_text = name.substring(0, 1);
								for (int j = 0; j < sizea - 1; j++) {
									name_text = name_text + "*";
								}
								viewHolder.name2.setText(name_text + ":");
							}else{
								viewHolder.name2.setText(name + ":");
							}
						} else {
							viewHolder.name2.setText("匿名" + ":");
						}
						SpannableString spannableString2 = FaceConversionUtil
								.getInstace().getExpressionString(mContext,
										Replays.get(i).getDetails());
						viewHolder.details2.setText(spannableString2);
						viewHolder.time2.setText(Replays.get(i).getShowTime());
					} else {
						viewHolder.details2.setVisibility(8);
						viewHolder.name2.setVisibility(8);
						viewHolder.time2.setVisibility(8);
						viewHolder.comment_la.setVisibility(8);
						viewHolder.replays_lb.setVisibility(8);
					}

					
				} else {
					// When the review is closed, the loop stops once comment_la holds one child,
					// so a closed review with five replies shows three of them: two fixed ones and
					// one inflated.
					if(!info.isOpen()){
						if(viewHolder.comment_la.getChildCount()>0){
							break;
						}
					}
					MyReplays myReplays = Replays.get(i);
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.replays_item, null);
					TextView name_a = (TextView) view.findViewById(R.id.name);
					TextView details = (TextView) view
							.findViewById(R.id.details);
					TextView time = (TextView) view.findViewById(R.id.time);
					name = myReplays.getReplyerName();
					if (name != null && !"".equals(name)) {
						// A replyer id equal to the app id from AppSystem is labelled 商家 whatever
						// the name says; this check is made only for the third reply onward, and
						// only when the name is non-empty.
						if (AppSystem.getInstance().getAppId().equals(myReplays.getReplyerId()))
							name_a.setText("商家" + ":");
						else {
							if(!"商家".equals(name)){
								int sizea = name.length();
								String name_text = name.substring(0, 1);
								for (int j = 0; j < sizea - 1; j++) {
									name_text = name_text + "*";
								}
								name_a.setText(name_text + ":");
							}else{
								name_a.setText(name + ":");
							}
						}
					} else {
						name_a.setText("匿名" + ":");
					}
					SpannableString spannableString3 = FaceConversionUtil
							.getInstace().getExpressionString(mContext,
									myReplays.getDetails());
					details.setText(spannableString3);
					time.setText(myReplays.getShowTime());
					viewHolder.comment_la.addView(view);
				}
			}

		} else {
			// With no replies, every reply area is hidden, including both reply containers.
			viewHolder.details1.setVisibility(8);
			viewHolder.name1.setVisibility(8);
			viewHolder.time1.setVisibility(8);

			viewHolder.details2.setVisibility(8);
			viewHolder.name2.setVisibility(8);
			viewHolder.time2.setVisibility(8);
			viewHolder.comment_la.setVisibility(8);

			
			viewHolder.replays_la.setVisibility(8);
			viewHolder.replays_lb.setVisibility(8);
		}

		// A new listener is set on each bind, so it always carries the replies and position of the
		// review currently in this row, not those of a review shown there before.
		viewHolder.more.setOnClickListener(new OnButtondelkListener(Replays,
				viewHolder.comment_la,viewHolder.more,position));

		return convertView;
	}

	class OnButtondelkListener implements View.OnClickListener {
		List<MyReplays> Replays;
		LinearLayout comment_la;
		Button more;
		int mposition;
		
		public OnButtondelkListener(List<MyReplays> Replays, LinearLayout comment_la,Button more,int position) {
			super();
			this.Replays = Replays;
			this.comment_la = comment_la;
			this.more = more;
			this.mposition = position;
		}

		@Override
		public void onClick(View v) {
			// The button is hidden at once; the refresh that addreView triggers then rebinds the
			// row as open, which keeps more hidden.
			more.setVisibility(8);
			addreView(Replays, comment_la,mposition);
			
		}

	}
	
	/**
	 * Setting open on the stored review makes the state last past recycling, because getView reads
	 * isOpen from the data on every bind rather than from the row. An empty or null reply list
	 * changes nothing.
	 */
	private void addreView(List<MyReplays> Replays,LinearLayout comment_la,int position){
		if(Replays!=null&&Replays.size()>0){
			data.get(position).setOpen(true);
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Caches the view lookups of one inflated row, stored as the row's tag and fetched again when
	 * the row is recycled.
	 */
	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView info;
		TextView time;
		TextView code;
		TextView name1;
		TextView details1;
		TextView time1;
		TextView name2;
		TextView details2;
		TextView time2;
		Button more;
		LinearLayout comment_la;
		RelativeLayout replays_lb, replays_la;

	}

}
