/*
 * Two request methods, GET and POST, with no codes or labels attached.
 */
package com.zaltetec.reader.dic;

public enum EnumMethodType {
	GET,
	POST,	
}
