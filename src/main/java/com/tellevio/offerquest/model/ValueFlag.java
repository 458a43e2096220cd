/*
 * Pairs a string with a boolean in two public mutable fields that the constructor sets.
 */
package com.tellevio.offerquest.model;

public class ValueFlag {

	public String value = null;

	public boolean flag = false;

	/**
	 * 构造函数
	 */
	public ValueFlag(String v, boolean f) {
		value = v;
		flag = f;
	}
}
