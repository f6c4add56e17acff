package model;

/**
 * One cast job: what to play (url, or a local path), how (type: 1 image, 2 video, 3 audio, 5 HLS)
 * and where it came from (source, logged in the launch events).
 */
public class CastRequest {
    public String title;
    public int type;
    public String url;
    public String source;
    /** Kept on the request for readers that take the source as extra. */
    public Object extra;
    /** The media location the Cast player loads. */
    public String path;
    /** DIDL item id; DLNA replaces an empty one with the Base64 of the url. */
    public String id = "";
    public String browserUrl;

    public CastRequest(String title, int type, String url, String source) {
        this.title = title;
        this.type = type;
        this.url = url;
        this.path = url;
        this.source = source;
        this.extra = source;
    }
}
