package com.easemob.chatui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.easemob.chatui.activity.AppTest;
import com.easemob.chatui.utils.MyData;

import java.io.IOException;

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
		assertEquals("fail", new JSONObject(MainWebService.Register(id, "13911112222", "pw")).getString("result"));
	}

	@Test
	public void unknownIdAndUnknownMethodFail() throws Exception {
		String[] id = {"nobody"};
		JSONObject reply = new JSONObject(MainWebService.GetInfoByWeb("GetUserMessageWithID", MyData.Property_GetUserMessageById, id));
		assertEquals("fail", reply.getString("result"));
		assertEquals("用户不存在", reply.getString("message"));
		IOException fault = assertThrows(IOException.class,
				() -> MainWebService.GetInfoByWeb("NoSuchMethod", MyData.Property_GetUserMessageById, id));
		assertEquals("no such method: NoSuchMethod", fault.getMessage());
	}
}
