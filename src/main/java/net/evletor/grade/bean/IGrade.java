/*
 * Read and write access to one grade record: its grade number, title, user mode, mName, mGraphic
 * and mPostMark.
 */
package net.evletor.grade.bean;

public interface IGrade
{
    public int getGrade();

    public String getGradeTitle();

    public String getMGraphic();

    public String getMName();

    public int getMPostMark();

    public int getUserMode();

    public void setGrade(int grade);

    public void setGradeTitle(String gradeTitle);

    public void setMGraphic(String mGraphic);

    public void setMName(String mName);

    public void setMPostMark(int mPostMark);

    public void setUserMode(int userMode);
}
