/*
 * Turns server JSON text into InfoListEntity objects. parserInfo builds one entity for each
 * element of the top-level "resource" array, and each entity holds the InfoEntity items from that
 * element's "resourcetitle" array. parserInfodetail fills a single InfoEntity from one flat
 * object. Both methods read every field with optString or optInt, so an absent key yields the
 * given default ("" or 0, or 1 for "iscomment") instead of an error. Neither method throws: any
 * parse failure is printed and the partly built result is returned.
 */
package com.eldero.android.product.base.infolist.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {
    /**
     * Returns a list that is never null. When the top-level "modecode" key is present and not JSON
     * null, the list holds one entity carrying only "message", and nothing else is read. Otherwise
     * a parse error, including a missing "resource" array, stops the loop, and the resources
     * parsed up to that point are returned, so the caller may get an empty or partial list.
     */
    public List<InfoListEntity> parserInfo(String json) {
        List<InfoListEntity> mlist = new ArrayList<>();
        try {
            JSONObject result = new JSONObject(json);
            if (!result.isNull("modecode")) {
                InfoListEntity infoListEntity = new InfoListEntity();
                infoListEntity.setMessage(result.optString("message", ""));
                mlist.add(infoListEntity);
                return mlist;
            }
            JSONArray reslist = result.optJSONArray("resource");
            for (int i = 0; i < reslist.length(); i++) {
                InfoListEntity infoNewsEntity = new InfoListEntity();
                List<InfoListEntity.InfoEntity> infolist = new ArrayList<>();
                // Each element is re-parsed from its string form, so an element that is not an
                // object throws and ends parsing of the remaining resources.
                JSONObject map = new JSONObject(reslist.get(i).toString());
                String resourceid = map.optString("resourceid", "");
                String resname = map.optString("resname", "");
                // The "flag" value comes from the top-level object, so every resource entity gets
                // the same flag.
                infoNewsEntity.setFlag(result.optString("flag", ""));
                infoNewsEntity.setInfonum(map.optString("infonum", ""));
                // A resource with no "resourcetitle" array is kept with no items.
                JSONArray titlelist = map.optJSONArray("resourcetitle");
                for (int j = 0; titlelist != null && j < titlelist.length(); j++) {
                    InfoListEntity.InfoEntity infoNews = new InfoListEntity.InfoEntity();
                    JSONObject newsinfo = new JSONObject(titlelist.get(j).toString());
                    // Every list item gets the mark "c" and takes the id and name of the resource
                    // that contains it.
                    infoNews.setMark("c");
                    infoNews.setResourceId(resourceid);
                    infoNews.setResName(resname);
                    infoNews.setInfoId(newsinfo.optString("titleid", ""));
                    infoNews.setInfotitle(newsinfo.optString("titletext", ""));
                    // replaceAll removes every space character, e.g. "a b c" becomes "abc"; other
                    // whitespace such as tabs is kept.
                    infoNews.setTitleSubtext(newsinfo.optString("titlesubtext", "").replaceAll(" ", ""));
                    infoNews.setTime(newsinfo.optString("time", ""));
                    infoNews.setSource(newsinfo.optString("source", ""));
                    infoNews.setOrderId(newsinfo.optInt("orderid", 0));
                    // Each "_source" in the image URL is rewritten to "_middle", e.g.
                    // "x_source.jpg" becomes "x_middle.jpg"; a URL without it passes through
                    // unchanged.
                    infoNews.setImageurl(newsinfo.optString("imageurl", "").replaceAll("_source", "_middle"));
                    infoNews.setUrl(newsinfo.optString("url", ""));
                    infoNews.setTopId(newsinfo.optInt("topid", 0));
                    infoNews.setPoiLocation(newsinfo.optString("poilocation", ""));
                    infoNews.setPoitype(newsinfo.optString("poitype", ""));
                    infoNews.setAddress(newsinfo.optString("address", ""));
                    infoNews.setInfoType(newsinfo.optString("infotype", ""));
                    infoNews.setListType(newsinfo.optString("listtype", ""));
                    infoNews.setZtid(newsinfo.optString("ztid", ""));
                    infoNews.setZname(newsinfo.optString("zname", ""));
                    infoNews.setCommentcount(newsinfo.optInt("commentcount", 0));
                    // A missing "iscomment" defaults to 1, unlike the other numeric fields, which
                    // default to 0.
                    infoNews.setIscomment(newsinfo.optInt("iscomment", 1));
                    infoNews.setAudiotime(newsinfo.optString("audiotime", ""));
                    infoNews.setAudiourl(newsinfo.optString("audiourl", ""));
                    //标签
                    infoNews.setTagname(newsinfo.optString("tagname", ""));
                    infoNews.setTagcolor(newsinfo.optString("tagcolor", ""));
                    infolist.add(infoNews);
                }
                infoNewsEntity.setInfo(infolist);
                mlist.add(infoNewsEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * Fills one InfoEntity from a flat object whose keys match those of the list items, plus
     * "subtitle". Unlike parserInfo, it sets no mark and keeps the image URL as sent. On malformed
     * input the returned entity is never null, but it holds only the fields whose setters ran
     * before the failure.
     */
    public InfoListEntity.InfoEntity parserInfodetail(String json) {
        InfoListEntity.InfoEntity infoNews = new InfoListEntity.InfoEntity();
        try {
            JSONObject newsinfo = new JSONObject(json);
            infoNews.setResourceId(newsinfo.optString("resourceid", ""));
            infoNews.setResName(newsinfo.optString("resname", ""));
            infoNews.setInfoId(newsinfo.optString("titleid", ""));
            infoNews.setInfotitle(newsinfo.optString("titletext", ""));
            infoNews.setTitleSubtext(newsinfo.optString("titlesubtext", "").replaceAll(" ", ""));
            infoNews.setSubTilte(newsinfo.optString("subtitle", ""));
            infoNews.setTime(newsinfo.optString("time", ""));
            infoNews.setSource(newsinfo.optString("source", ""));
            infoNews.setOrderId(newsinfo.optInt("orderid", 0));
            infoNews.setImageurl(newsinfo.optString("imageurl", ""));
            infoNews.setUrl(newsinfo.optString("url", ""));
            infoNews.setTopId(newsinfo.optInt("topid", 0));
            infoNews.setPoiLocation(newsinfo.optString("poilocation", ""));
            infoNews.setPoitype(newsinfo.optString("poitype", ""));
            infoNews.setAddress(newsinfo.optString("address", ""));
            infoNews.setInfoType(newsinfo.optString("infotype", ""));
            infoNews.setListType(newsinfo.optString("listtype", ""));
            infoNews.setZtid(newsinfo.optString("ztid", ""));
            infoNews.setZname(newsinfo.optString("zname", ""));
            infoNews.setCommentcount(newsinfo.optInt("commentcount", 0));
            infoNews.setIscomment(newsinfo.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoNews;
    }
}
