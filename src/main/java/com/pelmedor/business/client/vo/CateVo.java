/*
 * Serializable top-level category node with id, name, parent id and parent path, level and sort
 * values, a selection flag and the list of second-level categories beneath it. The accessors come
 * before their fields but are otherwise plain get/set pairs.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 一级类目
 *
 */

public class CateVo implements Serializable {

    /**
     * Fixed serialization version id; changing it makes CateVo data serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5886828509499095416L;

    public int getCurrentLevel() {
        return CurrentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        CurrentLevel = currentLevel;
    }

    private int CurrentLevel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getParentCategoryPath() {
        return ParentCategoryPath;
    }

    public void setParentCategoryPath(String parentCategoryPath) {
        ParentCategoryPath = parentCategoryPath;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public List<MySecondCategory> getSecondCategory() {
        return SecondCategory;
    }

    public void setSecondCategory(List<MySecondCategory> secondCategory) {
        SecondCategory = secondCategory;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    private String Id;

    private String Name;

    private String ParentCategoryPath;

    private String ParentId;

    //二级类目
    private List<MySecondCategory> SecondCategory;

    private int Sort;

    /**
     * Lower-case, unlike the other fields; it starts false and is read through isSelect rather
     * than a get method.
     */
    private boolean isSelect;

}
