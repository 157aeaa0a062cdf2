/*
 * Renders the board advertising area as HTML when the custom JSP tag ends. The output is a one-row
 * top banner table followed by optional script blocks for a floating ad and for left and right
 * side ads. All ad settings come from the AdCache singleton, and the top banner also reads the
 * board logo from the request attribute "publicStyleBean". doStartTag skips any tag body. doEndTag
 * builds the whole markup in one buffer before writing it, so an exception raised while building
 * means nothing is written. The rest of the page is still evaluated.
 */
package net.evletor.common.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.ad.cache.AdCache;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.session.util.RequestUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeAdTag extends TagSupport{
	
	private static Log log = LogFactory.getLog(TypeAdTag.class);		
	
	@Override
	public int doStartTag() throws JspException {
		// The tag body is never evaluated, so all output comes from doEndTag.
		return SKIP_BODY;
	}

	/**
	 * Reads AdCache once per call and appends the top banner, then each side block whose position
	 * string is non-empty. It writes the buffer and returns EVAL_PAGE whether or not building
	 * succeeded.
	 */
	public int doEndTag() throws JspException{
		try{
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			AdCache board =  AdCache.getInstance();
			StringBuffer sbfBoardAd = new StringBuffer();
			sbfBoardAd.append("<TABLE width=100% cellSpacing=0 cellPadding=0 border=0>");
				sbfBoardAd.append("<TR>");
				// In background mode the top position is used as the cell's background image,
				// sized only by the top height. The cell has no logo and no content; otherwise a
				// logo cell and a content cell are emitted.
				if(board.isTopBgGround()){
					sbfBoardAd.append("<TD align=left height=");
					sbfBoardAd.append(board.getTopHeight());
					sbfBoardAd.append(" background="+board.getTopPosition()+">");					
					sbfBoardAd.append("</TD>");
				}
				else{
					sbfBoardAd.append("<TD align=left width=10>");
					sbfBoardAd.append("<img src='evletor/images/");
					// The attribute is cast to IPublicStyle, so an attribute of another type
					// throws ClassCastException. The catch below swallows it and no markup is
					// written.
					sbfBoardAd.append(((IPublicStyle)RequestUtils.getAttribute(request, "publicStyleBean")).getBoardLogo());
					sbfBoardAd.append("' border=0>");
					sbfBoardAd.append("</TD>");
					sbfBoardAd.append("<TD align=left>");
					// An empty top position leaves the content cell empty, so only the logo shows.
					if(board.getTopPosition().length()>0){
						// The embed branch always writes width and height, even when they are
						// zero. The image branch writes them only when they are positive.
						if(board.isTopSwf()){
							sbfBoardAd.append("<embed src='");
							sbfBoardAd.append(board.getTopPosition());
							sbfBoardAd.append("' quality='high' pluginspage='http://www.macromedia.com/go/getflashplayer' ");
							sbfBoardAd.append("type='application/x-shockwave-flash' width=");
							sbfBoardAd.append(board.getTopWidth());
							sbfBoardAd.append(" height=");
							sbfBoardAd.append(board.getTopHeight());
							sbfBoardAd.append("></embed>");
						}
						else{
							// The anchor opens only for a non-empty link, and the matching check
							// after the image closes it, which keeps the tags balanced.
							if(board.getTopLink().length()>0){
								sbfBoardAd.append("<a href='");
								sbfBoardAd.append(board.getTopLink());
								sbfBoardAd.append("' target=_blank>");
							}							
							sbfBoardAd.append("<img src='");
							sbfBoardAd.append(board.getTopPosition());
							sbfBoardAd.append("' border=0");
							// Non-positive sizes are omitted so the browser uses the image's
							// natural size. For example, width 468 and height 0 produce only "
							// width=468".
							if(board.getTopWidth()>0){
								sbfBoardAd.append(" width=");
								sbfBoardAd.append(board.getTopWidth());
							}														
							if(board.getTopHeight()>0){
								sbfBoardAd.append(" height=");
								sbfBoardAd.append(board.getTopHeight());
							}														
							sbfBoardAd.append(">");
							if(board.getTopLink().length()>0){
								sbfBoardAd.append("</a>");
							}
						}											
					}		
					sbfBoardAd.append("</TD>");
				}
				sbfBoardAd.append("</TR>");
			sbfBoardAd.append("</TABLE>");
			
			//FLOAT
			if(board.getFloatPosition().length()>0){
				// The values become JavaScript globals declared before the external script tag.
				// Because scripts run in document order, they already exist when boardad.js runs.
				sbfBoardAd.append("<script>");
				sbfBoardAd.append("var mvtLight='");
				sbfBoardAd.append(board.getFloatPosition());
				sbfBoardAd.append("';");
				// mvtLength is computed in the browser from the emitted string, not on the server.
				sbfBoardAd.append("var mvtLength=mvtLight.length;");
				sbfBoardAd.append("var mvtWidth=");
				sbfBoardAd.append(board.getFloatWidth());
				sbfBoardAd.append(";");
				sbfBoardAd.append("var mvtHeight=");
				sbfBoardAd.append(board.getFloatHeight());
				sbfBoardAd.append(";");
				sbfBoardAd.append("var mvtLink='");
				sbfBoardAd.append(board.getFloatLink());
				sbfBoardAd.append("';");
				sbfBoardAd.append("</script>");
				sbfBoardAd.append("<SCRIPT src='evletor/common/js/boardad.js'></SCRIPT>");
			}
			// Every left-ad value is emitted inside quotes. The boolean from isLeftSwf therefore
			// arrives as the string 'true' or 'false', and width and height arrive as strings such
			// as '120'.
			if(board.getLeftPosition().length()>0){
					sbfBoardAd.append("<script>");
				sbfBoardAd.append("var ad_float_left_src = '");
				sbfBoardAd.append(board.getLeftPosition());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_left_url = '");
				sbfBoardAd.append(board.getLeftLink());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_left_type = '");
				sbfBoardAd.append(board.isLeftSwf());
				sbfBoardAd.append("';");				
				sbfBoardAd.append("var ad_float_left_width = '");
				sbfBoardAd.append(board.getLeftWidth());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_left_height = '");
				sbfBoardAd.append(board.getLeftHeight());
				sbfBoardAd.append("';");
				sbfBoardAd.append("</script>");
				sbfBoardAd.append("<SCRIPT src='evletor/common/js/floatleft_close.js'></SCRIPT>");
			}
			// Mirrors the left block with ad_float_right_ names and floatright_close.js.
			if(board.getRightPosition().length()>0){
				sbfBoardAd.append("<script>");
				sbfBoardAd.append("var ad_float_right_src = '");
				sbfBoardAd.append(board.getRightPosition());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_right_url = '");
				sbfBoardAd.append(board.getRightLink());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_right_type = '");
				sbfBoardAd.append(board.isRightSwf());
				sbfBoardAd.append("';");				
				sbfBoardAd.append("var ad_float_right_width = '");
				sbfBoardAd.append(board.getRightWidth());
				sbfBoardAd.append("';");
				sbfBoardAd.append("var ad_float_right_height = '");
				sbfBoardAd.append(board.getRightHeight());
				sbfBoardAd.append("';");
				sbfBoardAd.append("</script>");
				sbfBoardAd.append("<SCRIPT src='evletor/common/js/floatright_close.js'></SCRIPT>");
			}
			
			JspWriter out = this.pageContext.getOut();
			// println writes the buffer's text followed by a line separator.
			out.println(sbfBoardAd);
			sbfBoardAd = null;		
		}
		catch(Exception ex){
			ex.printStackTrace();
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeAdTag.class:\n").append(ex.toString()).toString());
		}
		return EVAL_PAGE;
	}
}
