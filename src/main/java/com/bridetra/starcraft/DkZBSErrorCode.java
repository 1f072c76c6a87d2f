package com.bridetra.starcraft;

/**
 * 错误编码
 */
public final class DkZBSErrorCode {
	/**
	 * Results are plain int codes: -1 error, 0 ok, and positive values grouped by range, 1 for
	 * SDK, the 1000s for network and account, the 3000s for SMS and payment.
	 */
	public static final int DC_Error = -1;		//错误
	public static final int DC_OK= 0;			//正常
	
	//1.SDK相关错误
	public static final int DK_SDK_INIT_ERROR = 1;		//SDK初始化错误
	
	//2.网络相关错误
	public static final int DK_NET_DATA_ERROR = 1000;	//网络返回值解析错误
	public static final int DK_NET_GENER_ERROR = 1001;	//网络底层错误
	/**
	 * A network code that sits outside the 1000 range.
	 */
	public static final int DK_NET_TIME_OUT = 504;		//网络超时
	
	
	//2.短信替代方案错误
	public static final int DK_BADPWD = 1003;			//密码错误
	public static final int DK_SESSION_INVALID = 1004;	//Session失效
	public static final int DK_VERIFYCODE_TIMEOUT = 1008; //验证码过期
	public static final int DK_USER_NOT_EXIST = 1011;    //玩家还未注册
	public static final int DK_HAVE_BIND = 1012;         //注册的时候已经绑定、修改绑定时绑定的手机号码与原手机号一致
	public static final int DK_RANDOMCODE_TIMEOUT = 1014; //随机码过期
	public static final int DK_NON_BIND = 1015;          //未绑定手机无法修改绑定
	public static final int DK_JSON_PARSER_ERROR = 1017; //JSON数据解析错误
	public static final int STATUS_CODE_COMPETITION_GONE = 1017;  //POP 赛事游戏点击是榜单已下线
	

	//3.短信错误
	public static final int DK_SMS_BLOCKED = 3001;		//短信拦截消息
	public static final int DK_PAYMENT_CANCELED = 3002;	//玩家取消支付
	

	//5.移动网络无效
	public static final int DK_NETWORK_USELESS = 2003;
	
	//6.取消预约异常
	public static final int DK_CANCEL_RESERVER_ERROR = -9999;

}
