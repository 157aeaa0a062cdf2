/*
 * Stress-tests DBConnectManager from twelve concurrent threads, each repeatedly borrowing a
 * connection, opening it and closing it again. main creates and starts the threads, and each run
 * loop calls TestDBConnectGroup.printVal every 10 ms until an exception escapes.
 */
package net.evletor.test;

import java.sql.SQLException;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;

public class TestDBConnectManager extends Thread {
    public TestDBConnectManager() {

    }

    /**
     * The catch sits outside the loop, so the first exception, including an InterruptedException
     * from sleep, ends this thread after printing it while the other threads keep going.
     */
    public void run() {
        try {
            while (true) {
                TestDBConnectGroup.printVal();
                Thread.sleep(10);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

    }

    public static void main(String args[]) {
        TestDBConnectManager t1 = new TestDBConnectManager();
        TestDBConnectManager t2 = new TestDBConnectManager();
        TestDBConnectManager t3 = new TestDBConnectManager();
        TestDBConnectManager t4 = new TestDBConnectManager();
        TestDBConnectManager t5 = new TestDBConnectManager();
        TestDBConnectManager t6 = new TestDBConnectManager();
        TestDBConnectManager t7 = new TestDBConnectManager();
        TestDBConnectManager t8 = new TestDBConnectManager();
        TestDBConnectManager t9 = new TestDBConnectManager();
        TestDBConnectManager t10 = new TestDBConnectManager();
        TestDBConnectManager t11 = new TestDBConnectManager();
        TestDBConnectManager t12 = new TestDBConnectManager();

        t1.start();
        t2.start();
        t3.start();
        t4.start();
        t5.start();
        t6.start();
        t7.start();
        t8.start();
        t9.start();
        t10.start();
        t11.start();
        t12.start();
    }

    public static class TestDBConnectGroup {
        public static void printVal() {
            // The connection comes from the one manager instance, so all twelve threads contend
            // for the same source.
            DBConnect db2 = DBConnectManager.getInstance().getDBConnect();
            try {
                db2.createConnection();
            } catch (SQLException ex) {
                System.out.println(ex.toString());
            } finally {
                if (db2 != null)
                    db2.close();
            }
        }

        public static void printVal2() {
            // Builds three DBConnect objects directly instead of going through the manager; if one
            // createConnection fails, the later ones are skipped, but finally still closes all
            // three.
            DBConnect db1 = new DBConnect();
            DBConnect db2 = new DBConnect();
            DBConnect db3 = new DBConnect();
            try {
                db1.createConnection();
                db2.createConnection();
                db3.createConnection();
            } catch (SQLException ex) {
                System.out.println(ex.toString());
            } finally {
                if (db1 != null)
                    db1.close();
                if (db2 != null)
                    db2.close();
                if (db3 != null)
                    db3.close();
            }
        }
    }
}
