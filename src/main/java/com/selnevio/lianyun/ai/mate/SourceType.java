/*
 * Identifies who sent a message (me, the AI or service), each backed by a string equal to its
 * constant name.
 */
package com.selnevio.lianyun.ai.mate;

public enum SourceType {
    ME("ME"),//我
    AI("AI"),//AI助手
    SERVICE("SERVICE");//客服
    private final String name;

    SourceType(String name) {
        this.name = name;
    }

    /**
     * Exact string comparison, and a null argument yields false.
     */
    public boolean match(String name) {
        return this.name.equals(name);
    }

    public String getName() {
        return name;
    }
}
