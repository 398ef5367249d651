/*
 * Request error codes, each constant named after its own numeric code and carrying a message text.
 * getEnum scans values() and returns the constant whose code equals the argument.
 */
package com.zaltetec.reader.dic;

//错误码字典
public enum EnumRequestErrorCodeType {
			Error_101(101,"请输入邮箱"),
			Error_102(102,"请输入正确邮箱"),
			Error_103(103,"账号不存在或已注销"),
			Error_104(104,"密码错误"),
			Error_105(105,"推荐位获取失败"),
			
			Error_201(201,"尚未登录"),
			
			Error_501(501,"回应太快"),
			Error_502(502,"回应内容为空"),
			Error_503(503,"禁止回应"),
			
			Error_600(600,"限免作品章节"),
			Error_601(601, "需要购买"),
			Error_602(602, "余额不足"),
			Error_603(603, "购买失败"),
			Error_604(604, "闲豆不足"),
			
			Error_701(701, "手机号码错误"),
			Error_702(702, "手机号已经被注册"),
			Error_703(703, "验证码已发送"),
			Error_704(704, "验证码错误"),
			Error_705(705, "service返回的各种错误"),
			Error_706(706, "注册失败"),
			Error_707(707, "密码不一致"),
		;
		
		private int value;
		private String desc;
		
		EnumRequestErrorCodeType(int value, String desc){
			this.value = value;
			this.desc = desc;
		}
		
		public String getDesc(){
			return this.desc;
		}
		
		public int getValue(){
			return this.value;
		}
		
		/**
		 * Only the listed codes resolve. getEnum(604) gives Error_604, but getEnum(100),
		 * getEnum(200) and getEnum(700) give null, so callers must handle null before reading the
		 * message.
		 */
		public static EnumRequestErrorCodeType getEnum(int value){
			EnumRequestErrorCodeType[] edt = EnumRequestErrorCodeType.values();
			for(int i = 0; i < edt.length; i++){
				if(edt[i].getValue()==value){
					return edt[i];
				}
			}
			return null;
		}
}
