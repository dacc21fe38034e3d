/*
 * Holds a Ptl type and address as strings; type has only a getter, ptlAddress only a setter.
 */
package com.lanvavio.hejubao.entity;

/**
 * 获取ServerPtl实体类
 *
 */
public class ServerPtlEntity extends BaseEntity {

    private String type; //类型
    private String ptlAddress; //Ptl地址

    public String getType() {
        return type;
    }

    public void setPtlAddress(String ptlAddress) {
        this.ptlAddress = ptlAddress;
    }
}
