/*
 * Holds a category tree in the static resultList and looks up its second and third levels by id,
 * recording the names of the chosen first and second categories in static fields along the way.
 * getThird calls getSecond, so both names are set after it, and getAddress joins them with " > ".
 * resultList must be set before either lookup.
 */
package com.pelmedor.business.client.util;

import com.pelmedor.business.client.vo.CateVo;
import com.pelmedor.business.client.vo.MySecondCategory;
import com.pelmedor.business.client.vo.MyThirdCategory;

import java.util.ArrayList;
import java.util.List;

public class GetStrollClassUtils {
	public static int selectLevel = 1;
	public static String selectId = "";
	public static String firstName = "";
	public static String secondName = "";
	public static List<CateVo> resultList = null;

	public static List<MySecondCategory> getSecond(String firstId) {
		List<MySecondCategory> arrayList = new ArrayList<MySecondCategory>();
		for (int i = 0; i < resultList.size(); i++) {
			// With no matching first id, a fresh empty list is returned and firstName keeps its
			// earlier value.
			if (firstId != null && firstId.equals(resultList.get(i).getId())) {
				firstName = resultList.get(i).getName();
				arrayList = resultList.get(i).getSecondCategory();
				break;
			}
		}
		return arrayList;
	}

	public static List<MyThirdCategory> getThird(String firstId, String secondId) {
		List<MyThirdCategory> arrayList = new ArrayList<MyThirdCategory>();
		List<MySecondCategory> arr = getSecond(firstId);
		for (int i = 0; i < arr.size(); i++) {
			// Each second-level item needs a non-null id for this comparison; a miss returns an
			// empty list and leaves secondName unchanged.
			if (arr.get(i).getId().equals(secondId)) {
				secondName = arr.get(i).getName();
				arrayList = arr.get(i).getThirdCategory();
				break;
			}
		}
		return arrayList;
	}

	public static String getAddress() {
		return firstName + " > " + secondName;
	}
}
