/*
 * Defines the integer ids that name each kind of background job. A Task carries one as its id,
 * MainService.doTask switches on it and copies it into Message.what, and the handler switches on
 * it again to pick the receiving activity.
 */
package com.dorridex.cpt.logic;

public class TaskType {
	/**
	 * Static final fields with literal values are compile-time constants, which lets them serve as
	 * switch case labels.
	 */
	public final static int TS_EXAM_SEARCH_INIT = 0;
	public final static int TS_EXAM_SEARCH_LOCAL = 2; // 本地检索
	public final static int TS_EXAM_SEARCH_NET = 3; // 网络搜索
	public final static int TS_EXAM_LOCATION = 4; // 反馈定位
	public final static int TS_EXAM_SEARCH_FAVORITES = 5; // 我的收藏
	public final static int TS_EXAM_REGUSER = 6; // 用户注册

	public final static int TS_EXAM_CHECKEMAIL = 7; // 邮箱可用验证
	public final static int TS_EXAM_LOGINUSER = 8; // 用户登录
	public final static int TS_EXAM_DELETEUSER = 9; // 删除用户
	public final static int TS_EXAM_SENDFEEDBACK = 10; // 反馈信息发送
	public final static int TS_EXAM_SEARCH_NET_MORE = 11; // 网络搜索更多
	public final static int TS_EXAM_UPDATEUSERINFO = 12; // 更新用户信息
	public final static int TS_EXAM_GETUSERINFO = 13; // 获取用户信息
	public final static int TS_EXAM_UPDATEUSERNAME = 14; // 更新用户信息——用户名
	public final static int TS_EXAM_UPDATEUSERSUMMARY = 15; // 更新用户信息——简介
	public final static int TS_EXAM_UPDATEUSERQQ = 16; // 更新用户信息——QQ
	public final static int TS_EXAM_UPDATEUSERINFO_SUCCESS = 17; // 更新用户成功后的提示
	public final static int TS_EXAM_UPDATEUSEREMAIL = 18; // 更新用户信息——邮箱
	public final static int TS_EXAM_GETINITIALIZEDATA = 18; // 获取初始化数据
	public final static int TS_EXAM_SUBMITSCORE = 20; // 模拟练习成绩提交
	public final static int TS_EXAM_GETEXAMRANK = 21; // 获取用户成绩排名
	public final static int TS_EXAM_GET_FOCUS = 22; // 获取公告焦点图信息
	public final static int TS_EXAM_GET_ANNOUNCE = 23; // 获取公告信息
	public final static int TS_EXAM_FINDMORE_NEWEXAM = 24; // “查找更多”——最新试卷
	public final static int TS_EXAM_UPLOADPOINTS = 25;// 上传用户学习积分
	public final static int TS_EXAM_GETUSERPOINT = 26;// 获取用户学习积分
	public final static int TS_EXAM_FORGETPASSWORD = 27;// 找回密码
	/**
	 * Declared last but numbered 19, between the initialization and score-submission ids; only the
	 * value matters to the switches.
	 */
	public final static int TS_EXAM_SEARCH_DOWNLOAD = 19; // 离线卷分类
	public final static int TS_SIMULATE_LOCAL = 28;//判断本地模拟成绩是否存在

}
