/*
 * Fields are filled from JSON by matching key names, so the three private names must match the
 * reply's keys; with no setters, values only come from that parse.
 */
package ir.gardavex.downloadsho.Models;

/**
 * One commercial from commercialsList.php, read by Gson: comURL is its image or video, comLinkTo
 * the page its detail button opens.
 */
public class CommercialsModel {
    private String title;
    private String comURL;
    private String comLinkTo;

    public String getTitle() {
        return title;
    }

    public String getComURL() {
        return comURL;
    }

    public String getComLinkTo() {
        return comLinkTo;
    }
}
