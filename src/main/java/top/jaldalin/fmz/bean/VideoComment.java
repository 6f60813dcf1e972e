/*
 * Read-only record of one comment: userlogo, username, content, a long create_time and an int
 * liked; fields never filled stay null or 0.
 */
package top.jaldalin.fmz.bean;

public class VideoComment {
    private String userlogo;
    private String username;
    private String content;
    private long create_time;
    private int liked;

    public String getUserlogo() { return userlogo; }

    public String getUsername() { return username; }

    public String getContent() { return content; }

    public long getCreate_time() { return create_time; }

    public int getLiked() { return liked; }
}
