/*
 * Lists the states of an AI answer, each backed by a string equal to its constant name, which
 * match, getName and toString all use.
 */
package com.selnevio.lianyun.ai.mate;

public enum AIAnswerStatus {
    MAX_LIMIT("MAX_LIMIT"),//最大限制
    SERVICE_BUSY("SERVICE_BUSY"),//服务繁忙
    FINISH("FINISH"),//完成
    LOADING("LOADING");//加载中
    private final String name;

    AIAnswerStatus(String name) {
        this.name = name;
    }

    /**
     * Compares exactly, including case, and a null argument gives false.
     */
    public boolean match(String name) {
        return this.name.equals(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
