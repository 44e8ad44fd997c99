/*
 * Hosts a goods-list fragment as the content and a category fragment in a sliding side menu, and
 * forwards search and refresh calls to the goods fragment. Subclasses supply both fragments.
 * onCreate stores them with setFragment before initSlidingMenu places them, so both getters must
 * return non-null fragments. The isSecondShow and isThreeShow flags decide how onBack steps back
 * through the menu.
 */
package com.pelmedor.business.client.base;

import android.os.Bundle;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jh.fragment.JHFragmentActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.core.Session;

public abstract class AbsGoodsListBaseActivity extends JHFragmentActivity {

	protected android.view.View contentFrame;
	public AbsClassFragment currentClassListFragment;
	public AbsGoodsFragment currentGoodsListFragment;
	protected SlidingMenu menu;
	protected Session appSession;
	/**
	 * onBack checks this flag first, clears it and reopens the group list in the menu fragment.
	 */
	protected boolean isSecondShow = false;
	protected boolean isThreeShow = false;
	public int selectList = 0;
	public String searchWord;
	public String searchCatId;
	public String searchCatName;
	public abstract AbsGoodsFragment getCurrentGoodsListFragmet();
	public abstract AbsClassFragment getCurrentClassListFragmet();
	/**
	 * Values meant for selectList; setSelectList stores whatever number it is given without
	 * checking it against these.
	 */
	public final int SELECT_ALL = 0;
	public final int SELECT_SEARCH = 1;
	public final int SELECT_CATEGORY = 2;
	public final int SELECT_PROMOTION = 4;
	 public void setFragment(){
		 currentGoodsListFragment =  getCurrentGoodsListFragmet();
		 currentClassListFragment = getCurrentClassListFragmet();
	 }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Attach");
        setFragment();
        initSlidingMenu();
    }

    protected void initSlidingMenu(){
        /***
         * 设置全局appSeesion
         */
        appSession = Session.get(this);
        // Must run before setBehindWidth below reads screenWidth from the session.
        appSession.setScreenSize(this);
        
        /**
         * 设置content view
         */
        setContentView(R.layout.stroll_content_frame);
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost that the change may not survive a state restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, currentGoodsListFragment)
                .commitAllowingStateLoss();

        /**
         * 设置滑动菜单
         */
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.3f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // The menu is 5/8 of the screen width in integer arithmetic: for 1080 pixels, 540 + 135 =
        // 675.
        menu.setBehindWidth(Session.get(this).screenWidth / 2 + Session.get(this).screenWidth / 8);
        menu.setMenu(R.layout.stroll_menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, currentClassListFragment)
                .commitAllowingStateLoss();
    }
    
    /**
     * Back steps out one level at a time in a fixed order: second level, third level, then an open
     * menu. Only when none of these applies does the subclass's subClassOnback run.
     */
    public void onBack()
    {
    	if (isSecondShow)
        {
    		isSecondShow = false;
    		currentClassListFragment.groupExpand();
        }else if (isThreeShow)
        {
        	isThreeShow = false;
        	currentClassListFragment.showFSList("1");
        } else if (menu.isMenuShowing())
        {
            menu.showContent();
        }
        else{
            subClassOnback();
        }
    }
    
	public abstract void subClassOnback();
    
    @Override
    public void onBackPressed() {
        onBack();
    }
   
   
    public void setSearchName(String catName){
    	searchCatName = catName;
    }
    
    //设置搜索的类别Id
    public void setSearchCat(String catId){
    	searchCatId = catId;
    }
    
    public void refreshList(){
    	currentGoodsListFragment.refreshList();
    }
    
  //设置搜索的查询词
    public void setSearchword(String searchWord){
    	// The word is stored before the fragment resets to page 1, so the next request can read
    	// the new word.
    	this.searchWord = searchWord;
    	currentGoodsListFragment.refreshList();
    }
    
    public void setSelectList(int currentNum){
    	selectList = currentNum;
    }
    
    public void ShowMenu(boolean showMenu){
        if(showMenu){
        	menu.showMenu();
        }else{
        	 menu.showContent();
        }
    }
    
    public void ShowBottomTab(boolean show){//显示底部tab
    	// Requires this activity to be hosted by a MainTabActivity; with any other parent the cast
    	// fails.
    	MainTabActivity m = (MainTabActivity) getParent();
    	m.ShowBottomTab(show);
    }
    

	
}
