/*
 * Holds one permission name as a string constant, so code can refer to it by field instead of by
 * literal.
 */
package com.pelmedor.business.client.activity;

public final class Manifest {
    public static final class permission {

        /** * 百度定位广播跳转安全权限验证 */
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

    }
}
