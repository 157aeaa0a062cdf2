package net.evletor.user.bean.data;

import net.evletor.user.bean.IBirthdayUser;

/**
 * Plain holder. Arrays are stored and returned by reference, so later changes to them by any
 * caller show through every getter.
 */
public class BirthdayUser implements IBirthdayUser {

    private int birthdayUserNumber;
    private String[] birthdayUserID;
    private String[] birthdayUserAge;
    private String[] birthdayUserName;
    private String date;

    /**
     * 以生日用户的ID,名称,年龄构造
     *
     * @param ID String[] 用户ID组
     * @param name String[] 用户名称组
     * @param age String[] 用户年龄组
     */
    public BirthdayUser(String ID[], String name[], String age[]) {
        // Count and date are not set here. The count stays 0 and the date null until their setters
        // run, and the count is never taken from the array lengths.
        this.birthdayUserID = ID;
        this.birthdayUserName = name;
        this.birthdayUserAge = age;
    }

    /**
     * 获得每个用户的年龄
     *
     * @return String[] 返回年龄组
     */
    public String[] getBirthdayUserAge() {
        return birthdayUserAge;
    }

    /**
     * 获得每个用户ID
     *
     * @return String[] 返回用户ID组
     */
    public String[] getBirthdayUserID() {
        return birthdayUserID;
    }

    /**
     * 获得每个用户名称
     *
     * @return String[] 返回用户名称组
     */
    public String[] getBirthdayUserName() {
        return birthdayUserName;
    }

    /**
     * 获得用户的数量
     *
     * @return int 返回用户的数量
     */
    public int getBirthdayUserNumber() {
        // Returns only what setBirthdayUserNumber stored, which may differ from the array lengths.
        return birthdayUserNumber;
    }

    /**
     * 返回日期时间
     *
     * @return String 返回日期和时间
     */
    public String getDate() {
        return date;
    }

    /**
     * 设置每个用户的年龄
     *
     * @param age String[] 年龄组
     */
    public void setBirthdayUserAge(String age[]) {
        this.birthdayUserAge = age;
    }

    /**
     * 设置每个用户的ID
     *
     * @param ID String[] 用户ID组
     */
    public void setBirthdayUserID(String ID[]) {
        this.birthdayUserID = ID;
    }

    /**
     * 设置每个用户的名称
     *
     * @param name String[] 用户名称组
     */
    public void setBirthdayUserName(String name[]) {
        this.birthdayUserName = name;
    }

    /**
     * 设置为生日的用户数量
     *
     * @param userNum int 生日用户数量
     */
    public void setBirthdayUserNumber(int userNum) {
        this.birthdayUserNumber = userNum;
    }

    /**
     * 设置日期和时间
     *
     * @param date String 日期和时间
     */
    public void setDate(String date) {
        this.date = date;
    }
}
