package com.galnolia.engineview.sdk.engine;

/**
 * SHAPE_TYPE_NONE sets no limit on shapes; the others name one shape each.
 */
public enum ShapeType {
    /**
     * 不限制形状类型
     */
    SHAPE_TYPE_NONE,
    /**
     * 直线
     */
    SHAPE_TYPE_LINE,        //线
    /**
     * 圆形、椭圆
     */
    SHAPE_TYPE_ELLIPSE,      //圆
    /**
     * 折线
     */
    SHAPE_TYPE_POLYLINE,      //折线
    /**
     * 矩形
     */
    SHAPE_TYPE_RECTANGLE,     //四边形
    /**
     * 平行四边形
     */
    SHAPE_TYPE_PARALLELOGRAM,     //四边形
    /**
     * 菱形
     */
    SHAPE_TYPE_DIAMOND,       //四边形
    /**
     * 等腰三角形
     */
    SHAPE_TYPE_ISOSCELES_TRIANGLE,   //三角形
    /**
     * 等边三角形
     */
    SHAPE_TYPE_EQUILATERAL_TRIANGLE,  //三角形
    /**
     * 五角星
     */
    SHAPE_TYPE_PENTAGRAM,     //五角星
    /**
     * 五边形
     */
    SHAPE_TYPE_PENTAGON,      //五边形
    /**
     * 抛物线
     */
    SHAPE_TYPE_PARABOLA,      //抛物线
    /**
     * 直线起始端带箭头
     */
    SHAPE_TYPE_LINE_START_ARROW,           //直线起点箭头
    /**
     * 直线终点带箭头
     */
    SHAPE_TYPE_LINE_END_ARROW,             //直线终点箭头
    /**
     * 直线两端带箭头
     */
    SHAPE_TYPE_LINE_START_END_ARROW,       //直线双箭头
    /**
     * 抛物线起始端带箭头
     */
    SHAPE_TYPE_PARABOLA_START_ARROW,         //抛物线起点箭头
    /**
     * 抛物线结束端描述
     */
    SHAPE_TYPE_PARABOLA_END_ARROW,           //抛物线终点箭头
    /**
     * 抛物线两端带箭头
     */
    SHAPE_TYPE_PARABOLA_START_END_ARROW,     //抛物线双箭头
    /**
     * 心形
     */
    SHAPE_TYPE_HEART,     //heart
    /**
     * 云朵
     */
    SHAPE_TYPE_CLOUD,     //cloud
    /**
     * 四边形
     */
    SHAPE_TYPE_QUADRILATERAL,   //四边形
    /**
     * 三角形
     */
    SHAPE_TYPE_TRIANGLE,        //三角形
    /**
     * 六边形
     */
    SHAPE_TYPE_HEXAGON,         //六边形
    /**
     * 圆形
     */
    SHAPE_TYPE_CIRCLE,          //圆
    /**
     * 正方形
     */
    SHAPE_TYPE_SQUARE;          //正方形
}
