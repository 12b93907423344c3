package com.telnerel.star.beans;

/**
 * 主页面的广告条信息
 */
public class BannerInfo {
}
