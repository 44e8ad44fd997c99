// Stand-in for the maker's reply bean base (no member is used).
package com.jh.common.bean;

public class ReturnInfo {
}
