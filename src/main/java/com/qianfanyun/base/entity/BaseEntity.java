package com.qianfanyun.base.entity;

/**
 * The forum API's answer: ret 0 is success, text its message, data its content.
 */
public class BaseEntity<T> {
    /**
     * Any non-zero ret goes to ApiCallback.onOtherRet, not to onFail.
     */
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
