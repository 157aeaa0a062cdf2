package net.evletor.group.bean;

/**
 * 接口IGroup定义了表“evletor_group”中的字段类型。
 * 
 */
public interface IGroup {
	
	/**
     * 属性“groupID”的类型为int，对应表“evletor_group”中的字段“groupID”，必须。
     * 
     * @return 属性“groupID”的值。
     */
    public int getGroupID();
    
	/**
     * 属性“groupQuotaSize”的类型为int，对应表“evletor_group”中的字段“groupQuotaSize”，必须。
     * 
     * @return 属性“groupQuotaSize”的值。
     */
    public int getGroupQuotaSize();
    
	/**
     * 属性“groupName”的类型为String，对应表“evletor_group”中的字段“groupName”，非必须。
     * 
     * @return 属性“groupName”的值。
     */
    public String getGroupName();
    
	/**
     * 设置属性“groupID”的值。
     * 
     * @param groupID
     *            属性“groupID”的类型为int，必须。
     */
    public void setGroupID(int groupID);
    
	/**
     * 设置属性“groupQuotaSize”的值。
     * 
     * @param groupQuotaSize
     *            属性“groupQuotaSize”的类型为int，必须。
     */
    public void setGroupQuotaSize(int groupQuotaSize);
    
	/**
     * 设置属性“groupName”的值。
     * 
     * @param groupName
     *            属性“groupName”的类型为String，非必须。
     */
    public void setGroupName(String groupName);
}
