/*
 * Supplies the current theme as an int whose meaning is set by implementers.
 */
package com.jh.squareinterface.entry;

/**
 * 获取当前主题
 */
public interface IGetTheme {

	int getTheme();
}
