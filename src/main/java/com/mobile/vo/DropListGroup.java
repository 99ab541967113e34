/*
 * A named group of filter options: an id, a name, a nameCN and a list of CompanyTypeInfo. The list
 * is stored and returned by reference, so changes made through getList show in the group, and it
 * is null until set.
 */
package com.mobile.vo;

import java.util.List;

/**
 * 筛选条件分组
 */
public class DropListGroup {
    private String id;
    private String name;
    private String nameCN;
    private List<CompanyTypeInfo> list;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public List<CompanyTypeInfo> getList() {
        return list;
    }

    public void setList(List<CompanyTypeInfo> list) {
        this.list = list;
    }
}
