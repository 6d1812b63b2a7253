package com.galnolia.penengine.sdk.data;

/***形状的类型*/
public enum  ShapeType {
    /**
     * Values are not contiguous: 4, 5 and 8 are unused, and 23 to 49 are skipped before the
     * generic shapes at 50 to 54. Look codes up by value, not by ordinal().
     */
    SHAPE_TYPE_NONE(0),
    SHAPE_TYPE_LINE(1),//直线
    SHAPE_TYPE_ELLIPSE(2),//椭圆
    SHAPE_TYPE_POLYLINE(3),//折线
    SHAPE_TYPE_RECTANGLE(6),//矩形
    SHAPE_TYPE_PARALLELOGRAM(7),//平行四边形
    SHAPE_TYPE_DIAMOND(9),//菱形
    SHAPE_TYPE_ISOSCELES_TRIANGLE(10),//等腰三角形
    SHAPE_TYPE_EQUILATERAL_TRIANGLE(11),//等边三角形
    SHAPE_TYPE_PENTAGRAM(12),//五角星
    SHAPE_TYPE_PENTAGON(13),//五边形
    SHAPE_TYPE_PARABOLA(14),//抛物线
    SHAPE_TYPE_LINE_START_ARROW(15),//带开始箭头的直线
    SHAPE_TYPE_LINE_END_ARROW(16),//带结束箭头的直线
    SHAPE_TYPE_LINE_START_END_ARROW(17),//带开始箭头和结束箭头的直线
    SHAPE_TYPE_PARABOLA_START_ARROW(18),//带开始箭头的抛物线
    SHAPE_TYPE_PARABOLA_END_ARROW(19),//带结束箭头的抛物线
    SHAPE_TYPE_PARABOLA_START_END_ARROW(20),//带开始箭头和结束箭头的抛物线
    SHAPE_TYPE_HEART(21),//心形
    SHAPE_TYPE_CLOUD(22),//云
    /**
     * The generic polygons from 50 up sit apart from the specific shapes, such as 6 for a
     * rectangle, that they overlap with.
     */
    SHAPE_TYPE_QUADRILATERAL(50),//四边形
    SHAPE_TYPE_TRIANGLE(51), //三角形
    SHAPE_TYPE_HEXAGON(52), //六边形
    SHAPE_TYPE_CIRCLE(53),//圆型
    SHAPE_TYPE_SQUARE(54),//正方形
    ;
    public int value;

    ShapeType(int value) {
        this.value = value;
    }
}
