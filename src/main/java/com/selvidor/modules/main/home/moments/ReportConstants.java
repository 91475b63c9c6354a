/*
 * Groups string report-type keys and integer report-target codes shared as constants.
 */
package com.selvidor.modules.main.home.moments;

public class ReportConstants {
    public static final String REPORT_TYPE_ABUSE = "abuse";
    public static final String REPORT_TYPE_BUG_FEEDBACK = "bug_feedback";
    public static final String REPORT_TYPE_REPORT_USER = "report_user";
    public static final String REPORT_TYPE_REPORT_MATCH_USER = "report_match_user";
    public static final String REPORT_TYPE_AUDIENCE = "report_AUDIENCE";
    public static final String REPORT_TYPE_ANCHOR = "report_anchor";
    public static final String REPORT_TYPE_HIDE_MOMENT = "hide_moment";

    /**
     * The target codes run from 0 to 3. Nothing here pairs them with the string keys above, so
     * keep any mapping between them consistent by hand.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_AUDIENCE = 2;
    public static final int TYPE_MATCH_USER = 3;
}
