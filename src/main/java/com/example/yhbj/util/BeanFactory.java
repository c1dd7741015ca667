package com.example.yhbj.util;

import android.content.Context;

import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.dao.impl.ChannelDaoImpl;

/**
 * Hands out DAO implementations. A DAO closes its database after each call, so every call here
 * returns a fresh instance.
 */
public class BeanFactory {

    public static <T> T getInstance(Class<T> clazz, Context context) {
        // Only ChannelDao is known; any other type throws instead of returning null.
        if (clazz == ChannelDao.class) {
            // The cast is checked at run time.
            return clazz.cast(new ChannelDaoImpl(context));
        }
        throw new IllegalArgumentException("no implementation for " + clazz.getName());
    }
}
