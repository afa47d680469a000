/*
 * Holds the server base address and the relative paths of its endpoints as static strings under
 * /api/v1, grouped by area: user account, crowdfunding, sign-in, orders, video, news, goods,
 * experts and SMS codes.
 */
package com.ralravan.ming.base.model;

public class Api {

    /**
     * This is the only final field; the paths below are plain static fields, so any code can
     * reassign them at runtime.
     */
    public static final String BASE_URL = "https://www.backend.example";

    /**
     * Each path starts with a slash and carries no host, so a full address needs BASE_URL in
     * front.
     */
    public static String denglu1 = "/api/v1/user/login";
    public static String zc = "/api/v1/user/register";
    public static String xgmm = "/api/v1/user/resetPassword";

    public static String sctx = "/api/v1/user/uploadImg";
    public static String grzx = "/api/v1/user/info";

    public static String lbt = "/api/v1/crowdfund/banner";//   轮播图

    public static String zhongcho = "/api/v1/crowdfund/index";//众筹——最新、过往
    public static String syzcxqy = "/api/v1/crowdfund/detail";//属于众筹详情页——详情

    public static String sfdl = "/api/v1/user/isReceiveMsg";//是否允许登录和消息
    public static String tjyqr = "/api/v1/user/addInviter";//添加邀请人
    public static String tjshdz = "/api/v1/user/addAddress";//添加收货地址
    public static String xfjl = "/api/v1/myOrder";//消费记录
    public static String msqd = "/api/v1/sign";//每日签到
    public static String appshengji = "/api/v1/upgrade";//app升级
    public static String qdcs = "/api/v1/sign/count";//签到次数
    public static String xgdz = "/api/v1/user/editAddress";//修改地址
    public static String videosp = "/api/v1/video/recommend";//视频首页推荐
    public static String videospxq="/api/v1/video/detail";//视频详情
    public static String videozx = "/api/v1/news/recommend";//推荐资讯首页推荐
    public static String videozxxq="/api/v1/news/detail";//资讯详情
    public static String spxq="/api/v1/goods/detail";//商品详情
    public static String zsshdz="/api/v1/user/addressList";//展示收货地址
    public static String zf="/api/v1/order/confirm";//支付


    /**
     * zkzz and zkgw hold the same path, so requests through either reach the same endpoint.
     */
    public static String zkzz="/api/v1/expert/list";//专科诊治
    public static String zkgw="/api/v1/expert/list";//专科管微
    public static String hqyzm = "/api/v1/sms/sendVerifyCode";//获取验证码
}
