/*
 * Provides a put taking a position and object, whose body is empty.
 */
package com.zenderia.kidsbang.helper;

public class StorageTempHelper {
	public void put(int position, Object o){}
}
