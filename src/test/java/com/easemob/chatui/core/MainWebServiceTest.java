/*
 * Exercises MainWebService against the local web service: a phone number registered through
 * Register is found again by the id in its reply, and a lookup of an unknown id gives a fail
 * result with the service's user-not-found message.
 */
package com.easemob.chatui.core;

import static org.junit.Assert.assertEquals;

import com.easemob.chatui.activity.AppTest;
import com.easemob.chatui.utils.MyData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWebServiceTest extends AppTest {

	@Test
	public void registerThenGetUserInfoFindsTheUser() throws Exception {
		JSONObject registered = new JSONObject(MainWebService.Register("", "13911112222", "pw"));
		String id = registered.getString("userId");
		assertEquals("13911112222", userInfo(id).getString("phone"));
	}

	@Test
	public void unknownIdGetsTheFailReply() throws Exception {
		JSONObject reply = new JSONObject(MainWebService.GetInfoByWeb("GetUserMessageWithID",
				MyData.Property_GetUserMessageById, new String[] {"nobody"}));
		assertEquals("fail", reply.getString("result"));
		assertEquals("用户不存在", reply.getString("message"));
	}
}
