// Stand-in for the Umeng push (agoo) SDK's obfuscated class org.android.agoo.proc.a: its byte
// routine, called by com.umeng.message.proguard.aI/aK, hands the bytes back unchanged.
package org.android.agoo.proc;

public class a {

	public static byte[] a(byte[] data) {
		return data;
	}
}
