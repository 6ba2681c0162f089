/*
 * Generic response envelope holding a result code, a message and a typed payload; it has getters
 * only.
 */
package com.selnevex.forum.entity;

/**
 * 服务端的通用返回：ret 为 0 表示成功，text 为提示文字，data 为数据
 */
public class BaseEntity<T> {
    private int ret;
    private String text;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public T getData() {
        return data;
    }
}
