/*
 * Shared constants for the SDK: identifiers and keys, endpoint strings, UI colours, and several
 * enums describing price tiers, payment channels, status codes and TV device brands. Most values
 * are final, but the order-status URL template and DEBUG are plain statics that any code can
 * change at runtime.
 */
package com.ixnonex.tvpay;

import android.graphics.Color;

import java.math.BigDecimal;

/**
 * 常量<br>
*/
public class Constants {  
	public static final String DEBUG_TAG = "IXNONEX_SDK";
	
	public static final String KEY_PAY_CHANNEL = "PayChannel";
	
	/** 查询订单状态的URL，%s为订单号<br/> */
	public static String ALLRESULT = "http://192.168.0.90/pay-portal.example/server.php?_m=common&_a=checkOrderStatus&orderno=%s";
	
	/**
	 * Each tier's id is its price times ten, so PRODUCT_PRICE_35 has id 350 and price 35; all
	 * tiers share one image URL.
	 */
	public enum ProductItem {
		
		PRODUCT_PRICE_10(10,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_30(30,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_35(35,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_50(50,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_100(100,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_500(500,"http://pay-portal.example/static/sdk_img/le.png"),
		PRODUCT_PRICE_1000(1000,"http://pay-portal.example/static/sdk_img/le.png");
		
		public final int id;
		public final BigDecimal price;
		public final String imageUrl;
		
		ProductItem(double _price, String _imageUrl) {
			id = generateId(_price);
			// Whole-number doubles convert exactly, so PRODUCT_PRICE_10 holds a BigDecimal equal
			// to 10.
			price = new BigDecimal(_price);
			imageUrl = _imageUrl;
		}
		
		private int generateId(double _price) {
			return (int)(_price * 10);
		}
		
		/**
		 * Overloads the enum's built-in valueOf(String); it scans the tiers in order and returns
		 * null when no id matches, for example for 10, since no tier is priced at 1.
		 */
		public static ProductItem valueOf(int _id){
			for(ProductItem p : values())
				if(p.id == _id)
					return p;
			
			return null;
		}
		
		public static BigDecimal getDebugPrice() {
			// The double constructor keeps the exact binary value of 0.01, which is a long decimal
			// close to 0.01, so equals against new BigDecimal("0.01") is false.
			return new BigDecimal(0.01);
		}
	}
		
	/**
	 * Channels built with two arguments get 0.01 for both debug amounts. The name field is
	 * separate from Enum.name(): ALIPAY.name is "alipay" while ALIPAY.name() is "ALIPAY".
	 */
	public enum PayChannel {
		ALIPAY("alipay",0),                      //支付宝
		WECHAT("wechat",1),                      //微信支付
		LETV("letv",2,0.01,0.01),
		XIAOMI("xiaomi",3,1,1),                  //小米计费
		ALIPAYSDK("alipaysdk",4,0.01,1),         //支付宝sdk
		DOMY("domy",5,1,1),
		AIYOUXI("aiyouxi",6,1,1),                //爱游戏计费
		SAFA("safa",7,0.01,0.01),
		KUKAI("kukai",8,0.01,0.01),
		OTHER("other",100);                      //其余未指定预定义
		
		public final String name;
		public final int id;
		public final double debugAmountRMB; //费用，单位：元
		public final double debugAmountVirtualCurrency; //虚拟币数额
		
		PayChannel(String _name, int _id) {
			name = _name;
			id = _id;
			debugAmountRMB = 0.01;
			debugAmountVirtualCurrency = 0.01;
			
		}
		/**
		 * The third argument is the debug charge in yuan and the fourth the virtual-currency
		 * amount, so ALIPAYSDK charges 0.01 yuan for 1 unit in debug.
		 */
		PayChannel(String _name, int _id, double _amount, double _count) {
			name = _name;
			id = _id;
			debugAmountRMB = _amount;
			debugAmountVirtualCurrency = _count;
			
		}
		
		
	}
	
	/**
	 * Declaration order sets each constant's ordinal, so reordering these enums changes any value
	 * derived from ordinal().
	 */
	public enum LoginStatusCode {
		LOGIN_SUCCESS,
		LOGIN_FAIL,
		LOGIN_CANCEL,
		LOGIN_EXECUTED,
	}
	
	public enum PayStatusCode {
		PAY_SUCCESS,
		PAY_FAIL,
		PAY_CANCEL,
		PAY_EXECUTED,
		PAY_NOT_LOGIN,
	}
	
	public enum CommonErrorCode {
		CONST_OTHER,
		CONST_SYSTEM,
		CONST_GAMESERVERERROR,
		CONST_VERSIONERROR,
		CONST_LOGIN,
	}

	/**
	 * Color.rgb packs the three channels into an ARGB int with full alpha.
	 */
	public static final int GSGreen = Color.rgb(137, 230, 177);
	public static final int GSGray = Color.rgb(226, 226, 226);
	
	public static final String PRODUCT_NAME = "乐币";
	public static final int DEFAULT_PRODUCT_COUNT = 1;
	

	
	public static final String LETV_SDK_APPKEY = "LetvSDKAppKey";
	
	/**
	 * Not final, so it can be switched at runtime; it starts false.
	 */
	public static boolean DEBUG = false;
	
	public static class Url {
		public static final String HISENSE_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/hisense.php";
		public static final String CYBER_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/shiboyun.php";
		public static final String OTT_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/dxott.php";
		public static final String KUKAI_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/chuangwei.php";
		public static final String TEA_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/shiboyunclient.php";
		public static final String XKL_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/xinkuanlian.php";
		public static final String NINE_CITY_NOTIFY_URL = "http://pay-portal.example/static/new_sdk/zte9c.php";
		public static final String LESHENG_REPORT = "http://pay-portal.example/static/new_sdk/lesheng.php";
		public static final String UNICOM_REPORT = "http://pay-portal.example/static/new_sdk/liantong.php";
		public static final String YST_REPORT = "http://pay-portal.example/static/new_sdk/yishiteng.php";
		public static final String WECHAT_QR_ORDER = "http://pay-portal.example/static/new_sdk/Api_weixin.php";
		
		public static final String ALITVPAY_NOTIFY_URL = "http://pay-portal.example/alipay/alitvpay/notify.php";
		
		public static final String XIAOMI_VERIFY_SESSION = "http://mis.migc.xiaomi.com/api/biz/service/verifySession.do";
		
		public static final String XIAOMI_QUERY_ORDER = "http://mis.migc.xiaomi.com/api/biz/service/queryOrder.do";
		
		public static final String CYBER_CLIENT_URL = "http://pay-portal.example/static/new_sdk/shiboyunclient.php";
		
		public static final String CREATE_ORDER = "http://pay-portal.example/index.php?a=index&a=sdk_order";
	}
	
	/**
	 * Request parameter keys; TRADE_ID and TRADE_AMOUNT use the out_trade_no and total_fee
	 * spellings.
	 */
	public static class ParamsName {
		public static final String ORDER_ID = "order_id";
		public static final String TRADE_ID = "out_trade_no";
		public static final String AMOUNT = "charge_amount";
		public static final String TRADE_AMOUNT = "total_fee";
		public static final String TRADE_STATUS = "trade_status";
		
		public static final String LETV_APP_KEY = "appKey";
		
		public static final String PACKAGE_NAME = "package_name";
		public static final String DEVICE_ID = "device_id";
		public static final String APP_ID = "app_id";
		public static final String MARKET_CHANNEL = "market_channel";
		public static final String CHARGE_CHANNEL_ID = "charge_channel_id";
		
		public static final String IP = "ip";
	}
	
	/**
	 * Each brand has a readable Chinese name and one or more lowercase match keywords, except LG's
	 * uppercase one; LETV repeats XIAOMI's readable name and keyword, so a match on "xiaomi" fits
	 * both constants.
	 */
	public static enum DeviceModel {
		
		XIAOMI("小米", "xiaomi", "mibox"),
		TMALL("天猫", "tmall", "tmb"),
		DIYOMATE("迪优美特", "diyomate"),
		INPHIC("英菲克", "inphic"),
		IDER("忆典", "ider"),
		_10MOONS("天敏", "10moons"),
		KAIBOER("开博尔", "kaiboer"),
		GIEC("杰科","giec"),
		LG("乐光","LG"),
		HYUNDAI("现代","hyundai"),
		SKYWORTH("创维","skyworth"),
		HUAWEI("华为","huawei"),
		HIMEDIA("海美迪","himedia"),
		MELE("迈乐","mele"),
		LETV("小米", "xiaomi");
		
		public final String readableName;
		public final String[] keywords;
		
		DeviceModel(String _readableName, String ... _keywords) {
			readableName = _readableName;
			keywords = _keywords;
		}
	}
	
}
