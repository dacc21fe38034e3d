/*
 * Base for entities, supplying the shared APP_TYPE value that subclasses use.
 */
package com.lanvavio.hejubao.entity;

/**
 * 基础实体类
 *
 *
 */
public class BaseEntity {

    protected static final String APP_TYPE = "3";

}
