/*
 * Wraps a single int, rabbitContent. The only constructor requires that value, and there is no
 * no-argument constructor.
 */
package com.symevik.keepmemo.bean;

public class RabbitBean{
    public RabbitBean(int rabbitContent){
        this.rabbitContent =rabbitContent;
    }
    public int rabbitContent;
    public int getRabbitContent() {
        return rabbitContent;
    }

    public void setRabbitContent(int rabbitContent) {
        this.rabbitContent = rabbitContent;
    }
}
