/*
 * Rewrites the matches of a regular expression in a string using a replacement template, returning
 * the source unchanged when nothing matches or an error occurs. getFilterString only forwards to
 * buildFilter, which compiles the pattern, walks the matches in order and copies the unmatched
 * text between them into the result.
 */
package net.evletor.filter;

import net.evletor.util.StringUtils;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class EvleTorFilter {

    public static String getFilterString(String source, String regexp, String replaceStr, int maxGroups) {
        return buildFilter(source, regexp, replaceStr, maxGroups);
    }

    public static String buildFilter(String source, String regexp, String replaceStr, int i) {
        try {
            PatternCompiler compiler = new Perl5Compiler();
            PatternMatcher matcher = new Perl5Matcher();
            Pattern pattern = compiler.compile(regexp, 17);
            StringBuffer result = new StringBuffer();
            int j = 0;
            PatternMatcherInput input = new PatternMatcherInput(source);
            while (matcher.contains(input, pattern)) {
                String temp = replaceStr;
                MatchResult matchresult = matcher.getMatch();
                int groups = matchresult.groups();
                int k = 0;
                // Tokens $0, $1 and so on in the template are replaced by the matching groups, but
                // only for group numbers below both the caller's limit i and the match's group
                // count, which includes group 0. Example: source "a1b", regexp "(\d)", template
                // "<$1>" and i 2 give "a<1>b".
                for (k = 0; k < i && k < groups; k++) {
                    temp = StringUtils.replaceString(temp, new StringBuffer("$").append(k).toString(), matchresult.group(k));
                }
                result.append(source.substring(j, matchresult.beginOffset(0)));
                result.append(temp);
                j = matchresult.endOffset(0);
                input.setBeginOffset(matchresult.length());
            }
            // j stays 0 when there was no match, so the source comes back as it is; otherwise the
            // text after the last match is appended.
            if (j > 0) {
                result.append(source.substring(j));
                return result.toString();
            } else {
                return source;
            }
        } catch (Exception e) {
            // A failure such as a malformed pattern is only logged, and the fallback return below
            // hands back the unchanged source.
            System.err.println("Error occurs when do method String buildFilter(source,regexp,replaceStr,i) in EvleTorFilter.class:\n" + e.toString());
        }
        return source;
    }
}
