package com.telnerel.star.interfaces;

/**
 * Marker interface for bean classes.
 */
public interface T_BeanInterface {


}
