/*
 * Measures heap use before and after filling the user cache with 10,000 generated users. main
 * prints total, used and free memory in kilobytes, then builds each user with fixed profile values
 * and a rotating position. Each user is added to the UserCache singleton, keyed by its loop index,
 * and the memory figures are printed again for comparison.
 */
package net.evletor.test;

import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.User;
import net.evletor.user.cache.UserCache;

public class TestUserCache extends Thread
{

    public TestUserCache()
    {
        super();
    }

    @Override
    public void run()
    {
    }

    public static void main(String[] args)
    {
        long     totalMem   =   Runtime.getRuntime().totalMemory();     //   Get   the   total   system   Memory
        long     freeMem     =   Runtime.getRuntime().freeMemory();         //   Get   the   free     Memory   
        // Used memory is the currently allocated heap minus its free part, so heap the JVM has not
        // yet claimed is not counted.
        long     usedMem   =   totalMem  -  freeMem;
        System.out.println("Total Memory is: " + (totalMem/1024) + "K");
        System.out.println("Used &nbsp;Memory is: " + (usedMem/1024) + "K");
        System.out.println("Free &nbsp;Memory is: " + (freeMem/1024) + "K");
   
        int j = 0;
        int k = 0;
        for (int i = 0; i < 10000; i++)
        {
            // The old value of k is tested before the increment, so k runs 1 to 31 and then resets
            // to 0 when it was 31. Positions therefore cycle through 32 values, starting at 1.
            if (k++ > 30)
            {
                k = 0;
            }
            
            if (j++ == 4)
            {
                j = 6;
            }
            else if (j > 7)
            {
                j = 0;
            }
            
            IUser user = new User();
            user.setHidden("0");
            user.setLastActiveTime("2004-01-01 00:00:00");
            user.setLoginTime("2004-01-01 00:00:00");
            // The position is the current k followed by a fixed suffix, so users share 32 distinct
            // positions.
            user.setPosition(k + "号论坛");
            user.setUserID(i);
            user.setUserMode((short)0);
            user.setUserName("tester" + i);
            user.setActiveTime("2004-01-01 00:00:00");
            user.setAdvPost("1");
            user.setAllowPrivate("1");
            user.setAstro("hello");
            user.setBirthday("2004-01-01");
            user.setCharm(100);
            user.setCity("wuxi");
            user.setCountry("China");
            user.setEducation("Univer");
            user.setEmail("tester@mail.example");
            user.setExperience(1000);
            
            // The second argument is the loop index, the same value set as the user ID above.
            UserCache.getInstance().addUser(user, i);
        }
        
        // Reading the runtime figures again after the loop shows the growth from the cached users,
        // though garbage collection between the two readings can shift the numbers.
        totalMem   =   Runtime.getRuntime().totalMemory();     //   Get   the   total   system   Memory
        freeMem     =   Runtime.getRuntime().freeMemory();         //   Get   the   free     Memory   
        usedMem   =   totalMem  -  freeMem;
        System.out.println("Total Memory is: " + (totalMem/1024) + "K");
        System.out.println("Used &nbsp;Memory is: " + (usedMem/1024) + "K");
        System.out.println("Free &nbsp;Memory is: " + (freeMem/1024) + "K");
    }
}
