/*
 * Struts form bean that carries one post submission, new or reply, from the request to the action.
 * Its getters hand out defaults in place of null strings. validate checks the title, content,
 * paid-view amount and vote condition, forces action to "new" for copies, and rewrites
 * voteConditionNumber into a stored encoding. The action must therefore read the vote fields only
 * after validate has run.
 */
package net.evletor.post.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 帖子提交的表单
 */
public class PostForm extends ActionForm{
	private int postID;
	private short isBook;
	private short viewMode;
	private int viewNumber;
	private byte voteConditionCompare;
	/**
	 * After a passing validate this holds an encoded value: 61..120 for compare 2, 1..60 for
	 * compare 1, -2..-60 for compare -1, and 0 otherwise.
	 */
	private byte voteConditionNumber;
	private String title;
	private String content;
	private String pollContent;
	private String htmlSupport;
	private String autoFilter;
	private String titleImage;
	private String action;
	private String copyNew; //copyNew=1时按新建帖子处理
	private String pollOption;
	private String accessary;
	private String accessaryName;
	//updateAttachment=1表明更新附件，=0表明不更新附件
	private byte updateAttachment;

	public short getIsBook(){
		return isBook;
	}
	public int getPostID(){
		return postID;
	}
	/**
	 * These string getters return a default instead of null; getCopyNew, getAccessary and
	 * getAccessaryName return the raw field and may give null.
	 */
	public String getAction(){
		return (action==null) ? "" : action;
	}
	public String getAutoFilter(){
		return (autoFilter==null) ? "0" : autoFilter;
	}
	public String getContent(){
		return (content==null) ? "" : content;
	}
	public String getCopyNew() {
		return copyNew;
	}
	public String getHtmlSupport(){
		return (htmlSupport==null) ? "0" : htmlSupport;
	}
	public String getPollContent(){
		return (pollContent==null) ? "" : pollContent;
	}
	public String getTitle(){
		return (title==null) ? "" : title;
	}
	public String getTitleImage(){
		return (titleImage==null) ? "" : titleImage;
	}
	public String getPollOption(){
		return (pollOption==null) ? "1" : pollOption;
	}
	public short getViewMode(){
		return viewMode;
	}
	public int getViewNumber(){
		return viewNumber;
	}
	public String getAccessary() {
		return accessary;
	}
	public String getAccessaryName() {
		return accessaryName;
	}
	public byte getUpdateAttachment() {
		return updateAttachment;
	}
	public byte getVoteConditionCompare() {
		return voteConditionCompare;
	}
	public byte getVoteConditionNumber() {
		return voteConditionNumber;
	}
	public void setIsBook(short s) {
		isBook = s;
	}
	public void setPostID(int i){
		postID = i;
	}
	public void setAction(String string) {
		action = string;
	}
	public void setAutoFilter(String string) {
		autoFilter = string;
	}
	public void setContent(String string) {
		content = string;
	}
	public void setCopyNew(String string) {
		copyNew = string;
	}
	public void setHtmlSupport(String string) {
		htmlSupport = string;
	}
	public void setPollContent(String string) {
		pollContent = string;
	}
	public void setTitle(String string) {
		title = string;
	}
	public void setTitleImage(String string) {
		titleImage = string;
	}
	public void setPollOption(String string) {
		pollOption = string;
	}
	public void setViewMode(short s) {
		viewMode = s;
	}
	public void setViewNumber(int i) {
		viewNumber = i;
	}
	public void setAccessary(String string) {
		accessary = string;
	}
	public void setAccessaryName(String string) {
		accessaryName=string;
	}
	public void setUpdateAttachment(byte b) {
		updateAttachment = b;
	}
	public void setVoteConditionCompare(byte b) {
		voteConditionCompare = b;
	}
	public void setVoteConditionNumber(byte b) {
		voteConditionNumber = b;
	}
    /**
     * Clears nothing before Struts fills the form, so any field the request omits keeps the value
     * the form already held.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest httpServletRequest) {
    }
	private void reset(){
		if(title==null) title = "";
		if(content==null) content = "";
		if(pollContent==null) pollContent = "";
		if(htmlSupport==null) htmlSupport = "0";
		if(autoFilter==null) autoFilter = "0";
		if(titleImage==null) titleImage = "";
		if(action==null) action = "";
		if(copyNew==null) copyNew = "";
		if(pollOption==null) pollOption = "1";
		if(accessary==null) accessary="0";
	}
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
		ActionErrors messages = new ActionErrors();
		//copyNew=1时一样按new新建处理
		if((copyNew!=null) && copyNew.equals("1")) action = "new";
		// A null action is treated like any other value. A copyNew of "1" has already turned it into
		// "new". Values other than "new" or "reply" skip the title and postID checks.
		if ("new".equals(action)){
			// A new post never keeps a submitted postID.
			postID = 0;
			if(title==null || title.length()==0){
				//标题不能为空
				messages.add("error.message.send.title",new ActionMessage("error.message.send.title"));
			}
			else{
				// Both the ASCII space and the ideographic full-width space U+3000 count as a
				// leading blank.
				if(title.startsWith(" ") || title.startsWith("\u3000")){
					//标题不能以空格开头
					messages.add("error.post.title.blank",new ActionMessage("error.post.title.blank"));
				}
				else{
					// The limit is in bytes under the platform default charset, so it depends on
					// that encoding: with UTF-8, 34 CJK characters take 102 bytes and fail.
					if(title.getBytes().length > 100){
						//标题不能超过100字节
						messages.add("error.post.title.length", new ActionMessage("error.post.title.length"));
					}
				}
			}
		}
		else if ("reply".equals(action)){	
			// The reply check rejects only a missing target post, under the same error key as a
			// missing permission.
			if (postID == 0){
				//回复时必须指定帖子
				messages.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
			}
		}
		if(content==null || content.length()==0){
			//内容不能为空
			messages.add("error.message.send.content", new ActionMessage("error.message.send.content"));
		}
		else{
			// Counts UTF-16 chars, not bytes, unlike the title check.
			if(content.length() > 20000){
				//主题内容最多20000个字
				messages.add("error.post.content.length", new ActionMessage("error.post.content.length"));
			}
			else {
				// View modes 4 to 6 need a positive price in viewNumber, checked only once the
				// content itself is valid.
				if((viewMode==4 || viewMode==5 || viewMode==6) && (viewNumber<=0)){
					//购买金钱数必需大于0
					messages.add("error.post.money", new ActionMessage("error.post.money"));
				}
			}
		}
		
		// The vote checks run whatever the earlier checks found, so one call can add several
		// errors.
		if(voteConditionNumber>60){
			//voteConditionNumber不能大于60
			messages.add("errors.range", new ActionMessage("errors.range","voteConditionNumber",new Integer(1),new Integer(60)));
		}
		else if(voteConditionNumber<=0 && voteConditionCompare!=0){
			//有投票条件时voteConditionNumber要大于0
			messages.add("errors.range", new ActionMessage("errors.range","voteConditionNumber",new Integer(1),new Integer(60)));
		}
		else{
			// Example: compare 2 with number 10 stores 70. Because the field is rewritten, a
			// second validate on the same form would see 70 and fail the upper bound.
			if(voteConditionCompare==2){
				//大于等于时voteConditionNumber加60保存
				voteConditionNumber = (byte) (voteConditionNumber+60);
			}
			else if(voteConditionCompare==1){
				//小于等于时voteConditionNumber的值不变
			}
			else if(voteConditionCompare==-1){
				//voteConditionNumber取负值，至少为-2
				if(voteConditionNumber<2){
					// Non-positive numbers with a condition were rejected above, so only 1 lands
					// here and becomes -2; 5 becomes -5.
					voteConditionNumber = -2;
				}
				else{
					voteConditionNumber = (byte)-voteConditionNumber;
				}
			}
			else{
				//其它情况voteConditionNumber=0
				voteConditionNumber = 0;
			}
		}
		
		// A non-empty collection makes Struts send the request back to the input page instead of
		// running the action.
		return messages;
    }
}
