/*
 * Holds string values used as JavaScript callback action names; the trailing comments give each
 * action's meaning.
 */
package com.braratra.util;

public class Constants {

    public static final String JS_CALLBACK_OPEN_URL = "openurl";    // 打开新容器页面
    public static final String JS_CALLBACK_SCAN = "qrscan";         // 扫一扫
    public static final String JS_CALLBACK_WEIXIN = "weixin"; 	    // 跳转到微信好友
    public static final String JS_CALLBACK_EXIT = "exit";		    // 退出应用,返回主页
    public static final String JS_CALLBACK_FLAG = "native"; 	    // 标志为 native 客户端
    public static final String JS_CALLBACK_GET = "get";
    public static final String JS_CALLBACK_CRAWLER = "crawler";		// 爬取网页数据
}
