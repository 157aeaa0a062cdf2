/*
 * Serves files from the configured upload directory through Struts' DownloadAction. getStreamInfo
 * picks a path from the session and request parameters, sets an attachment header naming the file,
 * and returns a file-backed stream. When that path does not exist, it instead returns a short
 * in-memory text message through ByteArrayStreamInfo. The base class then writes whichever stream
 * is returned to the response with the octet-stream content type.
 */
package net.evletor.upload.action;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

public class DownloadAttachmentAction extends DownloadAction
{
    /* (non-Javadoc)
     * @see org.apache.struts.actions.DownloadAction#getStreamInfo(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String filePath = null;
        String contentType = "application/octet-stream";
        
        UserSession userSession = (UserSession) SessionUtils.getAttribute(request,
                "userBean");
        
        // No Content-disposition header is set on this branch.
        if (userSession == null)
        {
            // Users without a session only get the readme file
            filePath = (new StringBuffer(String.valueOf(PropertiesCache.getInstance().getUploadFileDirectory()))).append("/readme.txt").toString();
        }
        else
        {
            String fileName = null;
            
            int postID = ParameterUtils.getInt(request, "postID");
            
            // Any positive postID discards the request's fileName, which then falls back to
            // readme.txt below. Zero or a negative value reads fileName from the request instead.
            if (postID > 0)
            {  
                fileName = null;
            }
            else
            {
                fileName = ParameterUtils.getString(request, "fileName");
            }
            
            // Names containing ".." anywhere, such as "../conf" or "a..b", are replaced by
            // readme.txt, as is a missing name.
            if (fileName == null || fileName.indexOf("..") != -1)
            {
                fileName = "readme.txt";
            }
            
            filePath = (new StringBuffer(String.valueOf(PropertiesCache.getInstance().getUploadFileDirectory()))).append("/").append(fileName).toString();
            
            // Only the part after the last slash goes into the header, so "docs/a.txt" becomes
            // "a.txt". For "/a.txt" the index is 0, which fails the check, so the name is sent
            // unchanged.
            int index = fileName.lastIndexOf("/");
            
            if (index > 0)
            {
                fileName = fileName.substring(index + 1);
            }
            
            response.setHeader("Content-disposition",
                    (new StringBuffer("attachment; filename=")).append(fileName).toString());
        }
        
        File file = new File(filePath);
        
        // A missing file yields a plain message body rather than an error status. It is still sent
        // as octet-stream and, for session users, under the attachment name.
        if (!file.exists())
        {
            return new ByteArrayStreamInfo(contentType, "The file you request does not exist.");
        }

        return new FileStreamInfo(contentType, file);
    }

    /**
     * Holds an in-memory StreamInfo for short replies. The String constructor encodes its text
     * with the platform default charset.
     */
    protected class ByteArrayStreamInfo implements StreamInfo
    {
        protected String contentType;
        
        protected byte[] bytes;
    
        public ByteArrayStreamInfo(String contentType, byte[] bytes)
        {
            this.contentType = contentType;
            this.bytes = bytes;
        }
        
        public ByteArrayStreamInfo(String contentType, String text)
        {
            this.contentType = contentType;
            
            this.bytes = text.getBytes();
        }
        
        public String getContentType()
        {
            return this.contentType;
        }
        
        public InputStream getInputStream() throws IOException
        {
            // Each call returns a fresh stream over the same array, so the content can be read
            // more than once.
            return new ByteArrayInputStream(this.bytes);
        }
    }
}
