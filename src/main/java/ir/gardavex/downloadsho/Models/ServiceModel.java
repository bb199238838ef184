/*
 * Fields are filled by key name from JSON, and show stays a string so the decision compares text;
 * keys a row lacks, such as linkTo on a hidden row, stay null.
 */
package ir.gardavex.downloadsho.Models;

/**
 * One row of serviceList.php, read by Gson: show "1" opens linkTo, any other value toasts message.
 */
public class ServiceModel {
    private String title;
    private String linkTo;
    private String show;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public String getShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }
}
