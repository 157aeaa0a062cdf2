/*
 * Struts form bean carrying the style ID submitted to SetCookieAction; Struts fills it before
 * execute runs.
 */
package net.evletor.session.form;

import org.apache.struts.action.ActionForm;


public class SetCookieForm extends ActionForm {

    private int styleID;

    public int getStyleID() {

        return styleID;
    }

    public void setStyleID(int styleID) {

        this.styleID = styleID;
    }

}
