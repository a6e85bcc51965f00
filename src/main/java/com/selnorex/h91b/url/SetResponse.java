/*
 * Turns a response body into a keyed map for the request path it came from. set clears the one
 * shared map, records the path, then picks a branch by path and parses the body with Gson or
 * org.json into beans, lists or plain values under fixed keys. The same map object is returned on
 * every call, so a result kept from an earlier call is emptied and refilled by the next one. The
 * person, jSONArray and jsonParser fields are scratch state that each branch overwrites.
 */
package com.selnorex.h91b.url;

import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.EditRemindBean;
import com.selnorex.h91b.apibean.GuardianBean;
import com.selnorex.h91b.apibean.InviteBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.bean.ClassModeBean;
import com.selnorex.h91b.bean.ELEBean;
import com.selnorex.h91b.bean.LocateBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SetResponse {
	/**
	 * Reused by every call to set; callers receive this same instance back, not a fresh map.
	 */
	public HashMap<String, Object> map = new HashMap<>();
	public Gson gson = new Gson();
	public JSONObject person = null;
	public JSONArray jSONArray = null;
	public JSONTokener jsonParser = null;
	/**
	 * A switch on a String compares with equals, so url must match a Paths constant exactly to
	 * fill anything beyond path, and a null url throws NullPointerException; JSON or Gson parse
	 * errors propagate through throws Exception.
	 */
	public HashMap<String, Object> set(String json,String url) throws Exception{
		// Clearing first keeps keys from a previous path, such as list_GuardianBean, out of this
		// result.
		map.clear();
		map.put("path", url);
		// Left as a raw List so each branch can fill it with its own bean type.
		List list;
		
		switch (url) {
		case Paths.LOGIN:
			
			map.put("UserInfoBean", gson.fromJson(json, UserInfoBean.class));
			
			break;
		// Only path is returned for this request; the body is not read.
		case Paths.AUTH_CODE:

			break;
		case Paths.EDITUSER:
			// The body is stored as the value without parsing, as in the EDITCONFIG and
			// QUERYQRCODE branches.
			map.put("userid", json);
			
			break;
		case Paths.UP_IMG:
			jsonParser = new JSONTokener(json);
			// nextValue is cast to JSONObject, so a body that is an array or a bare value throws
			// ClassCastException here.
			person = (JSONObject) jsonParser.nextValue();
			map.put("imageUrl", person.getString("imageUrl"));
			
			break;

		case Paths.QUERY:
			
			// Each element is fetched with getString and parsed again by Gson into a bean; an
			// empty array still stores an empty list under the key.
			jSONArray = new JSONArray(json);
			list = new ArrayList<GuardianBean>();
			
			GuardianBean mGuardianBean;
			
			int d = jSONArray.length();
			for (int i = 0; i < d; i++) {
				mGuardianBean = gson.fromJson(jSONArray.getString(i), GuardianBean.class);
				list.add(mGuardianBean);
			}
			map.put("list_GuardianBean", list);
			
			break;
		case Paths.QUERYREMIND:
			
			jSONArray = new JSONArray(json);
			list = new ArrayList<EditRemindBean>();
			
			EditRemindBean mEditRemindBean;
			for (int i = 0; i < jSONArray.length(); i++) {
				mEditRemindBean = gson.fromJson(jSONArray.getString(i), EditRemindBean.class);
				list.add(mEditRemindBean);
			}
			map.put("list_EditRemindBean", list);
			
			break;
		case Paths.QUERYDEVICE:
			jSONArray = new JSONArray(json);
			list = new ArrayList<DeviceInfoBean>();
			for (int i = 0; i < jSONArray.length(); i++) {
				list.add(gson.fromJson(jSONArray.getString(i), DeviceInfoBean.class));
			}
			map.put("list_Device", list);
			break;
		case Paths.QUERYINVITE:
			jSONArray = new JSONArray(json);
			list = new ArrayList<InviteBean>();
			for (int i = 0; i < jSONArray.length(); i++) {
				InviteBean mInviteBean = gson.fromJson(jSONArray.getString(i), InviteBean.class);
				list.add(mInviteBean);
			}
			map.put("list_InviteBean", list);
			break;
		case Paths.QUERYCONFIG:
			jSONArray = new JSONArray(json);
			list = new ArrayList<ELEBean>();
			ELEBean mELEBean;
			
			// The first element's configType picks the branch for the whole array, so the array
			// must be non-empty or getJSONObject(0) throws; any type other than 101, 119, 124 or
			// 125 leaves only path in the map.
			person = jSONArray.getJSONObject(0);
			switch (person.getInt("configType")) {
			//ELE配置列表
			case 101: 
				for (int i = 0; i < jSONArray.length(); i++) {
					person = (JSONObject)jSONArray.getJSONObject(i);
					// configValue holds a nested JSON document that becomes the bean, and configId
					// is copied in from the outer element.
					mELEBean = gson.fromJson(person.getString("configValue"), ELEBean.class);
					mELEBean.setConfigId(person.getString("configId"));
					list.add(mELEBean);
				}
				map.put("list_ELEBean", list);
				break;
			//时间模式
			case 119: 
				// Only the last element is read, so with three entries index 2 supplies the
				// values.
				person = (JSONObject) jSONArray.getJSONObject(jSONArray.length()-1);
				// get keeps the JSON type, so configId here may be a number or a string, unlike
				// the 124 branch, which reads it with getString.
				map.put("configId", person.get("configId"));
				jsonParser = new JSONTokener(person.getString("configValue"));
				person = (JSONObject) jsonParser.nextValue();
				map.put("timeMode", person.get("timeMode"));
				break;
			//上课模式
			case 124: 
				person = (JSONObject)jSONArray.getJSONObject(jSONArray.length()-1);
				ClassModeBean mClassModeBean = new ClassModeBean();
				mClassModeBean.setConfigId(person.getString("configId"));
				
				jsonParser = new JSONTokener(person.getString("configValue"));
				person = (JSONObject) jsonParser.nextValue();
				mClassModeBean.setPeriod(person.getString("period"));
				
				// detail is another nested array: element 0 fills the am times and element 1 the
				// pm times, so fewer than two elements throws.
				jSONArray = new JSONArray(person.getString("detail"));
				
				person = jSONArray.getJSONObject(0);
				mClassModeBean.setAm_startTime(person.getString("startTime"));
				mClassModeBean.setAm_endTime(person.getString("endTime"));
				
				person = (JSONObject)jSONArray.getJSONObject(1);
				mClassModeBean.setPm_startTime(person.getString("startTime"));
				mClassModeBean.setPm_endTime(person.getString("endTime"));

				map.put("ClassModeBean", mClassModeBean);
				break;
			//掉落报警
			case 125: 
				person = (JSONObject) jSONArray.getJSONObject(jSONArray.length()-1);
				map.put("configId", person.get("configId"));
				jsonParser = new JSONTokener(person.getString("configValue"));
				person = (JSONObject) jsonParser.nextValue();
				map.put("dropAlarmState", person.get("dropAlarmState"));
				break;
			}
			break;
		case Paths.EDITCONFIG:
			map.put("configId", json);
			break;
		case Paths.QUERYQRCODE:
			map.put("imageUrl", json);
			break;
		case Paths.QUERYCURRENT:
			map.put("LocateBean", gson.fromJson(json, LocateBean.class));
			break;
		case Paths.QUERYHISTORY:
			jSONArray = new JSONArray(json);
			list = new ArrayList<LocateBean>();
			for (int i = 0; i < jSONArray.length(); i++) {
				list.add(gson.fromJson(jSONArray.getString(i), LocateBean.class));
			}
			
			map.put("list_LocateBean", list);
			break;
		case Paths.SPORTQUERY:
			jsonParser = new JSONTokener(json);
			person = (JSONObject) jsonParser.nextValue();
			// detail is read as a string and parsed again, so each day entry below is itself
			// parsed from text.
			jSONArray = new JSONArray(person.getString("detail"));
			
			//今天
			map.put("today", person.get("totalStep") + "");
			
			// Each day's step count goes into the same map under its dateTime string, beside path
			// and today; a repeated dateTime keeps the later step.
			for (int i = 0; i < jSONArray.length(); i++) {
				jsonParser = new JSONTokener(jSONArray.getString(i));
				person = (JSONObject) jsonParser.nextValue();
				map.put(person.getString("dateTime"), person.get("step"));
			}
			
			break;
		case Paths.CARDQUERY:
			jSONArray = new JSONArray(json);
			list = new ArrayList<CardBean>();
			for (int i = 0; i < jSONArray.length(); i++) {
				list.add(gson.fromJson(jSONArray.getString(i), CardBean.class));
			}
			
			map.put("list_CardBean", list);
			break;
		case Paths.UPDATE:
			jsonParser = new JSONTokener(json);
			person = (JSONObject) jsonParser.nextValue();
			// getString throws if either field is absent, so both must be present.
			map.put("appVersion", person.getString("appVersion"));
			map.put("updateUrl", person.getString("updateUrl"));
			break;
		default:
			break;
		}
		return map;
	}
}
