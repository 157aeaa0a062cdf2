/*
 * Writes HTML option elements listing each catalog, then each of its primary forums, each followed
 * by that forum's secondary forums. Catalog and forum data come from CatalogProxy and ForumProxy's
 * cache. The option whose forum ID equals the forumID attribute is marked selected. Catalog
 * options get a "catalog" prefix in their value, so they cannot be mistaken for forum IDs.
 */
package net.evletor.admincenter.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 产生转移主题时版面选择JSP标记
 * 
 */
public class TypeMoveForumListTag extends TagSupport {
	private static Log log=LogFactory.getLog(TypeMoveForumListTag.class);

	/**
	 * Set from the tag attribute and 0 by default. With 0, no option is selected unless some
	 * forum's ID is 0.
	 */
	int forumID;
	
	public int getForumID(){
		return forumID;
	}

	public void setForumID(int forumID){
		this.forumID=forumID;
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try{
			HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();

			request.getLocale();

			StringBuffer sbreturn=new StringBuffer();

			IForum forum=null;
			ICatalog catalog=null;
			List catalogList=CatalogProxy.getCatalogList();
			ForumCache forumCache=ForumProxy.getForumCache();
			
			int catalogSize=catalogList.size();

			for(int i=0;i<catalogSize;i++){
				catalog=(ICatalog)catalogList.get(i);

// For example, catalog 3 produces value 'catalog3', which never equals a plain forum number such
// as 3.
sbreturn.append ("<option value='catalog");
				sbreturn.append (catalog.getCatalogID());
sbreturn.append ("' class=bgStyle>&gt;&gt ");
				sbreturn.append (catalog.getCatalogName());
	sbreturn.append (" &lt;&lt</option>");

				List primaryForumList=forumCache.getPrimaryForumList(catalog.getCatalogID());
				int primaryForumSize=primaryForumList.size();
				// Each primary forum's option is followed at once by its secondary forums, whose
				// names get a "├" prefix to show the nesting.
				for(int j=0;j<primaryForumSize;j++){
					forum=(IForum)primaryForumList.get(j);

sbreturn.append ("<option value='");
					sbreturn.append (forum.getForumID());

					sbreturn.append ("'");

					if(forumID==forum.getForumID()){
sbreturn.append (" selected");
					}

sbreturn.append (">");
					sbreturn.append (forum.getForumName());
	sbreturn.append ("</option>");

				// This lookup uses the primary forum just written. The loop below reassigns forum,
				// so the lookup must stay ahead of it.
				List secondaryForumList=forumCache.getSecondaryForumList(forum.getForumID());
				int secondaryForumSize=secondaryForumList.size();
				for(int k=0;k<secondaryForumSize;k++){
					forum=(IForum)secondaryForumList.get(k);

sbreturn.append ("<option value='");
					sbreturn.append (forum.getForumID());
					sbreturn.append ("'");

					if(forumID==forum.getForumID()){
sbreturn.append (" selected");
					}

sbreturn.append (">├");
					sbreturn.append (forum.getForumName());
	sbreturn.append ("</option>");

			}

					}

				}

							
			JspWriter out=pageContext.getOut();
			
			out.println(sbreturn);
			
			sbreturn=null;

		}catch(IOException ioex){
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeSearchForumListTag.class:\n").append(ioex.toString()).toString());
		}
		
		return EVAL_PAGE;
	}}
