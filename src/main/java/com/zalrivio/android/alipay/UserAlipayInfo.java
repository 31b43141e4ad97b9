/*
 * Parses an Alipay user-profile XML response into public String fields and sets isParser only
 * after a full pass. Input that is null or lacks the success marker gives an object with null
 * fields and isParser false, without an exception. AlipayUserMaturity reads these fields by name
 * through reflection, so renaming one changes which server config keys match.
 */
package com.zalrivio.android.alipay;

import android.util.Xml;

import com.zalrivio.lib.internal.FieldGroup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserAlipayInfo extends FieldGroup {
	static HashMap<String, Integer> keyMap = new HashMap<>();
	/**
	 * True only after the whole document was read; AlipayUserMaturity parses again while it is
	 * false.
	 */
	public boolean isParser = false;
	public String mob_pay_ability_level;
	public String pay_flag;
	public String sign_kj_flag;
	public String pay_kj_flag;
	public String pay_suc_amt_game_6_m_sum_level;
	public String pay_suc_cnt_game_6_m_flag;
	public String trd_sy_user_flag;
	public String pay_suc_cnt_game_6_m_sum_level;
	public String mob_client_user_flag;

	/**
	 * Malformed XML throws IOException or XmlPullParserException to the caller, and
	 * AlipayUserMaturity then clears the cached data.
	 */
	public UserAlipayInfo(String xml) throws IOException, XmlPullParserException {
		isParser = false;
		if (xml != null && xml.contains("<is_success>T</is_success>")) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("is_success".equals(parser.getName())) {
							// For each known tag, advances one event and takes its text, so the
							// value must be the tag's first content; the loop's next() then moves
							// past it.
							eventType = parser.next();
							// Any value other than T ends parsing early and leaves isParser false.
							if(!"T".equals(parser.getText())) {
								return;
							}
						} else if ("mob_pay_ability_level".equals(parser.getName())) {
							eventType = parser.next();
							mob_pay_ability_level = parser.getText();
						} else if ("pay_flag".equals(parser.getName())) {
							eventType = parser.next();
							pay_flag = parser.getText();
						}
						else if ("pay_kj_flag".equals(parser.getName())) {
							eventType = parser.next();
							pay_kj_flag = parser.getText();
						} else if ("pay_suc_amt_game_6_m_sum_level".equals(parser.getName())) {
							eventType = parser.next();
							pay_suc_amt_game_6_m_sum_level = parser.getText();
						} else if ("pay_suc_cnt_game_6_m_flag".equals(parser.getName())) {
							eventType = parser.next();
							pay_suc_cnt_game_6_m_flag = parser.getText();
						} else if ("pay_suc_cnt_game_6_m_sum_level".equals(parser.getName())) {
							eventType = parser.next();
							pay_suc_cnt_game_6_m_sum_level = parser.getText();
						} else if ("sign_kj_flag".equals(parser.getName())) {
							eventType = parser.next();
							sign_kj_flag = parser.getText();
						} else if ("trd_sy_user_flag".equals(parser.getName())) {
							eventType = parser.next();
							trd_sy_user_flag = parser.getText();
						} else if ("mob_client_user_flag".equals(parser.getName())) {
							eventType = parser.next();
							mob_client_user_flag = parser.getText();
						}
						break;
				}
				eventType = parser.next();
			}
			isParser = true;
		}
	}

	@Override
	public String toString() {
		return "mob_pay_ability_level:" + mob_pay_ability_level + "\npay_flag:" + pay_flag + "sign_kj_flag:" + sign_kj_flag + "\npay_kj_flag:" + pay_kj_flag + "\npay_suc_amt_game_6_m_sum_level:"
				+ pay_suc_amt_game_6_m_sum_level + "\npay_suc_cnt_game_6_m_flag:" + pay_suc_cnt_game_6_m_flag + "\ntrd_sy_user_flag:" + trd_sy_user_flag + "\npay_suc_cnt_game_6_m_sum_level:"
				+ pay_suc_cnt_game_6_m_sum_level + "" + "mob_client_user_flag:" + mob_client_user_flag;
	}
}
