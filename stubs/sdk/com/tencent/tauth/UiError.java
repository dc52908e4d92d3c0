// Stand-in for the QQ SDK (com.tencent.tauth): the error a failed QQ call reports.
package com.tencent.tauth;

public class UiError {
}
