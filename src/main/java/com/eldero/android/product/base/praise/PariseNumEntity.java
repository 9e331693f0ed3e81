/*
 * Carries an item's comment count as a string, filled by PariseResponseParser through xUtils'
 * HttpResponse annotation.
 */
package com.eldero.android.product.base.praise;

import org.xutils.http.annotation.HttpResponse;

/**
 * 信息的统计数（评论数）
 */
@HttpResponse(parser = PariseResponseParser.class)
public class PariseNumEntity {

    private String commentnum;

    public String getCommentnum() {
        return commentnum;
    }
}
