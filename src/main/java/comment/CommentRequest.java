/*
 * One request type serves two calls. A null content asks for page number page of gid's comments,
 * and any other content posts that comment. Both answers are parsed as a CommentList.
 */
package comment;

import org.json.JSONObject;

import nt.RequestTask;

/** Loads one page of a book's comments, or posts a comment (the answer then holds the posted one). */
public class CommentRequest extends RequestTask {
    final long gid;
    final int page;
    final String user;
    final String content;

    public CommentRequest(long gid, int page, String user, String content) {
        this.gid = gid;
        this.page = page;
        this.user = user;
        this.content = content;
    }

    @Override
    protected String path() {
        // content alone picks the call. For example, gid 7, page 2 and null content give
        // "/comment/list?gid=7&page=2", and page is ignored when posting.
        return content == null ? "/comment/list?gid=" + gid + "&page=" + page : "/comment/post";
    }

    @Override
    protected String postBody() {
        // user and content go through enc, while gid is a number and goes in as is.
        return content == null ? null : "gid=" + gid + "&user=" + enc(user) + "&content=" + enc(content);
    }

    @Override
    protected Object parse(JSONObject json) throws Exception {
        return CommentList.parse(json);
    }
}
