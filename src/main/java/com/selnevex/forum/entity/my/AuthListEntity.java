/*
 * One authentication entry made of a group id, a name and an is_show flag; only is_show can be
 * changed after parsing.
 */
package com.selnevex.forum.entity.my;

public class AuthListEntity {
    private int group_id;
    private String name;
    private int is_show;

    public int getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
