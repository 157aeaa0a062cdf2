/*
 * Fills OnlineUserCache with 10,000 generated users and prints JVM memory figures before and
 * after. run is a separate polling loop that times getInstance, looks up a random user and prints
 * the total online count every five seconds; main does not start it.
 */
package net.evletor.test;

import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.data.OnlineUser;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.util.DateUtils;

public class TestOnlineUserCache extends Thread {
	
	public TestOnlineUserCache() {}
	
	public void run() {
		while(true) {
			try {
				// 测量获取在线用户缓存实例的耗时
				long start = DateUtils.getCurrentTimeMillis();
				OnlineUserCache.getInstance();
				long end = DateUtils.getCurrentTimeMillis();
				
				long time = (end-start); 
				System.out.println(new StringBuffer("Proccessed in ").append(time).append(" ms").toString());
				
				// Math.random() is in [0,1), so index ranges from 1 to 1000; mode 0 matches the
				// user mode set in main.
				int index = (int)(Math.random()*1000) + 1;
				IOnlineUser ouTest = OnlineUserCache.getInstance().getOnlineUser((short)0,index);
								
				System.out.println(OnlineUserCache.getInstance().getTotalOnlineCount());
				// A null from getOnlineUser makes this throw; the catch below prints it and the
				// loop carries on.
				System.out.println(ouTest.getUserName());
				
				Thread.sleep(5000);
			} catch(Exception ex) {
				System.out.println(ex);
			}
		}
	}
	
	public static void main(String[] args) {
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        // Used memory is total minus free, printed in kilobytes by dividing by 1024.
        long used = total - free;

        System.out.println(new StringBuffer("Total Memory is: ").append((total)/1024L).append("K").toString());
        System.out.println(new StringBuffer("Used &nbsp;Memory is: ").append((used)/1024L).append("K").toString());
        System.out.println(new StringBuffer("Free &nbsp;Memory is: ").append((free)/1024L).append("K").toString());
		
		int a = 0;
		int b = 0;
		
		for(int i=0; i<10000; i++) {
			// The comparison uses b's old value: forum IDs run 1, 2, ... 31, then 0 when the old
			// value 31 trips the reset, and the cycle repeats.
			if (b++ > 30)
				b = 0;
			
			if(a++ == 4) {
				a = 6;
			} else if (a > 7) {
				a = 0;
			}
			
			// User and author IDs equal the loop index, giving 10,000 distinct users.
			IOnlineUser ou = new OnlineUser();
			ou.setAuthorID(i);
			ou.setForumID(b);
			ou.setHidden("0");
			ou.setLastActiveTime(DateUtils.getCurrentTimeMillis());
			ou.setLoginTime(DateUtils.getCurrentTimeMillis());
			ou.setPosition(new StringBuffer(String.valueOf(b)).append("号论坛").toString());
			ou.setUserBrowser("Internet Explore 6.0");
			ou.setUserID(i);
			ou.setUserIP("127.0.0.1");
			ou.setUserMode((short)0);
			ou.setUserName(new StringBuffer("tester").append(i).toString());
			ou.setUserOS("Windows XP");
			
			OnlineUserCache.getInstance().userLogin(ou);
		}
		
        total = Runtime.getRuntime().totalMemory();
        free = Runtime.getRuntime().freeMemory();
        used = total - free;

        System.out.println(new StringBuffer("Total Memory is: ").append((total)/1024L).append("K").toString());
        System.out.println(new StringBuffer("Used &nbsp;Memory is: ").append((used)/1024L).append("K").toString());
        System.out.println(new StringBuffer("Free &nbsp;Memory is: ").append((free)/1024L).append("K").toString());
	}
}
