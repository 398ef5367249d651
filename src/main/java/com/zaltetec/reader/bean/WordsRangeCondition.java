/*
 * Holds a word-count range condition, storing a description and integer value in inherited fields.
 */
package com.zaltetec.reader.bean;

/**
 * 字数范围的条件
 * 
 */
public class WordsRangeCondition extends Condition{
	public WordsRangeCondition (final String desc,final int value){
		super();
		this.desc = desc;
		this.value = value;
	}
}
