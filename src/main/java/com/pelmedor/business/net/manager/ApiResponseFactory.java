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

/**
 * Maps an action number to the shape its response body is parsed into; the result type differs per
 * action, so callers cast by action.
 */
public class ApiResponseFactory {

	// Parses the raw response of the given action; a parse failure yields null.
	public static Object getResponse(Context context, int action,
			String respStr) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Session.get(context);
		// A null body yields null, which NetHandleWrapper reports as error 3002.
		if (respStr == null)
			return null;
		Object result = null;
		// Any JSON or Gson exception below turns the whole result into null rather than a partial
		// value.
		try {
			switch (action) {
			case 0: {
				// Parsing with JSONObject first rejects any body that is not a JSON object, and
				// the exception makes the result null before Gson runs.
				PromotionHotResult promotionHotResult = gson
						.fromJson(new JSONObject(respStr).toString(),
								new TypeToken<PromotionHotResult>() {
								}.getType());
				result = promotionHotResult;
			}
				break;
			case 2: {
				// Parsing with JSONArray first rejects a top-level object or an empty body, and
				// the result becomes null.
				List<PromotionListVo> pVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<PromotionListVo>>() {
						}.getType());
				if (pVo != null) {
					result = pVo;
				}
			}
				break;
			case 4: {
				List<StoreListVo> storeVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<StoreListVo>>() {
						}.getType());

				if (storeVo != null) {
					result = storeVo;
				}
			}
				break;
			case 5: {
				// This body goes straight to Gson without the org.json check; Gson returns null
				// for an empty body, so the result stays null.
				List<CommodityListVo> commVoList = gson.fromJson(respStr,
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVoList != null) {
					result = commVoList;
				}
			}
				break;
			case 6:
			case 7: {
				List<CommodityListVo> commVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVo != null) {
					result = commVo;
				}
			}
				break;
			case 8:
			case 50: {
				CommodityListVo infoVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<CommodityListVo>() {
						}.getType());
				result = infoVo;
			}
				break;
			case 9: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				// Message is read but not used, yet getString throws if it is missing, so a body
				// without Message yields null rather than false.
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 10: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 11: {
				List<CommodityListVo> collectionVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());

				result = collectionVo;
			}
				break;
			case 12: {
				List<ReviewByCommodityVo> reviewVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<ReviewByCommodityVo>>() {
						}.getType());

				result = reviewVo;
			}
				break;
			case 13: {
				List<ReviewByCommodityVo> reviewVo = 
						gson.fromJson(new JSONArray(respStr).toString(),
										new TypeToken<List<ReviewByCommodityNVo>>() {
								}.getType());

				result = reviewVo;
			}
				break;
			case 14: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 15: {
				ReviewNumVo rVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<ReviewNumVo>() {
						}.getType());

				result = rVo;
			}
				break;
			case 16:
			// Status-only actions: true only when ResultCode is 0, false for any other code.
			case 41: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 17: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 18: {
				List<ReplyByReviewVo> byVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<ReplyByReviewVo>>() {
						}.getType());

				result = byVo;

			}
				break;
			case 19: {
				List<CateVo> cateVo = gson.fromJson(
						new JSONArray(respStr).toString(),
						new TypeToken<List<CateVo>>() {
						}.getType());

				result = cateVo;

			}
				break;
			case 20: {
				OrderSubmitResultVo v = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<OrderSubmitResultVo>() {
						}.getType());

				result = v;
			}
				break;
			case 21: {
				List<MyOrderInfo> orderVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<MyOrderInfo>>() {
						}.getType());

				result = orderVo;

			}
				break;
			case 22: {
				List<MyOrderInfo> orderVo = new ArrayList<MyOrderInfo>();
				// An empty body gives an empty list here instead of null, so this action treats an
				// empty reply as success.
				if (!TextUtils.isEmpty(respStr)) {
					orderVo = gson.fromJson(new JSONArray(respStr).toString(),
							new TypeToken<List<MyOrderInfo>>() {
							}.getType());
				}
				result = orderVo;
			}
				break;
			case 23: {
				OrderInfo iVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<OrderInfo>() {
						}.getType());

				result = iVo;
			}
				break;
			case 24: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 25: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 26: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;

			case 27: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}

			}
				break;
			case 28: {
				List<AddressVo> addVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<AddressVo>>() {
						}.getType());

				result = addVo;
			}
				break;
			case 29: {
				AddressVo addressVo = gson.fromJson(new JSONObject(respStr)
						.toString(),
						new TypeToken<AddressVo>() {
						}.getType());

				result = addressVo;
			}
				break;
			case 30: {
				List<MessageDTO> mesVo = gson.fromJson(new JSONArray(respStr)
						.toString(),
						new TypeToken<List<MessageDTO>>() {
						}.getType());

				result = mesVo;
			}
				break;
			case 31:
			case 32: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 33:
			case 54: {
				List<CommodityListVo> shopVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<CommodityListVo>>() {
						}.getType());

				if (shopVo != null) {
					result = shopVo;
				}
			}
				break;
			case 34: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 35: {
				NumResultSDTO countVo = gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<NumResultSDTO>() {
						}.getType());

				result = countVo;
			}

				break;
			case 36:
			case 37: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 38: {
				List<PaymentsSDTO> payVo = gson.fromJson(new JSONArray(
						respStr).toString(),
						new TypeToken<List<PaymentsSDTO>>() {
						}.getType());
				if (payVo != null) {
					result = payVo;
				}
			}
				break;
			case 39: {
				JSONObject rSet = new JSONObject(respStr);
				String msg = rSet.getString("Message");
				if (rSet.getInt("ResultCode") == 0) {
					// The JSONObject itself is returned whatever the ResultCode, so callers must
					// read ResultCode themselves.
					result = rSet;
				} else {
					result = rSet;
				}
			}
				break;
			case 42: {
				String resultStr = "";
				try {
					// A decode failure is caught here and leaves "", so this action only turns
					// null (and error 3002) when Gson itself returns null.
					resultStr = gson.fromJson(respStr, String.class);
				} catch (Exception e) {
				}
				result = resultStr;
			}
				break;
			case 43: {
				UserSDTO user = gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<UserSDTO>() {
						}.getType());
				if (user != null) {
					result = user;
				}
			}
				break;
			case 44: {
				String resultStr = "";
				try {
					resultStr = gson.fromJson(respStr, String.class);
				} catch (Exception e) {
				}
				result = resultStr;
			}
				break;
			case 45: {
				JSONObject rSet = new JSONObject(respStr);
				// Unlike the other status actions, no Message field is required here.
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 47: {
				JSONObject rSet = new JSONObject(respStr);
				if (rSet.getInt("ResultCode") == 0) {
					result = true;
				} else {
					result = false;
				}
			}
				break;
			case 48:
			{
				List<CommodityListVo> commVoList = gson.fromJson(respStr,
						new TypeToken<List<CommodityListVo>>() {
						}.getType());
				if (commVoList != null) {
					result = commVoList;
				}
			}
				break;
			case 49:
			case 53:
			{
				// Actions 49 and 53 share the CheckPromotion list shape and go to Gson without the
				// org.json check.
				List<CheckPromotion> checkpromotionList = gson.fromJson(respStr,
						new TypeToken<List<CheckPromotion>>() {
						}.getType());
				if (checkpromotionList != null) {
					result = checkpromotionList;
				}
				
			}
				break;
			case 51:{
				FreightRes freight =  gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<FreightRes>() {
						}.getType());
				result = freight;
			}
				break;
			case 52:{
				FreightListData freightList =  gson.fromJson(
						new JSONObject(respStr).toString(),
						new TypeToken<FreightListData>() {
						}.getType());
				result = freightList;
				
			}
				break;
			// An unknown action returns null, which the caller reports as error 3002.
			default:
				break;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
