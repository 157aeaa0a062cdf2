/*
 * Mutable holder for one grade record behind IGrade. Fields are filled through the five-argument
 * constructor or the setters and read back through the getters.
 */
package net.evletor.grade.bean.data;

import net.evletor.grade.bean.IGrade;

/**
 * 网站等级bean
 */
public class Grade implements IGrade
{
    private int userMode;
    private int grade;
    private int mPostMark;
    private String mName;
    private String mGraphic;
    private String gradeTitle;

    public Grade()
    {
        super();
    }

    /**
     * gradeTitle is not set here and stays null until setGradeTitle is called. mGraphic is stored
     * as given, so unlike setMGraphic this constructor lets null through.
     */
    public Grade(int userMode, int grade, int mPostMark, String mName,
                 String mGraphic)
    {
       this.userMode = userMode;
       this.grade = grade;
       this.mPostMark = mPostMark;
       this.mName = mName;
       this.mGraphic = mGraphic;
    }

    public int getGrade()
    {
        return grade;
    }

    public String getGradeTitle()
    {
        return gradeTitle;
    }

    public String getMGraphic()
    {
        return mGraphic;
    }

    public String getMName()
    {
        return mName;
    }

    public int getMPostMark()
    {
        return mPostMark;
    }

    public int getUserMode()
    {
        return userMode;
    }

    public void setGrade(int grade)
    {
        this.grade = grade;
    }

    public void setGradeTitle(String gradeTitle)
    {
        this.gradeTitle = gradeTitle;
    }

    public void setMGraphic(String mGraphic)
    {
        // Null becomes the empty string, so after this setter getMGraphic never returns null; the
        // other String setters keep null.
        this.mGraphic = (mGraphic == null ? "" : mGraphic);
    }

    public void setMName(String mName)
    {
        this.mName = mName;
    }

    public void setMPostMark(int mPostMark)
    {
        this.mPostMark = mPostMark;
    }

    public void setUserMode(int userMode)
    {
        this.userMode = userMode;
    }
}
