package app.theme.callbacks;

/**
 * The theme server. The host is a placeholder of the reserved example domain; tests and the
 * README's start command reach the stand-in of stubs/ through the JVM's proxy setting.
 */
public class ServerUrls {
    public static final String BASE_URL = "http://themes.example.com/api";

    public static String themes(int postId, int page) {
        // page counts from 0. Example: themes(101, 2) ends in "/themes?postid=101&page=2".
        return BASE_URL + "/themes?postid=" + postId + "&page=" + page;
    }
}
