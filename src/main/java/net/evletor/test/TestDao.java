/*
 * Times 100 calls of go2, which fetches the AllianceDAO instance, and prints the elapsed
 * milliseconds; go shows the other lookup path, asking DaoConfig for a DAO by its interface class.
 */
package net.evletor.test;

import net.evletor.admin.dao.IAdminDAO;
import net.evletor.alliance.dao.jdbc.AllianceDAO;
import net.evletor.common.dao.DaoConfig;
import net.evletor.util.DateUtils;

public class TestDao {

    public void go() {
        // The result is cast to IAdminDAO and discarded, so only the lookup itself is exercised.
        IAdminDAO ad = (IAdminDAO) DaoConfig
                .getDao(net.evletor.admin.dao.IAdminDAO.class);
    }

    public void go2() {
        AllianceDAO ad = AllianceDAO.getInstance();
    }

    public static void main(String[] args) {
        long start = DateUtils.getCurrentTimeMillis();

        TestDao test = new TestDao();
        for (int i = 0; i < 100; i++) {
            test.go2();
        }

        long end = DateUtils.getCurrentTimeMillis();

        System.out.println(new StringBuffer(String.valueOf(end - start))
                .append(" ms").toString());
    }
}
