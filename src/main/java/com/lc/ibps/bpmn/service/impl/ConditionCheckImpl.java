/*
 * Evaluates a JSON rule list, in the format given in the class comment, against process variables.
 * The first failing rule ends the check with false. procDefId is not read.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.bpmn.api.identity.IConditionCheck;

import java.math.BigDecimal;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 条件为规则数组 [{"var": "amount", "op": ">", "value": 100}]，规则全部成立时为真；
 * op 为 ==、!=、>、>=、<、<=（默认 ==），数值按数值比较，其他按字符串比较；变量不存在时规则不成立。
 */
@Service
public class ConditionCheckImpl implements IConditionCheck {

	@Override
	public boolean check(String condition, String procDefId, Map<String, Object> vars) {
		// An empty array returns true, since no rule can fail.
		for (Object obj : JSONArray.fromObject(condition)) {
			JSONObject rule = (JSONObject) obj;
			// A null vars map makes the first rule fail, as does a variable that is absent or set
			// to null.
			Object var = vars == null ? null : vars.get(rule.getString("var"));
			if (var == null) {
				return false;
			}
			// Both sides are compared as text. For example, the variable 200 against the value 100
			// compares numerically and gives 1.
			int c = compare(var.toString(), rule.getString("value"));
			String op = rule.optString("op", "==");
			// An op matching none of the listed operators falls through to the last test and gives
			// false.
			boolean pass = "==".equals(op) ? c == 0 : "!=".equals(op) ? c != 0 : ">".equals(op) ? c > 0
					: ">=".equals(op) ? c >= 0 : "<".equals(op) ? c < 0 : "<=".equals(op) && c <= 0;
			if (!pass) {
				return false;
			}
		}
		return true;
	}

	private static int compare(String a, String b) {
		try {
			// BigDecimal.compareTo ignores scale, so "1.0" and "1" are equal.
			return new BigDecimal(a).compareTo(new BigDecimal(b));
		} catch (NumberFormatException e) {
			// If either side is not a number, the strings are compared lexically, so "trip"
			// against "trip" gives 0.
			return a.compareTo(b);
		}
	}
}
