/*
 * Turns the comment-list JSON reply into a CommentEntity for xUtils by copying each element of the
 * infolist array into an InfolistBean. parse ignores the requested type and always delegates to
 * parserCommentList. checkResponse accepts every response.
 */
package com.eldero.android.product.base.comment.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class CommentResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public CommentEntity parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return parserCommentList(result);
    }

    // 解析获取到的json
    public CommentEntity parserCommentList(String result) {
        CommentEntity commentEntity = new CommentEntity();
        try {
            ArrayList<CommentEntity.InfolistBean> list = new ArrayList<>();
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.optJSONArray("infolist");
            // A reply without infolist yields an entity with an empty list.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    CommentEntity.InfolistBean entity = new CommentEntity.InfolistBean();
                    // Missing keys become "", so {"commentid":"7"} gives a bean whose id is "7"
                    // and whose other fields are all empty.
                    entity.setCommentid(jsonObj.optString("commentid",""));
                    entity.setClienttype(jsonObj.optString("clienttype", ""));
                    entity.setContext(jsonObj.optString("context",""));
                    entity.setInfotime(jsonObj.optString("infotime", ""));
                    entity.setAddress(jsonObj.optString("address", ""));
                    entity.setNameimage(jsonObj.optString("nameimage", ""));
                    entity.setName(jsonObj.optString("name",""));
                    entity.setGoodnum(jsonObj.optString("goodnum",""));
                    entity.setIsgood(jsonObj.optString("isgood",""));
                    list.add(entity);
                }
            }
            // The list is set only after the whole array has been read, so a malformed element
            // throws first and the entity is returned without any of the partly built list.
            commentEntity.setInfolist(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentEntity;
    }
}
