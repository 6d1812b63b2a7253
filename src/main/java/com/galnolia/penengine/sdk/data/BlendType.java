package com.galnolia.penengine.sdk.data;

/**
 * Codes are stored as ints in BlendParams; order and values must not change. Entries 25 to 29
 * compute as normal blending.
 */
public enum BlendType {
    /**
     * 正常混染
     */
    BT_BLEND_Normal(0),
    /**
     * 正片叠底
     */
    BT_BLEND_Multiply(1),
    /**
     * 变暗
     */
    BT_BLEND_Darken(2),
    /**
     * 颜色加深
     */
    BT_BLEND_ColorBurn(3),
    /**
     * 线性加深
     */
    BT_BLEND_LinearBurn(4),
    /**
     * 深色混染 = 深色
     */
    BT_BLEND_Darker(5),
    /**
     * 变亮
     */
    BT_BLEND_Lignten(6),
    /**
     * 滤色
     */
    BT_BLEND_Screen(7),
    /**
     * 颜色减淡
     */
    BT_BLEND_ColorDodge(8),
    /**
     * 线性减淡
     */
    BT_BLEND_LinearDodge(9),
    /**
     * 浅色混染 = 浅色
     */
    BT_BLEND_LighterColor(10),
    /**
     * 叠加
     */
    BT_BLEND_Overlay(11),
    /**
     * 柔光
     */
    BT_BLEND_SoftLight(12),
    /**
     * 强光
     */
    BT_BLEND_HardLight(13),
    /**
     * 亮光
     */
    BT_BLEND_VividLight(14),
    /**
     * 线性光
     */
    BT_BLEND_LinearLight(15),
    /**
     * 点光
     */
    BT_BLEND_PinLight(16),
    /**
     * 实色混合
     */
    BT_BLEND_HardMix(17),
    /**
     * 差值
     */
    BT_BLEND_Difference(18),
    /**
     * 排除
     */
    BT_BLEND_Exclusion(19),
    /**
     * 减去
     */
    BT_BLEND_Subtract(20),
    /**
     * 划分
     */
    BT_BLEND_Divide(21),
    /**
     * 色相混染
     */
    BT_BLEND_Height(22),
    /**
     * 色相线性混染
     */
    BT_BLEND_LinearHeight(23),
    /**
     * 暗标混染
     */
    BT_BLEND_DarkenMark(24),
    /**
     * 自定义 = 正常混染计算
     */
    BT_BLEND_CustomAdd(25),
    /**
     * 普通 = 正常混染计算
     */
    BT_BLEND_COVER(26),
    /**
     * 预乘 = 正常混染计算
     */
    BT_BLEND_PREMULTIPLY(27),
    /**
     * 相加 = 正常混染计算
     */
    BT_BLEND_ADD(28),
    /**
     * 相乘 = 正确混染计算
     */
    BT_BLEND_ADD2(29),
    /**
     * 遮罩
     */
    BT_BLEND_CustomMask(30),
    /**
     * 过滤
     */
    BT_BLEND_CustomFilter(31),
    ;
    /**
     * Int code passed through BlendParams to native blending.
     */
    public int value;

    BlendType(int value) {
        this.value = value;
    }
}
