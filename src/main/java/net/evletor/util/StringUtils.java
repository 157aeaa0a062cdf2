package net.evletor.util;

import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 字符串工具类: text conversions for storing and showing user input, URL and Base64 coding.
 */
public final class StringUtils {
    private static final Log log = LogFactory.getLog(StringUtils.class);

    private static final Pattern QUOTE_BLOCK = Pattern.compile(
            "\\[quote\\](?:(?!\\[quote\\]).)*?\\[/quote\\]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final String LUCENE_CHARS = "+!(){}[]^\"~*?:\\&|";

    private StringUtils() {
    }

    /**
     * Replaces every occurrence of oldStr in source by newStr (plain text, no regex).
     */
    public static String replaceString(String source, String oldStr, String newStr) {
        if (source == null || oldStr == null || oldStr.length() == 0) {
            return source;
        }
        if (newStr == null) {
            newStr = "";
        }
        StringBuffer sb = new StringBuffer(source.length());
        int from = 0;
        int at;
        while ((at = source.indexOf(oldStr, from)) != -1) {
            sb.append(source.substring(from, at)).append(newStr);
            from = at + oldStr.length();
        }
        return sb.append(source.substring(from)).toString();
    }

    /**
     * Splits source at any of the delimiter characters; empty pieces are left out.
     */
    public static String[] split(String source, String delim) {
        if (source == null) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(source, delim);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    /**
     * Turns the ASCII quote marks " and ' into the full-width quote marks.
     */
    public static String toQuoteMark(String source) {
        return replaceString(replaceString(source, "\"", "\uff02"), "'", "\uff07");
    }

    /**
     * Escapes &amp;, &lt; and &gt; so the text shows as typed in a page.
     */
    public static String toHtml(String source) {
        source = replaceString(source, "&", "&amp;");
        source = replaceString(source, "<", "&lt;");
        return replaceString(source, ">", "&gt;");
    }

    /**
     * Undoes toHtml, giving back the text for an edit box.
     */
    public static String toEdit(String source) {
        source = replaceString(source, "&lt;", "<");
        source = replaceString(source, "&gt;", ">");
        return replaceString(source, "&amp;", "&");
    }

    /**
     * Turns line breaks into &lt;br&gt;.
     */
    public static String toBR(String source) {
        return replaceString(replaceString(source, "\r\n", "\n"), "\n", "<br>");
    }

    /**
     * Removes all whitespace, e.g. from an uploaded file name.
     */
    public static String escapeBlank(String source) {
        StringBuffer sb = new StringBuffer(source.length());
        for (int i = 0; i < source.length(); i++) {
            if (!Character.isWhitespace(source.charAt(i))) {
                sb.append(source.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Removes HTML tags.
     */
    public static String escapeTag(String source) {
        return source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    /**
     * Removes [quote]...[/quote] blocks, nested ones included.
     */
    public static String escapeQuote(String source) {
        if (source == null) {
            return null;
        }
        String last;
        do {
            last = source;
            source = QUOTE_BLOCK.matcher(source).replaceAll("");
        } while (!source.equals(last));
        return source;
    }

    /**
     * Removes the "edited by" notes (message jsp.post.editappend) appended on earlier edits.
     */
    public static String escapeEditSentence(String source) {
        String message = Constants.MESSAGE.getMessage("jsp.post.editappend");
        if (source == null || message == null || message.startsWith("???")) {
            return source;
        }
        StringBuffer regex = new StringBuffer("\n\n");
        String[] parts = message.split("\\{\\d+\\}", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*?");
            }
            regex.append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(regex.toString()).matcher(source).replaceAll("");
    }

    /**
     * Removes the characters that Lucene's query parser treats as operators, except '-'.
     */
    public static String escapeLucene(String source) {
        StringBuffer sb = new StringBuffer(source.length());
        for (int i = 0; i < source.length(); i++) {
            if (LUCENE_CHARS.indexOf(source.charAt(i)) == -1) {
                sb.append(source.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * URL-encodes source in the charset of the urlEncodeKey setting.
     */
    public static String urlEncode(String source) throws EncoderException {
        return new URLCodec(PropertiesCache.getInstance().getUrlEncodeKey()).encode(source);
    }

    /**
     * Like urlEncode, but logs a failure and then returns source unchanged.
     */
    public static String urlEncodeWithoutException(String source) {
        try {
            return urlEncode(source);
        } catch (EncoderException e) {
            log.error(new StringBuffer("Error occurs while encoding ").append(source).append(": ")
                    .append(e.toString()).toString());
            return source;
        }
    }

    /**
     * Decodes a string made by urlEncode.
     */
    public static String urlDecode(String source) throws DecoderException {
        return new URLCodec(PropertiesCache.getInstance().getUrlEncodeKey()).decode(source);
    }

    /**
     * Base64 of the UTF-8 bytes of source; null gives "".
     */
    public static String base64Encode(String source) {
        if (source == null) {
            return "";
        }
        return new String(Constants.BASE64.encode(source.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.US_ASCII);
    }

    /**
     * Reverses base64Encode.
     */
    public static String base64Decode(String source) {
        return new String(Constants.BASE64.decode(source.getBytes(StandardCharsets.US_ASCII)),
                StandardCharsets.UTF_8);
    }

    /**
     * True for the image extensions gif, jpg, jpeg, png and bmp (any case).
     */
    public static boolean isImage(String ext) {
        return ext != null && (ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("jpg")
                || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")
                || ext.equalsIgnoreCase("bmp"));
    }

    /**
     * The client's IP address.
     */
    public static String getIP(HttpServletRequest request) {
        String ip = request.getRemoteAddr();
        return ip == null ? "" : ip;
    }

    /**
     * A string of length random digits in the given radix, e.g. (6, 10) gives six decimal digits.
     */
    public static String getRandomNumber(int length, int radix) {
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(Constants.RANDOM.nextInt(radix), radix));
        }
        return sb.toString();
    }

    /**
     * A one-line plain-text clue of a post's content: codes and tags removed, cut to 20 characters
     * plus an ellipsis.
     */
    public static String getLastPostClue(String content) {
        if (content == null) {
            return "";
        }
        String clue = escapeTag(FilterUtils.getInstance().escapeTagString(content));
        clue = clue.replaceAll("\\s+", " ").trim();
        if (clue.length() > 20) {
            clue = new StringBuffer(clue.substring(0, 20)).append("…").toString();
        }
        return clue;
    }
}
