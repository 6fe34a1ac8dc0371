/*
 * Looks up a WeChat product item by price through Constants.ProductItem.
 */
package com.ixnonex.Wechat;

import com.ixnonex.tvpay.Constants;

public class WechatHelper {

	/**
	 * 该价格的微信商品，没有时返回null
	 */
	public static Constants.ProductItem getProductItem(int price) {
		// The key is ten times the price: price 6 looks up 60.
		return Constants.ProductItem.valueOf(price * 10);
	}
}
