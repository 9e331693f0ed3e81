/*
 * Holds the subscription class response built by SubscribeResponseParser: a flag plus the class
 * list. Each ClassesBean also maps to a row of the local subscribe_classes table through xUtils'
 * database annotations.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 订阅分类（bookcatesdimension.do）：{flag, classes:[{classid, classname, orderid}]}
 */
@HttpResponse(parser = SubscribeResponseParser.class)
public class SubscribeClassifyEntity {

    private String flag;
    private List<ClassesBean> classes;

    public String getFlag() {
        return flag;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    @Table(name = "subscribe_classes")
    public static class ClassesBean {
        @Column(name = "classid", isId = true, autoGen = false)
        private String classid;
        @Column(name = "classname")
        private String classname;
        @Column(name = "orderid")
        private int orderid;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }
    }
}
