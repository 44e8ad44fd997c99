/*
 * Feeds a two-level category menu in which groups are first-level categories and children are
 * second-level ones; a selected entry is drawn white with red text, and an arrow marks an entry
 * with a deeper level. Tapping a child goes through selectChildContent, which clears all
 * selections via clearListSelect. If the child has no third level, it then marks the child and
 * closes the menu; otherwise it asks the fragment to show the third-level list. Either way, the
 * activity is switched to category search with the child's name and id and refreshed. The adapter
 * keeps the caller's lists and changes their select flags in place.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.vo.CateVo;
import com.pelmedor.business.client.vo.MySecondCategory;
import com.pelmedor.business.client.vo.MyThirdCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the showFSList and showThreeList calls made when the selection changes.
     */
    protected AbsClassFragment fragment;
    /** 一级内容集合 */
    public List<Map<String, CateVo>> groupData = new ArrayList<Map<String, CateVo>>();
    /** 二级内容集合 */
    public List<List<Map<String, MySecondCategory>>> childData = new ArrayList<List<Map<String, MySecondCategory>>>();

    /**
     * Each group map holds its CateVo under GROUP_TEXT; each child map holds its MySecondCategory
     * under CHILD_TEXT followed by the child's index, so the child at index 2 is stored under
     * "child_text2".
     */
    public static final String GROUP_TEXT = "group_text";
    public static final String CHILD_TEXT = "child_text";

    /**
     * Receives the search settings, refresh and menu calls, and also supplies the inflater,
     * resources and colours.
     */
    protected AbsGoodsListBaseActivity mybaseActivity;

    public ClassAdapter(AbsGoodsListBaseActivity baseActivity, List<Map<String, CateVo>> groupData, List<List<Map<String, MySecondCategory>>> childData,
            AbsClassFragment fragment) {
        this.mybaseActivity = baseActivity;
        this.groupData = groupData;
        this.childData = childData;
        this.fragment = fragment;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Assumes childData holds one list per group, in the same order as groupData.
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the first-level name, which getGroupView uses as the row title.
        return groupData.get(groupPosition).get(GROUP_TEXT).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the MySecondCategory's toString form, while getChildView shows getName instead;
        // the key is rebuilt from childPosition.
        return childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).toString();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they stay the same only while the lists keep their
        // order.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled group row is reused as is; colours and arrow are set in both branches below,
        // so nothing leaks from the group it showed before.
        if (null == view) {
            LayoutInflater inflater = (LayoutInflater) mybaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.stroll_class_list, null);
        }

        TextView title = (TextView) view.findViewById(R.id.content_001);
        title.setText(getGroup(groupPosition).toString());

        if (groupData.get(groupPosition).get(GROUP_TEXT).isSelect()) {
            view.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.white));
            title.setTextColor(mybaseActivity.getResources().getColor(R.color.red));
        } else {
            view.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.stroll_item_oldprice));
            title.setTextColor(mybaseActivity.getResources().getColor(R.color.black));
        }

        ImageView classarrow = (ImageView) view.findViewById(R.id.classarrow);

        // The arrow appears only when the group has at least one second-level category; both null
        // and an empty list hide it.
        if (groupData.get(groupPosition).get(GROUP_TEXT).getSecondCategory() == null || groupData.get(groupPosition).get(GROUP_TEXT).getSecondCategory().size() == 0) {
            classarrow.setVisibility(View.GONE);
        } else {
            classarrow.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = convertView;
        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(mybaseActivity);
            view = inflater.inflate(R.layout.stroll_class_list_item, null);
        }

        TextView title = (TextView) view.findViewById(R.id.child_text);
        // setHeight takes pixels, so the row text is 60 px high whatever the screen density.
        title.setHeight(60);
        title.setText(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getName());

        if (childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).isSelect()) {
            view.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.white));
            title.setTextColor(mybaseActivity.getResources().getColor(R.color.red));
        } else {
            view.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.stroll_item_oldprice));
            title.setTextColor(mybaseActivity.getResources().getColor(R.color.black));
        }

        ImageView classarrow = (ImageView) view.findViewById(R.id.classarrow);
        // Same arrow rule one level down: shown only for a non-empty third-level list.
        if (childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getThirdCategory() == null || childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getThirdCategory().size() == 0) {

            classarrow.setVisibility(View.GONE);
        } else {
            classarrow.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind so it carries the current positions, even when
        // the row was recycled from another child.
        view.setOnClickListener(new OnButtonClickListener(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 根据点击的内容去做判断，是否需要三级内容显示，否则只根据商品请求内容
     */
    class OnButtonClickListener implements View.OnClickListener {
        /**
         * Positions captured when the row was bound; onClick hands them to selectChildContent.
         */
        int groupPosition = 0;
        int childPosition = 0;

        public OnButtonClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            selectChildContent(groupPosition, childPosition);
        }
    }

    /**
     * Selects the category list, searches by the given first-level name and id, and refreshes. The menu
     * closes only when isShowContent is true.
     */
    class OnGroupButtonClickListener implements View.OnClickListener {
        String firstId = null;
        String firstName = null;
        boolean isShowContent = false;

        public OnGroupButtonClickListener(String firstId, String firstName, boolean isShowContent) {
            this.firstId = firstId;
            this.firstName = firstName;
            this.isShowContent = isShowContent;
        }

        @Override
        public void onClick(View v) {

            mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
            mybaseActivity.setSearchName(firstName);
            mybaseActivity.setSearchCat(firstId);
            mybaseActivity.refreshList();
            if (isShowContent) {
                mybaseActivity.ShowMenu(false);
            }
        }
    }

    /**
     * Resets the select flag on every group and on each entry of its second-level list, then calls
     * fragment.showFSList with an empty string; a null groupData returns before the fragment is
     * touched.
     */
    public void clearListSelect() {
        if (groupData == null) {
            return;
        } else {
            for (int i = 0; i < groupData.size(); i++) {
                groupData.get(i).get(GROUP_TEXT).setSelect(false);
                for (int j = 0; j < groupData.get(i).get(GROUP_TEXT).getSecondCategory().size(); j++) {
                    groupData.get(i).get(GROUP_TEXT).getSecondCategory().get(j).setSelect(false);
                }
            }
            fragment.showFSList("");
        }
    }

    /**
     * 更新group和child栏的内容
     */
    public void selectChildContent(int groupPosition, int childPosition) {
        // A null or empty third-level list makes the child a leaf (isShowContent true); a
        // non-empty one means a deeper level must be shown.
        List<MyThirdCategory> category = childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getThirdCategory();
        boolean isShowContent = false;
        if (category != null) {

            if (category.size() == 0) {
                isShowContent = true;
            }
        } else {
            isShowContent = true;
        }

        if (isShowContent) {
            // Clearing first leaves this child as the only selected entry; the menu is then closed
            // and the goods list refreshed for its category.
            clearListSelect();
            childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).setSelect(true);
            mybaseActivity.ShowMenu(false);

            mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
            mybaseActivity.setSearchName(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getName());
            mybaseActivity.setSearchCat(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getId());
            mybaseActivity.refreshList();
            // Redraws the rows so the new highlight and the cleared flags appear.
            notifyDataSetChanged();
        } else {
            // Here the child itself is not marked selected; the fragment gets the group's id and
            // the child's id to show the third level, while the goods list is still refreshed for
            // the child's category.
            clearListSelect();
            fragment.showThreeList(groupData.get(groupPosition).get(GROUP_TEXT).getId(), childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getId());
            mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
            mybaseActivity.setSearchName(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getName());
            mybaseActivity.setSearchCat(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT + childPosition).getId());
            mybaseActivity.refreshList();
            notifyDataSetChanged();
        }
    }
}
