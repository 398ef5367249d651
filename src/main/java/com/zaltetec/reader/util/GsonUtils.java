/*
 * Parses JSON into the given class or generic Type, building a new Gson with
 * NullStringToEmptyAdapterFactory registered on every call.
 */
package com.zaltetec.reader.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

	public static <T> T json2Bean(String json, Class<T> clz) {

		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(
						new NullStringToEmptyAdapterFactory<T>()).create();

		return gson.fromJson(json, clz);
	}

	/**
	 * The Type overload lets generic targets such as lists be parsed, which a Class cannot
	 * express.
	 */
	public static <T> T json2Bean(String json, Type clz) {

		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(
						new NullStringToEmptyAdapterFactory<T>()).create();

		return gson.fromJson(json, clz);
	}
}
