/*
 * Orders upload evidence items newest first by negating their ascending add-time comparison.
 */
package com.pelmedor.business.client.activity.order.manage;

import java.util.Comparator;

/**
 * 对象比较器，按添加时间倒序
 */
public class UploadPicComparator implements Comparator<UploadEvidenceItem> {

	@Override
	public int compare(UploadEvidenceItem o1, UploadEvidenceItem o2) {
		Long obj1 = o1.getAddTime();
		Long obj2 = o2.getAddTime();
		// Times 200 and 100 give a negative result, so 200 sorts first; a null add time throws.
		return -obj1.compareTo(obj2);
	}
}
