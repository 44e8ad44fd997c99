/*
 * Declares an empty store value class with no fields or methods.
 */
package com.pelmedor.business.client.activity.store.dto;

public class StoreAllInfoVo {



}
