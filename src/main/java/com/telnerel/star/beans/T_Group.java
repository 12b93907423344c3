package com.telnerel.star.beans;

import com.telnerel.star.interfaces.T_BeanInterface;

import java.util.ArrayList;
import java.util.Collection;

/**
 * generic array list of beans.
 *
 * @param <T>
 */
public class T_Group <T extends T_BeanInterface > extends ArrayList<T > {
    /**
     * Type bound: only T_BeanInterface elements are accepted. Plain beans such as TagInfo cannot
     * be grouped here.
     */
    public T_Group (){
    }

    /**
     * Copies the element references from arg into a new list. The beans themselves are shared, not
     * duplicated.
     */
    public T_Group (Collection<T > arg){
        super(arg);
    }
}
