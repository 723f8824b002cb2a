package com.welvano.android.bean;

/**
 * Which part of the book is being dragged; None means the middle.
 */
public enum Corner {
    LeftTop            , // 拖动左上角
    RightTop           , // 拖动右上角
    LeftBottom         , // 拖动左下角
    RightBottom        , // 拖动右下角
    None                 // 拖动书主体中间
}
