/*
 * Holds one private Session reference and exposes no methods.
 */
package com.welrenix.library.util;

import com.welrenix.library.entity.Session;

/**
 * 有效的Session管理器
 * 
 */
public class SessionManager{

    private Session mSession;

}
