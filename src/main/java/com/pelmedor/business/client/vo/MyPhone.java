/*
 * Wraps a single phone number string for a change-phone-number result, stored and returned
 * unchanged.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 手机修改手机号请求结果
 */
public class MyPhone implements Serializable {

    private static final long serialVersionUID = 1L;
    private String            PhoneNumber;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
