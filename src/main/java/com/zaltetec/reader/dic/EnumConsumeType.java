/*
 * Account transaction kinds, each with a byte code, a flag of 1 or -1 and a label. getEnum
 * resolves a byte code. The two getEnumConsumeType overloads accept only a fixed subset of eight
 * kinds and return null for the rest.
 */
package com.zaltetec.reader.dic;

import com.zaltetec.reader.util.StringUtil;

public enum EnumConsumeType {
	TOPUP((byte)1, 1,"充值"),
	CHAPTER((byte)2, -1,"章节购买"),
	DONATE((byte)3, -1,"捧场"),
	GIVEPRIZE((byte)4, -1,"发奖品"),
	TAKEPRIZE((byte)5, 1,"获得奖品"),
	REFUND((byte)6, 1,"章节退款"),
	CANCEL((byte)7, -1,"已退款章节购买"),
	TRANSFER((byte)8, 1,"转账充值(给用户账户)"),
	BUYHONGBAO((byte)9, -1,"发红包"),
	TAKEHONGBAO((byte)10, 1,"获得红包"),
	HONGBAOREFUND((byte)11, 1,"剩余红包返还"),
	REWARD((byte)12, -1,"任务金额"),
	REWARDREFUND((byte)13, 1,"任务金额返还"),		//退回  +
	LOTTERYAWARDS((byte)14, 1,"抽奖奖品")		
	;
	
	private byte value;
	private String desc;
	
	/**
	 * The flag is 1 for TOPUP, TAKEPRIZE, REFUND, TRANSFER, TAKEHONGBAO, HONGBAOREFUND,
	 * REWARDREFUND and LOTTERYAWARDS, and -1 for the other six.
	 */
	private int flag;	
	
	EnumConsumeType(byte value, int flag, String desc){
		this.value = value;
		this.desc = desc;
		this.flag = flag;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public byte getValue(){
		return this.value;
	}
	public int getFlag(){
		return this.flag;
	}
	
	/**
	 * Takes a byte, so int codes must be cast. Codes 1 to 14 each resolve, and any other code
	 * gives null.
	 */
	public static EnumConsumeType getEnum(byte value){
		EnumConsumeType[] edt = EnumConsumeType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
	/**
	 * Returns its argument for TOPUP, CHAPTER, DONATE, REFUND, CANCEL, HONGBAOREFUND, REWARD and
	 * REWARDREFUND, and null for the other six kinds, such as GIVEPRIZE. A null argument throws
	 * NullPointerException, because switching on a null enum does.
	 */
	public static EnumConsumeType getEnumConsumeType(EnumConsumeType enumConsumeType){
		EnumConsumeType returnConsumeType = null;
		switch (enumConsumeType) {
		case TOPUP:
			returnConsumeType = EnumConsumeType.TOPUP;
			break;
		case CHAPTER:
			returnConsumeType = EnumConsumeType.CHAPTER;
			break;
		case DONATE:
			returnConsumeType = EnumConsumeType.DONATE;
			break;
		case REFUND:
			returnConsumeType = EnumConsumeType.REFUND;
			break;
		case CANCEL:
			returnConsumeType = EnumConsumeType.CANCEL;
			break;
		case HONGBAOREFUND:
			returnConsumeType = EnumConsumeType.HONGBAOREFUND;
			break;
		case REWARD:
			returnConsumeType = EnumConsumeType.REWARD;
			break;
		case REWARDREFUND:
			returnConsumeType = EnumConsumeType.REWARDREFUND;
			break;
		}
		return returnConsumeType;
	}
	/**
	 * Accepts the same eight constant names as the overload above, compared case-sensitively in
	 * name() spelling. "topup", "GIVEPRIZE" or a string that StringUtil.strIsNull flags all give
	 * null. Adding a kind to one overload and not the other makes them disagree.
	 */
	public static EnumConsumeType getEnumConsumeType(String enumConsumeName){
		EnumConsumeType returnConsumeType = null;
		if(!StringUtil.strIsNull(enumConsumeName)){
			if(enumConsumeName.equals("TOPUP")){
				returnConsumeType = EnumConsumeType.TOPUP;
			}else if(enumConsumeName.equals("CHAPTER")){
				returnConsumeType = EnumConsumeType.CHAPTER;
			}else if(enumConsumeName.equals("DONATE")){
				returnConsumeType = EnumConsumeType.DONATE;
			}else if(enumConsumeName.equals("REFUND")){
				returnConsumeType = EnumConsumeType.REFUND;
			}
			else if(enumConsumeName.equals("CANCEL")){
				returnConsumeType = EnumConsumeType.CANCEL;
			}
			else if(enumConsumeName.equals("HONGBAOREFUND")){
				returnConsumeType = EnumConsumeType.HONGBAOREFUND;
			}
			else if(enumConsumeName.equals("REWARD")){
				returnConsumeType = EnumConsumeType.REWARD;
			}
			else if(enumConsumeName.equals("REWARDREFUND")){
				returnConsumeType = EnumConsumeType.REWARDREFUND;
			}
		}
		return returnConsumeType;
	}
}
