/*
 * Holds static codes 1 to 4 and, for each web service operation, the parameter names passed as the
 * Property array to MainWebService.GetInfoByWeb. The matching values array must list its values in
 * the same order.
 */
package com.easemob.chatui.utils;

public class MyData {
	public static int register=1; 
	public static int friends=2; 
	public static int communication=3; 
	public static int show_pop=4;
	
	//webService方法的参数名
	public static String Property_GetUserMessage[]={"phone"};
	public static String Property_GetUserMessageById[]={"id"};
	public static String Property_UserRegister[]={"id","phone","password","headimg","level","name","sex","carNumber","location","sign"};
	public static String Property_ResetPassword[]={"phone","newPassword"};
	public static String Property_CheckQRCodeValidation[]={"QRCode","userId"};
	public static String Property_CheckId[]={"id"};
	public static String Property_GetInfoByCarNumber[]={"carNumber"};
	public static String Property_ChangeInfo[]={"userId","type","value"};
}
