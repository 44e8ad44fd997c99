/*
 * Builds the promotion tab's image carousel from two independent sources: a discount request
 * through NetManager and an advertisement load through AdvertiseLoadManager, both started from
 * onCreateView. Each callback accepts only the first answer per load. It converts its items into
 * PromotionAndAdvertVo entries (type 0 promotion, 1 commodity, 2 advertisement) and sets its done
 * flag. loadPromotionData always starts the flow, while loadAdvertData starts it only once
 * promotions are in, so ads end up after promotions whichever source arrives first. Discount
 * responses are also written to the DBGoodsOperator cache in background tasks, and a timed-out
 * request reads that cache back to fill the carousel.
 */
package com.pelmedor.business.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseLoadManager;
import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.advertisement.manager.IAdvertiseLoadResult;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.jh.util.LogUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.ImageAdapter;
import com.pelmedor.business.client.base.DBGoodsOperator;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.TimeTools;
import com.pelmedor.business.client.vo.CommoditySDTO;
import com.pelmedor.business.client.vo.PromotionAndAdvertVo;
import com.pelmedor.business.client.vo.PromotionHotResult;
import com.pelmedor.business.client.vo.PromotionSDTO;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.client.widget.CircleFlowIndicator;
import com.pelmedor.business.client.widget.ViewFlow;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The two load paths share state: listPromo is the merged list handed to ImageAdapter, listAdvert
 * holds converted ads until promotions are ready, and isAddAdvert and isAddPromotion record which
 * source has been converted. All of these are reset in onCreateView, so a recreated view starts
 * from an empty carousel before new requests run.
 */
public class TabPromotionFragment extends Fragment implements InitViews,
        View.OnClickListener, IRequestListener, ImageAdapter.ShowCallBack {

    // 选择栏
    private RelativeLayout topBar;

    // 条目数量
    private final int xCOUNT = 1000;

    // 促销对象
    private List<PromotionSDTO> listPromotion;

    // 商品对象
    private List<CommoditySDTO> listCommodity;

    // 广告对象
    private List<AdvertiseResponseDTO> listResultAdvert;

    /**
     * Last discount response cast in onSuccess, read for both its promotion and commodity lists.
     */
    private PromotionHotResult promotionHotResult;

    // 管理器
    private FragmentManager manager = null;

    /**
     * Root inflated in onCreateView; getViews and startImageFlow look up children in it, so it
     * must be set before they run.
     */
    private View currentView = null;
    
    // 大促销商品
    private List<PromotionAndAdvertVo> listPromo = new ArrayList<PromotionAndAdvertVo>();
    
    // 广告
    private List<PromotionAndAdvertVo> listAdvert = new ArrayList<PromotionAndAdvertVo>();

    // 适配器
    private ImageAdapter imageAdapter;
    
    // 图片vo
    private PromotionAndAdvertVo vo;
    
    // 是否请求到广告，默认false，未请求到
    private boolean isAddAdvert = false;
    
    // 是否请求到促销（商品），默认false，未请求到
    private boolean isAddPromotion = false;
    
    // 是否第一次加载产品数据
    private boolean isFirstLoadPro;
    
    // 是否第一次加载广告数据
    private boolean isFirstLoadAds;
    
    private ImageView productlogo;
    
    /**
     * Receives the day-count text from promotionHasNotBegun and promotionHasBegun.
     */
    private TextView remaintime;
    
    private TextView diccuontnum;
    
    private LayoutInflater inflater;
    
    /**
     * Carousel view; startImageFlow gives it the adapter, side buffer, indicator and start
     * selection, and configuration changes are forwarded to it.
     */
    private ViewFlow viewFlow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Flags and lists are reset so a view recreated for the same fragment instance does not
    	// append to items from an earlier load; listCommodity may still be null before the first
    	// response.
    	this.inflater = inflater;
    	isAddAdvert = false;
    	isAddPromotion = false;
    	if (listCommodity != null) {
    		listCommodity.clear();
    	}
    	listPromo.clear();
    	listAdvert.clear();
        currentView = inflater.inflate(R.layout.main_tab_promotion, null);
        // Order matters: views must be found before setViews starts the requests whose callbacks
        // use viewFlow and currentView.
        getViews();
        setViews();
        setListeners();
        return currentView;
    }

    @Override
    public void getViews() {
    	productlogo = (ImageView)currentView.findViewById(R.id.product_logo);
    	remaintime = (TextView)currentView.findViewById(R.id.remain_time);
    	diccuontnum = (TextView)currentView.findViewById(R.id.diccuont_num);
    	viewFlow = (ViewFlow) currentView.findViewById(R.id.viewflow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Needs getViews to have run, since viewFlow is only set there.
    	viewFlow.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void setViews() {
        // 更新界面
    	getImageData();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    private void getImageData() {
    	// Arms the one-shot guards before both requests, so only the first response from each is
    	// converted and repeated callbacks cannot add duplicates to listPromo.
    	isFirstLoadPro = true;
    	isFirstLoadAds = true;
    	// 大促销商品
		NetManager.getDiscount(getActivity().getApplication(), NetManager.ACTION_DISCOUNT_LIST, this);

		// 广告
		AdvertiseLoadManager.loadAdvertiseInfos(getActivity(), 6, 3, new IAdvertiseLoadResult() {
					@Override
                    public void success( List<AdvertiseResponseDTO> advertiseInfos ){
						// Later success calls for this load are ignored; a null or empty list
						// leaves isAddAdvert false, so promotions alone fill the carousel.
						if (isFirstLoadAds) {
							isFirstLoadAds = false;
		                	listResultAdvert = advertiseInfos;
		                    if( listResultAdvert  != null && listResultAdvert.size() > 0 ){
		                    	loadAdvertData();	                        
		                    }
						}
		            }

		            @Override
                    public void faild( String errMeg ){
		            	// Failure is only logged; isAddAdvert stays false and loadPromotionData
		            	// shows promotions and commodities without ads.
		            	LogUtil.println( errMeg );
		            }
				} );
    }

	/**
     * 初始化视图流
     */
    private synchronized void startImageFlow(){
    	try{
	    	// Does nothing for an empty list, so no adapter is set when neither source produced
	    	// items.
	    	if(listPromo != null && listPromo.size() > 0){
		        // A new adapter is built on every call, replacing the earlier one when ads arrive
		        // after promotions were already shown.
		        imageAdapter = new ImageAdapter(getActivity(),listPromo,this);
		        viewFlow.setAdapter(imageAdapter);
		        // Side buffer equals the item count, e.g. 7 for five promotions plus two ads.
		        viewFlow.setmSideBuffer(listPromo.size());
		        CircleFlowIndicator indic = (CircleFlowIndicator)currentView.findViewById(R.id.viewflowindic);
		        viewFlow.setFlowIndicator(indic);
		        // The start position is chosen so it maps back through position % size to the
		        // first item: with 3 items the selection is 3 * 1000 = 3000 and 3000 % 3 = 0; a
		        // single item uses selection 1, and 1 % 1 = 0.
		        if( listPromo.size() == 1 ){
		           viewFlow.setSelection(listPromo.size());	
		        }else {
		        	viewFlow.setSelection(listPromo.size() * xCOUNT);
		        }
		        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
					@Override
                    public void onSwitched(View view, int position) {
						// Maps the carousel position back to a list index the same way as the
						// start selection.
						PromotionAndAdvertVo vo = listPromo.get(position % listPromo.size());
					    // Only advertisement entries (type 2) are reported as browsed, with the
					    // DTO rebuilt from the fields loadAdvertData copied into the vo.
					    if( vo != null && vo.getType() == 2 ){
					    	AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
					    	advertiseBean.setADId(vo.getId());
					    	advertiseBean.setContent(vo.getContent());
					    	advertiseBean.setImageUrl(vo.getPicturesUrl());
					    	advertiseBean.setURL(vo.getURL());
	                        AdvertiseOperateManager.getInstance().browseAdvertise( getActivity(), advertiseBean, 6 );
					    }
					}
		        });
	    	}
    	}catch(Exception e){
    	}
    }
    
	@Override
	public void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onSuccess(int method, Object data, Context context) {
        switch( method ){
            // This matches the method id passed to getDiscount.
            case NetManager.ACTION_DISCOUNT_LIST:
            	// One-shot guard armed in getImageData; later successes for the same load are
            	// ignored.
            	if (isFirstLoadPro) {
            		isFirstLoadPro = false;
            		// 设置数据
            		if (data instanceof PromotionHotResult) {
            			promotionHotResult = (PromotionHotResult)data;
            			if (promotionHotResult != null) {
            				if (promotionHotResult.getPromotionSDTO() != null) {
            					listPromotion = promotionHotResult.getPromotionSDTO();
            					// A response with promotions saves them and, when it has no
            					// commodities, removes cached CommoditySDTO rows; the same holds
            					// the other way round.
            					saveVo(listPromotion);  // 保存在数据库里面
            					if (promotionHotResult.getCommoditySDTO() == null)
            					deleteVo("Id", CommoditySDTO.class);
            				}
            				if (promotionHotResult.getCommoditySDTO() != null) {
            					listCommodity = promotionHotResult.getCommoditySDTO();
            					saveVo(listCommodity);
            					if (promotionHotResult.getPromotionSDTO() == null)
            					deleteVo("PromotionId", PromotionSDTO.class);
            				}
            				// Runs even when both lists are null, so the flow still starts with
            				// whatever ads have arrived.
            				loadPromotionData();
            			}
            		}
            	}
                break;
            default:
            break;
	    }
	}

    /**
     * Converts every advertisement into a type 2 vo in listAdvert. Ads go straight into listPromo
     * only when promotions were already converted; otherwise loadPromotionData appends them later.
     * Example: two ads after five promotions give a 7-item carousel with the ads last.
     */
    private void loadAdvertData(){
    	// 更新广告
        if( listResultAdvert  != null && listResultAdvert.size() > 0 ){
            for (int i = 0; i < listResultAdvert.size(); i++) {
            	PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
            	vo.setId(listResultAdvert.get(i).getADId());
            	vo.setPicturesUrl(listResultAdvert.get(i).getImageUrl());
            	vo.setURL(listResultAdvert.get(i).getURL());
            	vo.setContent(listResultAdvert.get(i).getContent());
            	vo.setType(2);
            	listAdvert.add(vo);
			}
            // Set before the check so a later loadPromotionData knows to append listAdvert.
            isAddAdvert = true;
            if (isAddPromotion) {
            	for (PromotionAndAdvertVo ppvo : listAdvert) {
            		listPromo.add(ppvo);
        		}
            	startImageFlow();
            }
        }
	}
	
	/**
	 * Fills listPromo with at most five promotions, then tops it up with commodities to five. With
	 * 2 promotions and 10 commodities, commNum = 5 - 2 = 3, so 3 commodities are added; with 0
	 * promotions and 2 commodities, just 2 are added. Ads are appended after these, so they do not
	 * count toward the five.
	 */
	private void loadPromotionData() {
		if (listPromotion != null && listPromotion.size() > 0) {
			 if (listPromotion.size() > 5) {
				 for (int i = 0; i < 5; i++) {
					 PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
					 vo.setId(listPromotion.get(i).getPromotionId());
					 vo.setPromotionId(listPromotion.get(i).getPromotionId());
					 vo.setPromotionText(listPromotion.get(i).getName());
					 vo.setPicturesUrl(listPromotion.get(i).getPicPath());
					 vo.setIntensity(listPromotion.get(i).getIntensity() != null ? listPromotion.get(i).getIntensity() : "");
					 vo.setType(0);
					 // The end time is stored as the remaining time, with the server's current
					 // time and the start time kept alongside for day calculations.
					 vo.setRemainTime(listPromotion.get(i).getEndTime());
					 vo.setServerTime(listPromotion.get(i).getCurrentTime());
					 vo.setStartTime(listPromotion.get(i).getStartTime());
					 vo.setDiscountPrice(listPromotion.get(i).getDiscountPrice());
					 listPromo.add(vo);
				 }
			 } else {
				 for (int i = 0; i < listPromotion.size(); i++) {
					 PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
					 vo.setId(listPromotion.get(i).getPromotionId());
					 vo.setPromotionId(listPromotion.get(i).getPromotionId());
					 vo.setPromotionText(listPromotion.get(i).getName());
					 vo.setPicturesUrl(listPromotion.get(i).getPicPath());
					 vo.setIntensity(listPromotion.get(i).getIntensity() != null ? listPromotion.get(i).getIntensity() : "");
					 vo.setType(0);
					 vo.setRemainTime(listPromotion.get(i).getEndTime());
					 vo.setServerTime(listPromotion.get(i).getCurrentTime());
					 vo.setStartTime(listPromotion.get(i).getStartTime());
					 vo.setDiscountPrice(listPromotion.get(i).getDiscountPrice());
					 listPromo.add(vo);
				 }
			 }
		 }
		if (listPromo != null) {
			// The count is everything already in listPromo, so the top-up only fills the gap to
			// five.
			if (listPromo.size() < 5) {
				if (listCommodity != null && listCommodity.size() > 0) {
					int num = listPromo.size();
					int commNum = 5 - num;
					if (listCommodity.size() > commNum) {
						for (int i = 0; i < commNum; i++) {
							PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
							vo.setId(listCommodity.get(i).getId());
							vo.setPromotionText(listCommodity.get(i).getName());
							vo.setPicturesUrl(listCommodity.get(i).getPic());
							// Commodity entries (type 1) carry only id, name and picture.
							vo.setType(1);
							listPromo.add(vo);
						}
					} else {
						for (int i = 0; i < listCommodity.size(); i++) {
							PromotionAndAdvertVo vo = new PromotionAndAdvertVo();
							vo.setId(listCommodity.get(i).getId());
							vo.setPromotionText(listCommodity.get(i).getName());
							vo.setPicturesUrl(listCommodity.get(i).getPic());
							vo.setType(1);
							listPromo.add(vo);
						}
					}
				}
			}
		}
		// Set before the merge so a later loadAdvertData appends its ads directly.
		isAddPromotion = true;
		if (isAddAdvert) {  // 加载广告数据
			for (PromotionAndAdvertVo pvo : listAdvert) {
				listPromo.add(pvo);
			}
		}
		// Starts the flow even without ads; if ads come later, loadAdvertData rebuilds it with
		// them.
		startImageFlow();
	}
	
	/**
	 * 服务请求错误处理
	 */
	@Override
	public void onError(int method, Object data, Context context) {
		switch( method ){
            case NetManager.ACTION_DISCOUNT_LIST:
            	// A ResponseErrorMessage payload takes the first branch; any other payload, such
            	// as a status code, goes to timeOutDeal to try the cache.
            	if( data != null && data instanceof ResponseErrorMessage ){
                    ResponseErrorMessage message = (ResponseErrorMessage)data;
                }else{
                	timeOutDeal( data, 6 ); // 处理服务请求无响应的情况，读取缓存
                }
                break;
        }
	}
	
	 /**
     * 服务请求无响应的情况，读取缓存
     */
    public void timeOutDeal(Object data, int action) {
        // Only an Integer equal to NetManager.ERROR_TIMEOUT leads to the cache path.
        if (data instanceof Integer) {
            Integer statusCode = (Integer) data;
            if (statusCode == NetManager.ERROR_TIMEOUT) {
                BaseToastV.getInstance(getActivity()).showToastShort( "当前为缓存模式" );
                final DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
                // The Handler is bound to the calling thread's looper, so the post in success runs
                // loadPromotionData on that thread rather than in the background task.
                final Handler handler = new Handler();
                BaseTask task = new BaseTask() {
                	@Override
                    public void doTask() throws JHException {
                		// Cached promotions are preferred, and commodities are read only when no
                		// PromotionSDTO rows exist; lists already filled by a network response are
                		// not replaced.
                		if (operator.queryCount(PromotionSDTO.class) == 0) {
                			List<CommoditySDTO> queryall = operator.queryall(CommoditySDTO.class);
                			if (listCommodity == null) {
                				listCommodity = queryall;
                			}
                		} else {
                			List<PromotionSDTO> list = operator.queryall(PromotionSDTO.class);
                			if (listPromotion == null) {
                				listPromotion = list;
                			}
                		}
                    }
                    
                    @Override
                    public void success() {
                        super.success();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	// Runs the same merge as a network response, so cached items and
                            	// any ads that arrived show in the carousel.
                            	loadPromotionData();
                            }
                        });
                    }
                };
                ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
            }
        }
    }
    
    /**
     * Runs the delete as a background task through ConcurrenceExcutor, passing deleteColumn and
     * clazz to delGoodsInfo.
     */
    private void deleteVo(final String deleteColumn, final Class clazz) {
		BaseTask task = new BaseTask() {
			@Override
			public void doTask() throws JHException {
				DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
				operator.delGoodsInfo(deleteColumn, clazz);
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}
    
    /**
     * Writes each bean of the list, in list order, through DBGoodsOperator in a background task.
     */
    private <T> void saveVo(final List<T> t) {
		BaseTask task = new BaseTask() {
			@Override
			public void doTask() throws JHException {
				DBGoodsOperator operator = DBGoodsOperator.getInstance(getActivity());
				for (T bean : t) {
					operator.saveGoodsInfo(bean);
				}
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	@Override
	public void selectConvertView(PromotionAndAdvertVo vo) {
	}
	
	/**
	 * 促销未开始
	 * @param pvo
	 * @param date
	 */
	private void promotionHasNotBegun(PromotionAndAdvertVo pvo, Date date) {
		// Counts days between the server's current time, converted from the JSON date string, and
		// date; when no server time is stored, it uses the one-argument form. The label is written
		// only for a positive count, so zero or a negative result leaves remaintime unchanged.
		long day;
		if (!TextUtils.isEmpty(pvo.getServerTime())) {
			Date dateServerCurrent = TimeTools.DonetToJavaDate(pvo.getServerTime()); // json的日期转换成date
			day = TimeTools.TimestampToDay(dateServerCurrent.getTime(), date.getTime());
		} else {
			day = TimeTools.TimestampToDay(date.getTime());
		}
		if (day > 0) {
			remaintime.setText(day + "天后开始");
		}
	}
	
	/**
	 * 促销已经开始
	 * @param pvo
	 * @param date
	 */
	private void promotionHasBegun(PromotionAndAdvertVo pvo, Date date) {
		// Same day calculation as promotionHasNotBegun, shown as days remaining instead of days
		// until the start.
		long day;
		if (!TextUtils.isEmpty(pvo.getServerTime())) {
			Date dateServerCurrent = TimeTools.DonetToJavaDate(pvo.getServerTime());
			day = TimeTools.TimestampToDay(dateServerCurrent.getTime(), date.getTime());
		} else {
			day = TimeTools.TimestampToDay(date.getTime());
		}
		if (day > 0) {
			remaintime.setText("剩" + day + "天");
		}
	}
}
