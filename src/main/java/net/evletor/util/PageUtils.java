/*
 * Computes paging figures for count items shown numPerPage per page and, when given a request and
 * a link, builds an HTML pager bar. Each constructor stores its inputs and runs processCount,
 * which derives the page total, clamps the requested page and works out the item range. The
 * five-argument constructor then runs processPageInfo, which reads those results to render first,
 * previous, numbered, next and last links. The list and forumID fields are only carried through
 * setters and getters and play no part in the calculation.
 */
package net.evletor.util;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页类。<br />
 * 其页面显示的页码最多单页显示10个，最少为单页显示1个。
 */
public class PageUtils {

    private int totalPage;
    /**
     * Requested page number, clamped into 1..totalPage by processCount.
     */
    private int pages;
    private int count;
    private int numPerPage;
    /**
     * 1-based positions of the first and last item on the current page.
     */
    private int from;
    private int to;
    /**
     * Zero-based offset, always from minus 1.
     */
    private int sqlFrom;
    /**
     * A row count equal to numPerPage, not an end position.
     */
    private int sqlTo;
    private int forumID;
    /**
     * Stays null unless the five-argument constructor built it.
     */
    private String pageInfo;
    private List list;

    public PageUtils() {
    }

    /**
     * numPerPage must be non-zero, otherwise processCount divides by zero and throws
     * ArithmeticException.
     */
    public PageUtils(int count, int pages, int numPerPage) {
        this.pages = pages;
        this.count = count;
        this.numPerPage = numPerPage;
        processCount();
    }

    public PageUtils(int count, int pages, int numPerPage, HttpServletRequest request, String link) {
        this.pages = pages;
        this.count = count;
        this.numPerPage = numPerPage;
        processCount();
        // Adds "?" or "&" so that "pages=N" can be appended directly: "list.do" becomes "list.do?"
        // and "list.do?a=1" becomes "list.do?a=1&".
        link += (link.indexOf("?") == -1) ? "?" : "&";
        processPageInfo(request, link);
    }

    private void processCount() {
        // Ceiling division: count 25 with 10 per page gives 3 pages; count 20 gives 2.
        this.totalPage = (count % numPerPage == 0) ? count / numPerPage : count / numPerPage + 1;
        // With count 0 there is still one page, so the clamp below always has a valid range.
        if (totalPage == 0) {
            totalPage = 1;
        }
        if (pages > totalPage) {
            this.pages = totalPage;
        } else if (pages < 1) {
            this.pages = 1;
        }
        // Uses the clamped page: count 25, 10 per page, page 3 gives from 21 and to 25; page 2
        // gives from 11 and to 20.
        this.from = (pages - 1) * numPerPage + 1;
        if (totalPage == pages) {
            this.to = count;
        } else if (count != 0) {
            this.to = from + numPerPage - 1;
        }
        this.sqlFrom = from - 1;
        this.sqlTo = numPerPage;
    }

    private void processPageInfo(HttpServletRequest request, String link) {
        StringBuffer sb = new StringBuffer();
        // The request locale is passed to every message lookup, so labels and alt texts follow the
        // client's language.
        Locale locale = request.getLocale();
        sb.append("<table class=tableNoBgStyle border=0 width=100%><tr><td>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.pages.pageinfo",
            String.valueOf(totalPage), String.valueOf(count), String.valueOf(pages)));
        if (totalPage > 1) {
            sb.append("&nbsp;&nbsp;&nbsp;");
            sb.append("<a href='").append(link).append("pages=1'>")
                .append("<IMG alt='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.firstpage"))
                .append("' border=0 src=evletor/images/first.gif width=11 height=10></a>");
            // On page 1 the previous link points back to page 1 itself.
            sb.append("<a href='").append(link).append("pages=")
                .append((pages < 2) ? pages : pages - 1).append("'>")
                .append("<IMG alt='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.previouspage"))
                .append("' border=0 src=evletor/images/previous.gif width=11 height=10></A>&nbsp;[ ");

            // At most 10 page numbers are shown. With 20 pages, page 3 shows 1..10, page 8 shows
            // 4..13 and page 17 shows 11..20. With 8 pages, any page shows 1..8.
            int pagesFrom = 1;
            int pagesTo = totalPage;
            if (pages <= 5 && totalPage - pages > 5) {
                pagesTo = (totalPage >= 10) ? 10 : totalPage;
            } else if (pages > 5 && totalPage - pages > 5) {
                pagesFrom = pages - 4;
                pagesTo = pages + 5;
            } else if (pages > 5 && totalPage - pages <= 5) {
                pagesFrom = (totalPage >= 10) ? totalPage - 9 : 1;
            }
            // The arrow jumps to the first number of the window, not one window back.
            if (pagesFrom != 1) {
                sb.append("<a href='").append(link).append("pages=").append(pagesFrom)
                    .append("' title='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.turnpageup"))
                    .append("'>").append(Constants.MESSAGE.getMessage(locale, "common.evletor.previousarrow"))
                    .append("</a>");
            }
            for (int i = pagesFrom; i <= pagesTo; i++) {
                if (i == pages) {
                    // The current page is printed bold with no link.
                    sb.append(" <b style='font-size:10pt'>").append(i).append("</b> ");
                } else {
                    sb.append(" <a href='").append(link).append("pages=").append(i)
                        .append("'>").append(i).append("</a> ");
                }
            }
            // The arrow jumps to the last number of the window.
            if (pagesTo != totalPage) {
                sb.append("<a href='").append(link).append("pages=").append(pagesTo)
                    .append("' title='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.turnpagedown"))
                    .append("'>").append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow"))
                    .append("</a>");
            }
            // On the last page the next link points to that same page.
            sb.append(" ]&nbsp;<a href='").append(link).append("pages=")
                .append((pages > totalPage - 1) ? totalPage : pages + 1).append("'>")
                .append("<IMG alt='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.nextpage"))
                .append("' border=0 src=evletor/images/next.gif width=11 height=10></a>");
            sb.append("<A href='").append(link).append("pages=").append(totalPage).append("'>")
                .append("<IMG alt='").append(Constants.MESSAGE.getMessage(locale, "common.evletor.lastpage"))
                .append("' border=0 src=evletor/images/last.gif width=11 height=10></a>");
        }
        sb.append("</td></tr></table>");
        pageInfo = sb.toString();
        sb = null;
    }

    public int getCount() {
        return count;
    }

    public int getPages() {
        return pages;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getSqlFrom() {
        return sqlFrom;
    }

    public int getSqlTo() {
        return sqlTo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public int getForumID() {
        return forumID;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

}
