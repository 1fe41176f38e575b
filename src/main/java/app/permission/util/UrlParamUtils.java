/*
 * Appends the siteId and userId parameters as given, joining with & when the URL already holds a ?
 * and with ? otherwise; for example "a/b" becomes "a/b?siteId=1&userId=2".
 */
package app.permission.util;

public class UrlParamUtils {

    public static String appendSiteAndUser(String url, String siteId, String userId) {
        String concatUrl;
        if (url.contains("?")) {
            concatUrl = url + "&siteId=" + siteId + "&userId=" + userId;
        } else {
            concatUrl = url + "?siteId=" + siteId + "&userId=" + userId;
        }
        return concatUrl;
    }
}
