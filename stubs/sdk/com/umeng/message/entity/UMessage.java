// Stand-in for the Umeng push SDK (com.umeng.message): a push message, with the extra fields its
// sender set.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

	public Map<String, String> extra = new HashMap<String, String>();
}
