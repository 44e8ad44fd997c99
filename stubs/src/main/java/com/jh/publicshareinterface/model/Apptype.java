// Plain stand-in for the maker's share interface: the app type told to a share component that does not exist here.
package com.jh.publicshareinterface.model;

public class Apptype {

	public static void setApptype(int type) {
	}
}
