/*
 * Prints the map size after each put: 0, then 1, still 1 after the same key is put again since the
 * value is replaced, then 2 for a new key.
 */
package net.evletor.test;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>测试向Map中存入两个值相同的key时，是否执行覆盖操作。</b>
 */
public class TestHashMap {
	public TestHashMap() {
	}

	public void go() {
		Map test = new HashMap();
		System.out.println(test.size());

		String key = "";
		byte[] b = new byte[0];
		test.put(key, b);
		System.out.println(test.size());

		test.put(key, b);
		System.out.println(test.size());

		test.put("1", b);
		System.out.println(test.size());
	}

	public static void main(String args[]) {
		TestHashMap test = new TestHashMap();
		test.go();
	}
}
