package com.telnerel.star.beans;

import com.telnerel.star.interfaces.T_BeanInterface;

/**
 * 分类信息
 */
public class CateInfo implements T_BeanInterface {
}
