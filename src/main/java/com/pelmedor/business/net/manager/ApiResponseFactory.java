/*
 * Turns the raw response body of a request into the object its action id calls for, so callers
 * must cast the returned Object according to the action they sent. List and object actions are
 * first checked as a JSON array or object with org.json and then mapped by Gson into value
 * classes. Status actions read the integer ResultCode and give true for 0 and false otherwise. Two
 * actions decode a plain JSON string. Any exception in any branch, an unknown action or a null
 * body ends in null, which NetHandleWrapper reports as a business error.
 */
package com.pelmedor.business.net.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.vo.AddressVo;
import com.pelmedor.business.client.vo.CateVo;
import com.pelmedor.business.client.vo.CheckPromotion;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.FreightListData;
import com.pelmedor.business.client.vo.FreightRes;
import com.pelmedor.business.client.vo.MessageDTO;
import com.pelmedor.business.client.vo.MyOrderInfo;
import com.pelmedor.business.client.vo.NumResultSDTO;
import com.pelmedor.business.client.vo.OrderInfo;
import com.pelmedor.business.client.vo.OrderSubmitResultVo;
import com.pelmedor.business.client.vo.PaymentsSDTO;
import com.pelmedor.business.client.vo.PromotionHotResult;
import com.pelmedor.business.client.vo.PromotionListVo;
import com.pelmedor.business.client.vo.ReplyByReviewVo;
import com.pelmedor.business.client.vo.ReviewByCommodityNVo;
import com.pelmedor.business.client.vo.ReviewByCommodityVo;
import com.pelmedor.business.client.vo.ReviewNumVo;
import com.pelmedor.business.client.vo.UserSDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseFactory {

	// Parses the raw response of the given action; a parse failure yields null.
	public static Object getResponse(Context context, int action,
			String respStr) {
		// A new Gson with default settings is built on every call, so JSON keys are matched to the
		// value classes' fields as those classes declare them.
		Gson gson = new GsonBuilder().create();
		Session.get(context);
		// Only null returns early; an empty string still enters the switch, where every branch
		// except ACTION_ORDER_SEARCH ends with a null result.
		if (respStr == null)
			return null;
		Object result = null;
		try {
			switch (action) {
			case NetManager.ACTION_DISCOUNT_LIST: {
				// The round trip through JSONObject makes a body that is not a JSON object, such
				// as [1,2], throw JSONException here and come back as null before it reaches Gson.
				PromotionHotResult promotionHotResult = gson
						.fromJson(new JSONObject(respStr).toString(),
								new TypeToken<PromotionHotResult>() {
								}.getType());
				result = promotionHotResult;
			}
				break;
			case NetManager.ACTION_PROMOTION_LIST: {
				// The JSONArray round trip likewise rejects any body that is not a JSON array: a
				// bare object such as {"Message":"x"} throws and yields null.
				List<PromotionListVo> pVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<PromotionListVo>>() {
						}.getType());
				if (pVo != null) {
					result = pVo;
				}
			}
				break;
			case NetManager.ACTION_PROVINCE_SEARCH: {
				List<StoreListVo> storeVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<StoreListVo>>() {
						}.getType());

				if (storeVo != null) {
					result = storeVo;
				}
			}
				break;
			case NetManager.ACTION_COMMODITY_LIST: {
				// Unlike the checked list branches, this hands respStr straight to Gson. An empty
				// body makes Gson return null rather than throw, and a non-array body fails inside
				// Gson with JsonSyntaxException, which is still caught below.
				List<CommodityListVo> commVoList = gson.fromJson(respStr,
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVoList != null) {
					result = commVoList;
				}
			}
				break;
			// Search results and category listings share one parser, and both return a
			// List<CommodityListVo>.
			case NetManager.ACTION_COMMODITY_SEARCH_LIST:
			case NetManager.ACTION_COMMODITY_CATEGORY: {
				List<CommodityListVo> commVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVo != null) {
					result = commVo;
				}
			}
				break;
			// Both commodity detail actions parse into a single CommodityListVo, not a list.
			case NetManager.ACTION_COMMODITY_INFO:
			case NetManager.ACTION_GETCOMMODITY_INFO_NEW: {
				CommodityListVo infoVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<CommodityListVo>() {
						}.getType());
				result = infoVo;
			}
				break;
			case NetManager.ACTION_SAVE_COLLECTION: {
				// Status actions require both keys: getString throws when "Message" is absent, and
				// getInt throws when "ResultCode" is absent or cannot be read as a number. So a
				// body such as {"ResultCode":0} gives null rather than true.
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				// ResultCode 0 maps to Boolean true and any other code, for example 1 or -1, maps
				// to false; the message text is not passed on.
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_DEL_COLLECTION: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_SELECT_COLLECTION: {
				List<CommodityListVo> collectionVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());

				result = collectionVo;
			}
				break;
			case NetManager.ACTION_REVIEW_BYCOMMODITY: {
				List<ReviewByCommodityVo> reviewVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<ReviewByCommodityVo>>() {
						}.getType());

				result = reviewVo;
			}
				break;
			case NetManager.ACTION_REVIEW_BYUSERID: {
				List<ReviewByCommodityVo> reviewVo = 
						gson.fromJson(new JSONArray(respStr).toString(),
										new TypeToken<List<ReviewByCommodityNVo>>() {
								}.getType());

				result = reviewVo;
			}
				break;
			case NetManager.ACTION_REVIEW_PUT: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_REVIEW_NUM: {
				ReviewNumVo rVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<ReviewNumVo>() {
						}.getType());

				result = rVo;
			}
				break;
			// Updating and deleting a review share the same ResultCode check.
			case NetManager.ACTION_REVIEW_UPDATE:
			case NetManager.ACTION_DEL_REVIEW: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_REVIEW_REPLAY: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_REVIEW_GET_REPLY_REVIEW: {
				List<ReplyByReviewVo> byVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<ReplyByReviewVo>>() {
						}.getType());

				result = byVo;

			}
				break;
			case NetManager.ACTION_CATE: {
				List<CateVo> cateVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<CateVo>>() {
						}.getType());

				result = cateVo;

			}
				break;
			case NetManager.ACTION_ORDER_SUBMMIT: {
				OrderSubmitResultVo v = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<OrderSubmitResultVo>() {
						}.getType());

				result = v;
			}
				break;
			case NetManager.ACTION_ORDER_MY: {
				List<MyOrderInfo> orderVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<MyOrderInfo>>() {
						}.getType());

				result = orderVo;

			}
				break;
			case NetManager.ACTION_ORDER_SEARCH: {
				// Starting from an empty list means an empty body yields an empty list and reaches
				// onSuccess, where other branches would give null. A non-empty body that is not an
				// array still throws and yields null.
				List<MyOrderInfo> orderVo = new ArrayList<MyOrderInfo>();
				if (!TextUtils.isEmpty(respStr)) {
					orderVo = gson.fromJson(new JSONArray(respStr).toString(),
							new TypeToken<List<MyOrderInfo>>() {
							}.getType());
				}
				result = orderVo;
			}
				break;
			case NetManager.ACTION_ORDER_INFO: {
				OrderInfo iVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<OrderInfo>() {
						}.getType());

				result = iVo;
			}
				break;
			case NetManager.ACTION_ORDER_UPDATE: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_ORDER_ADDRESS_ADD: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_ORDER_ADDRESS_EDIT: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;

			case NetManager.ACTION_ORDER_ADDRESS_DEL: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}

			}
				break;
			case NetManager.ACTION_ORDER_ADDRESS_QUERY: {
				List<AddressVo> addVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<AddressVo>>() {
						}.getType());

				result = addVo;
			}
				break;
			case NetManager.ACTION_ORDER_ADDRESS_QUERY_ID: {
				AddressVo addressVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<AddressVo>() {
						}.getType());

				result = addressVo;
			}
				break;
			case NetManager.ACTION_MESSAGE_LIST: {
				List<MessageDTO> mesVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<MessageDTO>>() {
						}.getType());

				result = mesVo;
			}
				break;
			case NetManager.ACTION_MESSAGE_DEL:
			case NetManager.ACTION_MESSAGE_DEL_ALL: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_SHOPPING:
			case NetManager.ACTION_SHOPPING_NEW: {
				List<CommodityListVo> shopVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());

				if (shopVo != null) {
					result = shopVo;
				}
			}
				break;
			case NetManager.ACTION_SHOPPING_ADD: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_SHOPPING_COUNT: {
				// The cart count comes back as a NumResultSDTO object, not as a bare number.
				NumResultSDTO countVo = gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<NumResultSDTO>() {
						}.getType());

				result = countVo;
			}

				break;
			case NetManager.ACTION_SHOPPING_DEL:
			case NetManager.ACTION_SHOPPING_UPDATE: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_MONEY_LIST: {
				List<PaymentsSDTO> payVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<PaymentsSDTO>>() {
						}.getType());
				if (payVo != null) {
					result = payVo;
				}
			}
				break;
			case NetManager.ACTION_MONEY_OK: {
				// Here the caller receives the parsed JSONObject itself, whatever its ResultCode,
				// and must read the code on its own. As in the status cases, a missing "Message"
				// key still throws and yields null.
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = rSet;
				} else {
					result = rSet;
				}
			}
				break;
			case NetManager.ACTION_SHORT_URL: {
				String resultStr = "";
				// Decodes a JSON string literal, so the body "\"abc\"" gives abc. A body Gson
				// cannot read as a string, such as an object, is caught here and leaves the empty
				// string. An empty body makes Gson return null, so the result is null.
				try {
					resultStr = gson.fromJson(respStr, String.class);
				} catch (Exception e) {
				}
				result = resultStr;
			}
				break;
			case NetManager.ACTION_GETUSER: {
				UserSDTO user = gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<UserSDTO>() {
						}.getType());
				if (user != null) {
					result = user;
				}
			}
				break;
			// Uses the same decoding as ACTION_SHORT_URL: failures inside the inner try give ""
			// instead of null, so onSuccess still fires.
			case NetManager.ACTION_GETPAYEEID: {
				String resultStr = "";
				try {
					resultStr = gson.fromJson(respStr, String.class);
				} catch (Exception e) {
				}
				result = resultStr;
			}
				break;
			// Unlike the other status actions, this one reads only ResultCode, so a body without
			// "Message" still gives true or false.
			case NetManager.ACTION_UPDATEUSER: {
				JSONObject rSet = new JSONObject(respStr);
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_GET_CONFIRMPAYPRICE: {
				JSONObject rSet = new JSONObject(respStr);
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case NetManager.ACTION_GET_COMMODITYORDER:
			{
				// Like ACTION_COMMODITY_LIST, this parses the body directly with Gson, without the
				// JSONArray pre-check.
				List<CommodityListVo> commVoList = gson.fromJson(respStr,
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVoList != null) {
					result = commVoList;
				}
			}
				break;
			case NetManager.ACTION_CHECKCOMMODITY:
			case NetManager.ACTION_CHECKCOMMODITY_NEW:
			{
				// Both commodity check actions return a list of CheckPromotion, parsed directly by
				// Gson.
				List<CheckPromotion> checkpromotionList = gson.fromJson(respStr,
						new TypeToken<List<CheckPromotion>>() {
						}.getType());
				if (checkpromotionList != null) {
					result = checkpromotionList;
				}
				
			}
				break;
			// Freight cost and freight detail each parse one JSON object into their own value
			// class.
			case NetManager.ACTION_CALFREIGHT:{
				FreightRes freight =  gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<FreightRes>() {
						}.getType());
				result = freight;
			}
				break;
			case NetManager.ACTION_GETFREIGHT_DETAIL:{
				FreightListData freightList =  gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<FreightListData>() {
						}.getType());
				result = freightList;
				
			}
				break;
			// An action without a case leaves result null, which callers see as a failed parse.
			default:
				break;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
