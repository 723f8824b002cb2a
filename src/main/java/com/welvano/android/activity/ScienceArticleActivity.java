package com.welvano.android.activity;

/**
 * 阅读科普文章（签到页的任务 4、5 打开）：就是科普文章列表 PopularScienceArticleActivity。
 */
public class ScienceArticleActivity extends PopularScienceArticleActivity {
}
