package com.umeng.message.proguard;

public class aK {
	// Runs the bytes of an empty string through the agoo processing routine
	public static byte[] a() {
		String str = "";
		return org.android.agoo.proc.a.a(str.getBytes());
	}
}
