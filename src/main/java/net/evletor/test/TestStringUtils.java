/*
 * Base64-encodes each sample string with StringUtils, decodes the result and prints all three
 * forms so the round trip can be compared, including for non-ASCII text.
 */
package net.evletor.test;

import net.evletor.util.StringUtils;

public class TestStringUtils {

	public TestStringUtils() {
	}
	
	public static void main(String[] args) {
		
		String[] sources = {"",
							"你好"};
		
		String src = null;
		for(int i=0, j=sources.length; i<j; i++) {
			src = sources[i];
			System.out.println(src);
			String result = StringUtils.base64Encode(src);
			System.out.println(result);
			result = StringUtils.base64Decode(result);
			System.out.println(result);
		}

	}

}
