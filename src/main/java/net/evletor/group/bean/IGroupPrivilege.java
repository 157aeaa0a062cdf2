package net.evletor.group.bean;

/**
 * 接口IGroupPrivilege定义了表“evletor_groupprivilege”中的字段类型。
 * 
 */
public interface IGroupPrivilege {
	
	/**
     * 属性“userGroupPrivilegeID”的类型为int，对应表“evletor_groupprivilege”中的字段“userGroupPrivilegeID”，必须。
     * 
     * @return 属性“userGroupPrivilegeID”的值。
     */
    public int getUserGroupPrivilegeID();
    
	/**
     * 属性“userGroupID”的类型为int，对应表“evletor_groupprivilege”中的字段“userGroupID”，必须。
     * 
     * @return 属性“userGroupID”的值。
     */
    public int getUserGroupID();
    
	/**
     * 属性“forumID”的类型为int，对应表“evletor_groupprivilege”中的字段“forumID”，必须。
     * 
     * @return 属性“forumID”的值。
     */
    public int getForumID();
    
	/**
     * 属性“groupPrivilege”的类型为short，对应表“evletor_groupprivilege”中的字段“groupPrivilege”，必须。
     * 
     * @return 属性“groupPrivilege”的值。
     */
    public short getGroupPrivilege();
    
	/**
     * 设置属性“userGroupPrivilegeID”的值。
     * 
     * @param userGroupPrivilegeID
     *            属性“userGroupPrivilegeID”的类型为int，必须。
     */
    public void setUserGroupPrivilegeID(int userGroupPrivilegeID);
    
	/**
     * 设置属性“userGroupID”的值。
     * 
     * @param userGroupID
     *            属性“userGroupID”的类型为int，必须。
     */
    public void setUserGroupID(int userGroupID);
    
	/**
     * 设置属性“forumID”的字段“forumID”的值。
     * 
     * @param forumID
     *            属性“forumID”的类型为int，必须。
     */
    public void setForumID(int forumID);
    
	/**
     * 设置属性“groupPrivilege”的字段“groupPrivilege”的值。
     * 
     * @param groupPrivilege
     *            属性“groupPrivilege”的类型为short，必须。
     */
    public void setGroupPrivilege(short groupPrivilege);
}
