package net.evletor.user.bean;

/**
 * Birthday users are kept as three String arrays, one entry per user for ID, name and age. The
 * count and date are set separately, and nothing here ties the count to the array lengths.
 */
public interface IBirthdayUser {

    /**
     * 获得每个用户的年龄
     *
     * @return String[] 返回年龄组
     */
    public String[] getBirthdayUserAge();

    /**
     * 获得每个用户ID
     *
     * @return String[] 返回用户ID组
     */
    public String[] getBirthdayUserID();

    /**
     * 获得每个用户名称
     *
     * @return String[] 返回用户名称组
     */
    public String[] getBirthdayUserName();

    /**
     * 获得用户的数量
     *
     * @return int 返回用户的数量
     */
    public int getBirthdayUserNumber();

    /**
     * 返回日期时间
     *
     * @return String 返回日期和时间
     */
    public String getDate();

    /**
     * 设置每个用户的年龄
     *
     * @param age String[] 年龄组
     */
    public void setBirthdayUserAge(String age[]);

    /**
     * 设置每个用户的ID
     *
     * @param ID String[] 用户ID组
     */
    public void setBirthdayUserID(String ID[]);

    /**
     * 设置每个用户的名称
     *
     * @param name String[] 用户名称组
     */
    public void setBirthdayUserName(String name[]);

    /**
     * 设置为生日的用户数量
     *
     * @param userNum int 生日用户数量
     */
    public void setBirthdayUserNumber(int userNum);

    /**
     * 设置日期和时间
     *
     * @param date String 日期和时间
     */
    public void setDate(String date);
}
