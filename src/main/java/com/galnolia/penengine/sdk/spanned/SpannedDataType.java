/*
 * Lists the kinds of spanned item, each tied to a fixed, non-consecutive short code held in value
 * rather than given by ordinal().
 */
package com.galnolia.penengine.sdk.spanned;

/****
 * 插图数据类型
 */
public enum  SpannedDataType {
    /****
     * 未知,不存在
     */
    UNKNOWN((short) 0),

    /****
     * 曲线
     */
    CURVE((short) 1),

    /****
     * 图片
     */
    IMAGE((short) 7),

    /****
     * 文本
     */
    TEXT((short) 11),

    /****
     * 语音
     */
    AUDIO((short) 17),

    /****
     * 便签
     */
    NOTE((short) 21),
    /**
     * 画片
     */
    IMAGE_PAINT((short) 27);

    public final short value;

    SpannedDataType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
