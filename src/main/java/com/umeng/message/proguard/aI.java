package com.umeng.message.proguard;

public class aI {
    // Runs the bytes of an empty string through the agoo proc routine
    public static byte[] a() {
        byte[] data = "".getBytes();
        byte[] encData = org.android.agoo.proc.a.a(data);
        return encData;
    }
}
