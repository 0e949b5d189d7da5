/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package it.fendanex.mycity.controllers.activities.report;

public class ReportUserActivity {

}
