/*
 * JSP tag handler with a styleID attribute that skips its body and, in doEndTag, borrows a
 * connection from DBConnectManager only when styleID is 0, printing and closing it. Error-level
 * logging tracks the attribute's value across the set and end calls.
 */
package net.evletor.test;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestTag extends TagSupport {

	// --------------------------------------------------Class Variable
	// Definaions
	private static Log log = LogFactory.getLog(TestTag.class);

	// --------------------------------------------------Servlet Render
	// Declaration
	private int styleID;

	// --------------------------------------------------Servlet Render
	// Definaions
	public int getStyleID() {
		return this.styleID;
	}

	/**
	 * Logs the incoming value and the previous field value before assigning, so both appear side
	 * by side.
	 */
	public void setStyleID(int styleID) {
		log.error(new StringBuffer("styleID0: ").append(styleID).toString());
		log.error(new StringBuffer("styleID1: ").append(this.styleID)
				.toString());
		this.styleID = styleID;
	}

	// --------------------------------------------------Implements
	// Method
	// Definaions
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		DBConnect dbc = null;
		// styleID defaults to 0 when the attribute is never set, so that case also borrows a
		// connection; any other value leaves dbc null and prints null.
		if (styleID == 0) {
			dbc = DBConnectManager.getInstance().getDBConnect();
		}
		
		System.out.println(dbc);
		if (dbc != null) {
			dbc.close();
		}

		log.error(new StringBuffer("styleID2: ").append(styleID).toString());
		try {
			HttpServletRequest request = (HttpServletRequest) super.pageContext
					.getRequest();
			JspWriter out = super.pageContext.getOut();
		} catch (Exception ioex) {
			log
					.error(new StringBuffer(
							"Error occurs when do method int doEndTag() in TestTag.class:\n")
							.append(ioex.toString()).toString());
		}
		return 0;
	}
}
