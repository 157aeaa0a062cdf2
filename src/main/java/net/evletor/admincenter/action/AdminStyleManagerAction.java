/*
 * Struts action that lets a super administrator manage forum styles, choosing among editing,
 * importing, exporting and deleting by the "action" request parameter. Each request first makes
 * sure a user session exists, logging the user in if needed, then rejects non-super-admins. The
 * chosen branch either forwards straight to a form or result page, or records failures in one
 * shared ActionMessages. Modify, import and delete steps log through EvleTorLogger before calling
 * StyleProxy. The shared error check at the end picks "adminFailed" or "adminSuccess".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.style.bean.IStyle;
import net.evletor.style.cache.StyleCache;
import net.evletor.style.dao.jdbc.StyleDAO;
import net.evletor.style.proxy.StyleProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Manage The Style From AdminCenter
 * <BR>
 * Struts-Config Define It
 * 
 */
public class AdminStyleManagerAction extends BaseAction {
    /**
     * Class-wide logger handed to EvleTorLogger.warn, which also receives an operation label, the
     * user name and the user's IP for each change.
     */
    private static Log log = LogFactory.getLog(AdminStyleManagerAction.class);

    /**
     * <p>Method:execute</p>
     * 
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @throws Exception
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        // Collects every validation failure in this request; the two checks of errors.isEmpty()
        // below decide whether the request ends at "adminFailed".
        ActionMessages errors = new ActionMessages();
        String action = ParameterUtils.getString(request,"action");
        UserSession usersession;
        usersession=getUserSession(request);
        if (usersession == null) {
            // userLogin reports failures as a non-empty collection; in that case the request stops
            // at "errorPage". Otherwise the session is read again, since the login may have just
            // created it.
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            usersession=getUserSession(request);
        }
        // Only a super admin may continue; anyone else gets a relogin message and is sent to
        // "adminFailed" before any branch runs.
        boolean isSuperAdmin=Validate.isSuperAdmin(usersession.getUserMode());
        if(!isSuperAdmin){
            errors.add("error.admincenter.relogin",new ActionMessage("error.admincenter.relogin"));
        }
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }
        // Timestamp used only inside the log messages of the edit, import and delete branches.
        String currentDate = DateUtils.getCurrentFormatDateLong();
        // An empty action means the edit branch, so a bare request opens the style editor.
        if (action.length()==0) action = "edit"; 
        //初始化参数、取出参数
        IStyle style; //风格的Bean
        // An empty checkAction means "show the form"; a non-empty one means the form was submitted
        // and should be applied.
        String checkAction;//检查用户的确认状态
        StringBuffer sql;//导入的时候的SQL
        // Edit branch: without checkAction it displays a style for editing; with it, it saves the
        // posted values.
        if (action.equals("edit")) { // 在线编辑风格
            checkAction= ParameterUtils.getString(request, "checkAction");
            if (checkAction.length()==0) {
                int styleID= ParameterUtils.getInt(request,"styleID");
                // A styleID of 0 is replaced by 1, the default style, so the editor always has a
                // style to show.
                if (styleID == 0) styleID = 1;
                RequestUtils.setAttribute(request,"styleBean",StyleProxy.getStyle(styleID));
                return mapping.findForward("edit");
            }else{    
                // The submitted form is applied to the style with ID 1, whatever styleID was shown
                // in the editor. Each setter below copies one request parameter of the same name
                // into the bean before it is written back.
                style = StyleProxy.getStyle(1);// Default Style 's ID is 1
                style.setBackGroundColor(ParameterUtils.getString(request, "backGroundColor"));
                style.setBackGroundPic(ParameterUtils.getString(request, "backGroundPic"));
                style.setScbLightColor(ParameterUtils.getString(request, "scbLightColor"));
                style.setScbDarkColor(ParameterUtils.getString(request, "scbDarkColor"));
                style.setScbArrowColor(ParameterUtils.getString(request, "scbArrowColor"));
                style.setScbFaceColor(ParameterUtils.getString(request, "scbFaceColor"));
                style.setScbHighLightColor(ParameterUtils.getString(request,"scbHighLightColor"));
                style.setScbShadowColor(ParameterUtils.getString(request, "scbShadowColor"));
                style.setCatBack(ParameterUtils.getString(request, "catBack"));
                style.setCatBackPic(ParameterUtils.getString(request, "catBackPic"));
                style.setCatFontColor(ParameterUtils.getString(request,"catFontColor"));
                style.setTableBorderColor(ParameterUtils.getString(request,"tableBorderColor"));
                style.setTableWidth(ParameterUtils.getString(request,"tableWidth"));
                style.setMenuFontColor(ParameterUtils.getString(request,"menuFontColor"));
                style.setMenuBackGround(ParameterUtils.getString(request,"menuBackGround"));
                style.setMenuBackPic(ParameterUtils.getString(request,"menuBackPic"));
                style.setFontColorMisc(ParameterUtils.getString(request,"fontColorMisc"));
                style.setLastPostFontColor(ParameterUtils.getString(request,"lastPostFontColor"));
                style.setFontHighLight(ParameterUtils.getString(request,"fontHighLight"));
                style.setPosterNameColor(ParameterUtils.getString(request,"posterNameColor"));
                style.setMemGlow(ParameterUtils.getString(request, "memGlow"));
                style.setAdminNameColor(ParameterUtils.getString(request,"adminNameColor"));
                style.setAdminGlow(ParameterUtils.getString(request,"adminGlow"));
                style.setSmoNameColor(ParameterUtils.getString(request,"smoNameColor"));
                style.setSmoGlow(ParameterUtils.getString(request,"smoGlow"));
                style.setTeamNameColor(ParameterUtils.getString(request,"teamNameColor"));
                style.setTeamGlow(ParameterUtils.getString(request,"teamGlow"));
                style.setBanGlow(ParameterUtils.getString(request, "banGlow"));
                style.setForumColorOne(ParameterUtils.getString(request,"forumColorOne"));
                style.setForumColorTwo(ParameterUtils.getString(request,"forumColorTwo"));
                style.setForumColorThree(ParameterUtils.getString(request,"forumColorThree"));
                style.setForumFontColor(ParameterUtils.getString(request,"forumFontColor"));
                style.setPostColorOne(ParameterUtils.getString(request,"postColorOne"));
                style.setPostColorTwo(ParameterUtils.getString(request,"postColorTwo"));
                style.setPostFontColorOne(ParameterUtils.getString(request,"postFontColorOne"));
                style.setPostFontColorTwo(ParameterUtils.getString(request,"postFontColorTwo"));
                // The change is logged before updateStyle runs. The branch then falls through to
                // the final check, which finds no errors and forwards to "adminSuccess".
                EvleTorLogger.warn(
                        log,
                        new StringBuffer("Succeed in modifying the default style by User(")
                                .append(usersession.getUserName())
                                .append(") in admincenter at ")
                                .append(currentDate).toString(), 
                        "Modify",
                        usersession.getUserName(), 
                        usersession.getUserIP());
                StyleProxy.updateStyle(style);
            }
        } else if (action.equals("import")) {
            // 导入SQL
            checkAction= ParameterUtils.getString(request, "checkAction");
            // Without checkAction the import form is shown; no SQL is read or checked.
            if (checkAction.length()==0) {
                return mapping.findForward("import");
            }
            // The text is trimmed first so leading whitespace does not make the startsWith check
            // below fail.
            sql=new StringBuffer(ParameterUtils.getString(request, "sql").trim());
            if (sql.toString().equals("")) {
                // An empty text, a text not beginning with "insert into style" (case-insensitive),
                // or one containing insert, update, delete, create, drop or select from index 6
                // onward is rejected with the same message. Index 6 skips the leading six-letter
                // "insert". For example, "insert into style ... values ('red')" passes, while a
                // value such as 'dropshadow' is rejected because "drop" appears after index 6.
                errors.add("error.admincenter.sql", new ActionMessage("error.admincenter.sql"));
            } else if (!sql.toString().toLowerCase().startsWith("insert into style")) {
                /*效验开头*/
                errors.add("error.admincenter.sql", new ActionMessage("error.admincenter.sql"));
            } else if (sql.toString().toLowerCase().indexOf("insert",6) != -1 ||
                    sql.toString().toLowerCase().indexOf("update",6) != -1
                    || sql.toString().toLowerCase().indexOf("delete",6) != -1
                    || sql.toString().toLowerCase().indexOf("create",6) != -1
                    || sql.toString().toLowerCase().indexOf("drop",6) != -1
                    || sql.toString().toLowerCase().indexOf("select",6) != -1) {
                /*效验是否是多条语句*/
                errors.add("error.admincenter.sql", new ActionMessage("error.admincenter.sql"));
            } else {
                EvleTorLogger.warn(
                        log,
                        new StringBuffer("Succeed in importing the style by User(")
                                .append(usersession.getUserName())
                                .append(") in admincenter at ")
                                .append(currentDate).toString(), 
                                "Add",
                        usersession.getUserName(), 
                        usersession.getUserIP());
                // The new style's ID is one past the value getCurrentID returns; for example, 4
                // gives 5. This ID is passed to addStyle together with the SQL text.
                int newStyleID = StyleDAO.getInstance().getCurrentID() + 1;
                StyleProxy.addStyle(sql.toString(), newStyleID);
                // The style cache is reset after the insert, as it is after a delete.
                StyleCache.getInstance().reset();
            }
        } else if (action.equals("export")) {
            // 导出SQL
            int styleID= ParameterUtils.getInt(request,"styleID");
            // Export builds an INSERT statement from the stored style and shows it on the "export"
            // page. If no style has that ID, it adds a not-exist error instead.
            style = StyleProxy.getStyle(styleID);
            // The id is left as a ? placeholder and the title is a fixed text, so the output
            // starts with "insert into style" as the import branch requires. The import branch
            // supplies its own new ID to addStyle.
            if (style != null) {
                sql=new StringBuffer();
                sql.append("insert into style ");
                // The 44 column names must stay in the same order as the id placeholder, the title
                // and the 42 getter values appended below. Adding or moving a column means
                // changing both lists together.
                sql.append("(id,title,adminglow,adminnamecolor,backgroundcolor,backgroundpic,banglow,catback, ");
                sql.append("catbackpic,catfontcolor,fontcolormisc,fonthighlight, ");
                sql.append("forumcolorone,forumcolortwo,forumcolorthree,forumfontcolor,lastpostfontcolor, ");
                sql.append("memglow,menubackground,menubackpic,menufontcolor,miscbackone, ");
                sql.append("miscbacktwo,otherbackpic,otherbackpic1,postcolorone,postcolortwo, ");
                sql.append("posternamecolor,postfontcolorone,postfontcolortwo, ");
                sql.append("scbarrowcolor,scbdarkcolor,scbfacecolor,scbhighlightcolor,scblightcolor,scbshadowcolor, ");
                sql.append("smoglow, smonamecolor,tablebordercolor,tablewidth,teamglow,teamnamecolor, ");
                sql.append("titlecolor,titlefontcolor) ");
                sql.append("values (?,'Please rename the name of style','");
                // Each value is wrapped in single quotes: the text before it opens the quote, and
                // the "','" appended after it closes that quote and opens the next. The last value
                // closes with "');".
                sql.append(style.getAdminGlow()).append("','");
                sql.append(style.getAdminNameColor()).append("','");
                sql.append(style.getBackGroundColor()).append("','");
                sql.append(style.getBackGroundPic()).append("','");
                sql.append(style.getBanGlow()).append("','");
                sql.append(style.getCatBack()).append("', '");
                sql.append(style.getCatBackPic()).append("','");
                sql.append(style.getCatFontColor()).append("','");
                sql.append(style.getFontColorMisc()).append("','");
                sql.append(style.getFontHighLight()).append("', '");
                sql.append(style.getForumColorOne()).append("','");
                sql.append(style.getForumColorTwo()).append("','");
                sql.append(style.getForumColorThree()).append("','");
                sql.append(style.getForumFontColor()).append("','");
                sql.append(style.getLastPostFontColor()).append("','");
                sql.append(style.getMemGlow()).append("','");
                sql.append(style.getMenuBackGround()).append("','");
                sql.append(style.getMenuBackPic()).append("','");
                sql.append(style.getMenuFontColor()).append("','");
                sql.append(style.getMiscBackOne()).append("', '");
                sql.append(style.getMiscBackTwo()).append("','");
                sql.append(style.getOtherBackPic()).append("','");
                sql.append(style.getOtherBackPic1()).append("','");
                sql.append(style.getPostColorOne()).append("','");
                sql.append(style.getPostColorTwo()).append("', '");
                sql.append(style.getPosterNameColor()).append("','");
                sql.append(style.getPostFontColorOne()).append("','");
                sql.append(style.getPostFontColorTwo()).append("','");
                sql.append(style.getScbArrowColor()).append("','");
                sql.append(style.getScbDarkColor()).append("','");
                sql.append(style.getScbFaceColor()).append("','");
                sql.append(style.getScbHighLightColor()).append("','");
                sql.append(style.getScbLightColor()).append("','");
                sql.append(style.getScbShadowColor()).append("','");
                sql.append(style.getSmoGlow()).append("', '");
                sql.append(style.getSmoNameColor()).append("','");
                sql.append(style.getTableBorderColor()).append("','");
                sql.append(style.getTableWidth()).append("','");
                sql.append(style.getTeamGlow()).append("','");
                sql.append(style.getTeamNameColor()).append("','");
                sql.append(style.getTitleColor()).append("','");
                sql.append(style.getTitleFontColor()).append("');");
                // The statement goes to the page as the request attribute "sql", and the branch
                // forwards directly, skipping the final error check.
                RequestUtils.setAttribute(request,"sql",sql.toString());
                sql=null;
                return mapping.findForward("export");
            } else {
                // A missing style only records an error here; the final check then forwards to
                // "adminFailed".
                errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
            }

        } else if (action.equals("delete")) {
            // 删除指定风格
            int styleID = ParameterUtils.getInt(request, "styleID");
            // Style 1 is the default that the edit branch writes to and falls back to, so it
            // cannot be deleted; asking to delete it produces an error instead.
            if (styleID == 1) {
                errors.add("jsp.admincenter.set.cantdelstyle", new ActionMessage("jsp.admincenter.set.cantdelstyle"));
            } else {
                EvleTorLogger.warn(
                        log,
                        new StringBuffer("Succeed in deleteing the style(")
                                .append(styleID)
                                .append(") by User(")
                                .append(usersession.getUserName())
                                .append(") in admincenter at ")
                                .append(currentDate).toString(), 
                        "Delete",
                        usersession.getUserName(), 
                        usersession.getUserIP());
                // The delete is logged before StyleProxy.deleteStyle runs, and the style cache is
                // reset afterwards.
                StyleProxy.deleteStyle(styleID);
                StyleCache.getInstance().reset();
            }
        }
        // Errors from import validation, a missing export style or the refused delete end here at
        // "adminFailed". A successful edit, import or delete, or an action value matching no
        // branch, reaches "adminSuccess".
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }
        return mapping.findForward("adminSuccess");
    }
}
