/*
 * Writes the option elements for a group selector. A first option with value 0, labelled from the
 * message resources, comes ahead of one option per group from GroupProxy in list order. The option
 * whose value equals defaultGroupID is marked selected.
 */
package net.evletor.admincenter.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.group.bean.IGroup;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeGroupTag extends TagSupport {

    private static Log log = LogFactory.getLog(TypeGroupTag.class);

    private int defaultGroupID;

    public int getDefaultGroupID() {
        return defaultGroupID;
    }

    public void setDefaultGroupID(int defaultGroupID) {
        this.defaultGroupID = defaultGroupID;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            Locale locale = req.getLocale();

            StringBuffer sb = new StringBuffer();
            // Value 0 stands for the no-group choice, and it is selected when defaultGroupID is
            // left at its int default of 0.
            sb.append("<option value=0");
            if (defaultGroupID == 0) {
                sb.append(" selected");
            }
            sb.append(">");
            sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.adminnogroup"));
            sb.append("</option>");

            List groupList = GroupProxy.getGroupList();
            IGroup group = null;
            int groupCount = groupList.size();
            int groupID = 0;
            String groupName = null;
            for (int i = 0; i < groupCount; i++) {
                group = (IGroup) groupList.get(i);
                groupID = group.getGroupID();
                groupName = group.getGroupName();
                sb.append("<option value=");
                sb.append(groupID);
                // For defaultGroupID 5, the option with value 5 is selected and the 0 option is
                // not. A nonzero default that matches no group leaves nothing selected. A group
                // whose own ID is 0 would be selected along with the first option.
                if (groupID == defaultGroupID) {
                    sb.append(" selected");
                }
                sb.append(">");
                sb.append(groupName);
                sb.append("</option>");
            }
            JspWriter out = pageContext.getOut();
            // Options are written in one println; an empty group list still outputs the value 0
            // option.
            out.println(sb);
            sb = null;
        }
        catch (IOException ioex) {
            // Only IOException from the writer is caught and logged; errors from GroupProxy
            // propagate.
            log.error(new StringBuffer().append("Error occurs when do method int doEndTag() in TypeGroupTag.class:\n").
                      append(ioex.toString()).
                      toString());
        }
        return EVAL_PAGE;
    }
}
