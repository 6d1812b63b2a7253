/*
 * Holds ID-related configuration in one shared instance created when the class loads. Callers get
 * it through getLenovoSetBean and read or write its fields directly. Nothing in this class reads
 * the fields or guards them across threads.
 */
package com.lenovo.lsf.lenovoid.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：此类是单例，用于保存ID相关的配置信息
 */
public class LenovoSetBean {

	private static LenovoSetBean lenovoSetBean = new LenovoSetBean();

	protected String serverUrl;
	protected String region;
	protected String appId;
	protected String secret;
	/**
	 * A raw List, so any element type can be stored.
	 */
	public List serialNumber = new ArrayList();
	protected boolean isDebug;

	protected String accountName;

	protected String token;

	protected boolean isLoggedIn;
	
	public boolean is_game;

	public boolean has_keystore;

	public boolean show_uki;

	public boolean show_privacy;

	public boolean is_contect_apk;

	public boolean half_contact_apk;

	// 是否显示二维码
	public boolean has_qrcode;

	public boolean login_coo_mail;

	public boolean login_coo_phone;

	public boolean login_coo_qq;

	public boolean login_coo_facebook;

	public boolean login_coo_sina;

	public boolean login_coo_wechat;

	public boolean login_coo_google;

	public boolean savetoken_intoDB;

	public boolean close_mail_regist;

	public boolean show_oversea_style;

	public boolean hide_firstpage_backimg;

	/**
	 * The private constructor keeps the static field the only instance.
	 */
	private LenovoSetBean() {

	}

	public static LenovoSetBean getLenovoSetBean() {
		return lenovoSetBean;
	}

}
